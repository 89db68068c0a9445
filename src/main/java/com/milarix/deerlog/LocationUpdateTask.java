package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Hands a weather result to the main thread. The one-arg constructor sets hasLocation false, which
 * makes the runnable show an error.
 */
public final class LocationUpdateTask extends TimerTask {

	final LocationMap map;
	boolean hasLocation;
	WeatherXmlHandler location;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public LocationUpdateTask(LocationMap map, WeatherXmlHandler location) {
		this.map = map;
		this.location = location;
		hasLocation = true;
	}

	public LocationUpdateTask(LocationMap map) {
		this.map = map;
		hasLocation = false;
	}
	
	@Override
	public final void run() {
		handler.post(new LocationUpdateRunnable(this));
	}

}
