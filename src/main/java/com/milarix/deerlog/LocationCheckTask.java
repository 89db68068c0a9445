package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * When locationDetected is false, the runnable reports that the location could not be detected.
 */
public final class LocationCheckTask extends TimerTask {

	final LocationMap map;
	private Handler handler = new Handler(Looper.getMainLooper());
	boolean locationDetected = true;
	
	public LocationCheckTask(LocationMap map) {
		this.map = map;
	}

	@Override
	public final void run() {
		handler.post(new LocationCheckRunnable(this));
	}

}
