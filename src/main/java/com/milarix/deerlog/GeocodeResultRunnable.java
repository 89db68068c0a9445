/*
 * Handles the first geocoder match on the main thread, accepting only US results outside Alaska
 * and Hawaii. Outside tab mode 1 it adds the place to the location map and animates there; in tab
 * mode 1 it hands the coordinates to the radar screen. An empty or missing result list, or a place
 * elsewhere, produces a short toast instead.
 */
package com.milarix.deerlog;

import android.location.Address;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.milarix.deerlog.radar.RadarWebView;

final class GeocodeResultRunnable implements Runnable {

	final GeocodeResultTask task;

	GeocodeResultRunnable(GeocodeResultTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (MapManager.placeList != null && MapManager.placeList.size() > 0) {
			Address result = MapManager.placeList.get(0);
			String addr = "";
			Double lat = result.getLatitude();
			Double lng = result.getLongitude();
			boolean inUSA = false;
			// A missing country code leaves inUSA false, so the place is rejected with the
			// continental-US message.
			if (result.getCountryCode() != null) inUSA = ((result.getCountryCode().equals("US") && !"Alaska".equals(MapManager.placeList.get(0).getAdminArea())) && !"Hawaii".equals(MapManager.placeList.get(0).getAdminArea()));
			if (inUSA) {
				if (lat != null && lng != null) {
					if (MapManager.tabMode != 1) {
						final MapView mapView = MapManager.locationMap.mapView;

						for (int i = 0; i <= result.getMaxAddressLineIndex(); i++) addr += result.getAddressLine(i).toString()+" ";
						MapManager.locationMap.setupLocation(lat, lng, addr, true);
						GeoPoint geo = new GeoPoint(LocationMap.toE6(lat), LocationMap.toE6(lng));
						MapController mapController = mapView.getController();
						// On the location map or logs tab, the last overlay item becomes the
						// selected, last and last-added item, and the callback runs once the
						// animation completes.
						if (MapManager.tabHost.getCurrentTabTag().equals("location_map") || MapManager.tabHost.getCurrentTabTag().equals("logs")) {
							MapManager.locationMap.selectedIndex = MapManager.locationMap.mHuntingOverlay.size() - 1;
							MapManager.locationMap.lastItem = MapManager.locationMap.mHuntingOverlay.getItem(MapManager.locationMap.mHuntingOverlay.size() - 1);
							MapManager.locationMap.lastAddedIndex = MapManager.locationMap.mHuntingOverlay.size() - 1;
							mapController.animateTo(geo, MapManager.locationMap.callback);
						} else {
							mapController.animateTo(geo); 
						}
					} else {
						// Tab mode 1 shows a radar screen in the current tab, so the coordinates
						// go to that activity instead of the map.
						RadarWebView radarScreen = (RadarWebView)task.manager.getLocalActivityManager().getActivity(MapManager.tabHost.getCurrentTabTag());
						radarScreen.setMapLocation(lat, lng);
					}
				}
			} else {
				task.manager.showShortToast("Information is only available for the continental United States at this time.");
			}
		} else {
			task.manager.showShortToast("No location found");
		}
	}
}
