package com.milarix.deerlog;

import android.location.Geocoder;

import java.io.IOException;

/**
 * Thread to initiate geocode lookup and hand the result to GeocodeResultTask.
 */

final class GeocodeTask extends Thread {

	final MapManager mapManager;
	final String locationName;

	GeocodeTask(MapManager mapManager, String locationName) {
		this.mapManager = mapManager;
		this.locationName = locationName;
	}

	@Override
	public final void run() {
		// Cleared first so a failed or empty lookup leaves null, which the result runnable reports
		// as "No location found".
		MapManager.placeList = null;
		MapManager.geocoder = new Geocoder(mapManager.getApplicationContext());
		
		try {
			MapManager.placeList = MapManager.geocoder.getFromLocationName(locationName,1);
		} catch (IOException e) {
			// an empty result is reported by the result task
		}

		// Called directly on this thread, not scheduled; it only posts the result handling to the
		// main thread.
		new GeocodeResultTask(mapManager).run();
		
		MapManager.dismissProgress();
	}
}
