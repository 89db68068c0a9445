package com.milarix.deerlog;

import android.os.Vibrator;

import com.google.android.maps.GeoPoint;

import java.util.TimerTask;

/*
 * Treats a press held for 600 ms as a long press and adds a new location at the pressed point.
 */
final class LongPressTask extends TimerTask {

	final LocationMap map;

	LongPressTask(LocationMap map) { this.map = map; }
	
	@Override
	public final void run() {
		if (MapManager.holdActive) {
			// At least 600 ms must pass since MapManager.holdStartTime; the int cast assumes the gap
			// fits in an int.
			if (((int) (System.currentTimeMillis() - MapManager.holdStartTime)) >= 600) {
				((Vibrator) map.getSystemService(map.VIBRATOR_SERVICE)).vibrate(200);
					
				// Cleared before adding, with the hold timer stopped, so a later tick does not
				// repeat the add.
				MapManager.holdActive = false;
				MapManager.holdTimer.cancel();
				LocationMap.awaitingAdd = true;
	  	        GeoPoint geo = map.mapView.getProjection().fromPixels(MapManager.holdX, MapManager.holdY);
	  	        // E6 values are millionths of a degree: 45123456 becomes 45.123456.
	  	        map.setupLocation(geo.getLatitudeE6() / 1E6, geo.getLongitudeE6() / 1E6, "New Location", false);	
	  	        MapManager.addingLocation = true;
	        }
		}
	}
}
