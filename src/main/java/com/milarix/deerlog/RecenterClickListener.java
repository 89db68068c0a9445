/*
 * Pans whichever map MapManager.locationMap points at (TabChangeListener resets it on each map
 * tab) back to the user through goToCurrentLocation.
 */
package com.milarix.deerlog;

import android.view.View;

/**
 * Listener for the Log Current Location button: moves the map to the user's location.
 */
final class RecenterClickListener implements View.OnClickListener {

	final MapManager manager;

	RecenterClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View v) {
		manager.goToCurrentLocation(MapManager.locationMap.mapView.getController());
	}
}
