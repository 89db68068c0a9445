/*
 * Timer callback that posts the list refresh to the main looper, where the map views live; loaded
 * chooses the success or error path there.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task to refresh the map location list.
 */

public final class LocationListRefreshTask extends TimerTask {

	private Handler handler = new Handler(Looper.getMainLooper());
	final MapManager manager;
	boolean loaded = true;

	public LocationListRefreshTask(MapManager manager) {
		this.manager = manager;
		loaded = true;
	}

	@Override
	public final void run() {
		handler.post(new LocationListRefreshRunnable(this));
	}
}
