package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Hands a weather result to the main thread. The one-arg constructor sets hasWeather false, which
 * makes the runnable show an error.
 */
public final class LocationUpdateTask extends TimerTask {

	final LocationMap map;
	boolean hasWeather;
	WeatherXmlHandler weather;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public LocationUpdateTask(LocationMap map, WeatherXmlHandler weather) {
		this.map = map;
		this.weather = weather;
		hasWeather = true;
	}

	public LocationUpdateTask(LocationMap map) {
		this.map = map;
		hasWeather = false;
	}
	
	@Override
	public final void run() {
		handler.post(new LocationUpdateRunnable(this));
	}

}
