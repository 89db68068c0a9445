/*
 * Places coded both or scentcone with no marker sharing their nonzero id are added to
 * markerLocations. Entries of type 100 or 101 are dropped and the markers are redrawn. When the
 * task loaded, the destination is taken from the first case that holds: a marker at the scent cone
 * point when locationReady is set, the selected current location, a displayed place matching a
 * named selection, the current location, or else the map centre.
 */
package com.milarix.deerlog;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;

import java.text.DecimalFormat;

/**
 * Runs on the main thread: merges visible places into markerLocations, redraws markers, and moves
 * the map to the chosen destination.
 */
final class MarkerMapUpdate implements Runnable {

	final MarkerRefreshTask task;

	MarkerMapUpdate(MarkerRefreshTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		boolean sortMatch = false;
		for (LocationData place : MapManager.displayedLocations) {
			// Reset for each place; it ends true if any marker shares the place's id.
			sortMatch = false;
			for (LocationData marker : MapManager.markerLocations) {
				// An id of 0 never matches an existing item.
				if (marker.getId() == place.getId() && place.getId() != 0) sortMatch = true;
			}
			if (place.getCode() != null && sortMatch == false) {
				if (place.getCode().equals("both")) MapManager.markerLocations.add(place);
				else if (place.getCode().equals("scentcone")) MapManager.markerLocations.add(place);
			}
		}

		// Walks backwards so that removing an entry does not shift the indices still to visit.
		for (int i = MapManager.markerLocations.size() - 1; i >= 0; i--) if (MapManager.markerLocations.get(i).getType() == 100 || MapManager.markerLocations.get(i).getType() == 101) MapManager.markerLocations.remove(i);

		LocationMap.awaitingAdd = false;
		MapManager.locationMap.refreshMyLocation();
		MapManager.locationMap.showLocations(MapManager.markerLocations);
		MapController mapController = MapManager.locationMap.mapView.getController();
		LocationData newDestination = new LocationData();
		if (task.loaded) {
			boolean fullZoom = false;
			if (MapManager.locationReady) {
				MapManager.locationReady = false;
				DecimalFormat df = MapManager.locationMap.coordinateFormat();
				for (LocationData marker : MapManager.markerLocations) {
					// Coordinates are rounded through the map's coordinate format and compared
					// within 0.000003 degrees; when several markers match, the last one wins.
					double currentLat = Double.valueOf(df.format(marker.getLatitude()));
					double currentLng = Double.valueOf(df.format(marker.getLongitude()));
					if (Math.abs(currentLat-MapManager.scentConeLat)<0.000003) {
						if (Math.abs(currentLng-MapManager.scentConeLon)<0.000003) {
							newDestination = marker;
						}
					}
				}
				// The selection must be a different object from the current location. A
				// destination still at 0,0 means no marker matched, so the scent cone point is
				// used and the current location becomes selected.
				if (MapManager.selectedLocation != MapManager.currentLocation && (newDestination.getLatitude() != 0 || newDestination.getLongitude() != 0)) {
					MapManager.locationMap.mScentControl = new WindDialogController(newDestination, MapManager.locationMap);
					fullZoom = true; //full zoom on the matched marker
				} else {
					newDestination.setLatitude(MapManager.scentConeLat);
					newDestination.setLongitude(MapManager.scentConeLon);
					MapManager.selectedLocation = MapManager.currentLocation;
					MapManager.locationMap.mScentControl = new WindDialogController(MapManager.selectedLocation, MapManager.locationMap);
				}
			} else if (MapManager.selectedLocation != null && MapManager.selectedLocation == MapManager.currentLocation) {
				newDestination.setLatitude(MapManager.selectedLocation.getLatitude());
				newDestination.setLongitude(MapManager.selectedLocation.getLongitude());
				MapManager.selectedLocation = MapManager.currentLocation;
				MapManager.locationMap.mScentControl = new WindDialogController(MapManager.selectedLocation, MapManager.locationMap);
			} else if (MapManager.selectedLocation != null && MapManager.selectedLocation.getName() != null) {
				DecimalFormat df = MapManager.locationMap.coordinateFormat();
				boolean currentPlaceSet = false;
				for (LocationData place : MapManager.displayedLocations) {
					double currentLat = Double.valueOf(df.format(place.getLatitude()));
					double currentLng = Double.valueOf(df.format(place.getLongitude()));
					if (Math.abs(currentLat-MapManager.selectedLocation.getLatitude())<0.000003) {
						if (Math.abs(currentLng-MapManager.selectedLocation.getLongitude())<0.000003) {
							newDestination = place;
							currentPlaceSet = true;
						}
					}
				}
				if (currentPlaceSet) {
					MapManager.locationMap.mScentControl = new WindDialogController(newDestination, MapManager.locationMap);
				} else {
					// No displayed place matches, so the map stays at its centre, converted from
					// E6 integers to degrees, and the marker hint is reset.
					newDestination.setLatitude(MapManager.locationMap.mapView.getMapCenter().getLatitudeE6()/1000000.0);
					newDestination.setLongitude(MapManager.locationMap.mapView.getMapCenter().getLongitudeE6()/1000000.0);
					MarkerRefreshTask.resetMarkerHint();
				}
			} else if (MapManager.currentLocation != null) {
				MapManager.selectedLocation = MapManager.currentLocation;
				newDestination.setLatitude(MapManager.selectedLocation.getLatitude());
				newDestination.setLongitude(MapManager.selectedLocation.getLongitude());
				MapManager.locationMap.mScentControl = new WindDialogController(MapManager.selectedLocation, MapManager.locationMap);
			} else {
				newDestination.setLatitude(MapManager.locationMap.mapView.getMapCenter().getLatitudeE6()/1000000.0);
				newDestination.setLongitude(MapManager.locationMap.mapView.getMapCenter().getLongitudeE6()/1000000.0);
				MarkerRefreshTask.resetMarkerHint();
			}
			// Degrees are scaled by a million and truncated to E6 integers; for example 44.123456
			// becomes 44123456.
			mapController.animateTo(new GeoPoint((int)(newDestination.getLatitude()*1E6),(int)(newDestination.getLongitude()*1E6)));
			
			// Only a scent cone marker match also sets the zoom to the map's zoom level.
			if (fullZoom == true) mapController.setZoom(MapManager.locationMap.zoomLevel);
			MapManager.locationMap.setupZoomControls(MapManager.locationMap.mapView);
		} else {
			MapManager.locationMap.showErrorDialog(MapManager.locationMap, "", "");
		}
		MapManager.animateEnabled = false;
		MapManager.dismissProgress();
	}
}
