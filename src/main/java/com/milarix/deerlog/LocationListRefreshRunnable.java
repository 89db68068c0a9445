/*
 * Runs on the main thread after logs load. On success it rebuilds logEntries from the fetched logs
 * as type-1 points, shows them on the location map and resets the zoom controls; otherwise it
 * shows an error dialog.
 */
package com.milarix.deerlog;

import com.milarix.deerlog.events.LogEntry;

import java.util.ArrayList;

final class LocationListRefreshRunnable implements Runnable {

	final LocationListRefreshTask task;

	LocationListRefreshRunnable(LocationListRefreshTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.loaded) {
			MapManager.logEntries = new ArrayList<LocationData>();
			for (LogEntry e : MapManager.logs) {
				LocationData point = new LocationData();
				point.setLatitude(e.getLatitude());
				point.setLongitude(e.getLongitude());
				point.setType(1);
				MapManager.logEntries.add(point);
			}

			MapManager.locationMap.showLocations(MapManager.logEntries);
			MapManager.locationMap.setupZoomControls(MapManager.locationMap.mapView);
			MapManager.animateEnabled = false;
		} else {
			MapManager.locationMap.showErrorDialog(MapManager.locationMap, "", "");
		}
    	// Cleared on both paths, before the progress dialog is dismissed.
    	MapManager.dataLoaded = false;
		MapManager.dismissProgress();
	}
}
