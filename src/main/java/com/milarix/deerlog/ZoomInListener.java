/*
 * Handles the zoom-in button. It schedules the hunting overlay to hide, zooms in one level and
 * sets the search radius to half of MapManager.mapScale, matching the factor of two in one zoom
 * step.
 */
package com.milarix.deerlog;

import android.view.View;

import com.google.android.maps.MapView;

final class ZoomInListener implements View.OnClickListener {

	ZoomInListener(LocationMap map, MapView mapView) {
		super();
		this.map = map;
		this.mapView = mapView;
	}

	public final void onClick(View view) {
		this.map.mHuntingOverlay.scheduleHide();
		this.mapView.getController().zoomIn();
		LocationMap.setSearchRadius(MapManager.mapScale / 2.0D);

		if(this.map.mHuntingOverlay != null) {
			this.map.mHuntingOverlay.scheduleHide();
		}

		new MapRedrawTask(this.map);
	}

	private final LocationMap map;
	private final MapView mapView;
}
