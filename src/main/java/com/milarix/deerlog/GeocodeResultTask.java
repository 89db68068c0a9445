package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task to update geocode results.
 * Posts the result handling to the main thread.
 */
public final class GeocodeResultTask extends TimerTask {

	final MapManager manager;
	private Handler handler = new Handler(Looper.getMainLooper());

	public GeocodeResultTask(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// It is run directly by GeocodeTask, and posting keeps the UI work on the main thread.
		handler.post(new GeocodeResultRunnable(this));
	}
}
