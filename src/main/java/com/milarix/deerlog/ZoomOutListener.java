/*
 * Handles the zoom-out button. It schedules the hunting overlay to hide, zooms out one level and
 * sets the search radius to twice MapManager.mapScale; for example, a scale of 4 gives a radius of
 * 8.
 */
package com.milarix.deerlog;

import android.view.View;

import com.google.android.maps.MapView;

final class ZoomOutListener implements View.OnClickListener {

    ZoomOutListener(LocationMap map, MapView mapView) {
        super();
        this.map = map;
        this.mapView = mapView;
    }

    public final void onClick(View view) {
        this.map.mHuntingOverlay.scheduleHide();
        this.mapView.getController().zoomOut();
        LocationMap.setSearchRadius(MapManager.mapScale * 2.0D);

        if(this.map.mHuntingOverlay != null) {
            this.map.mHuntingOverlay.scheduleHide();
        }

        new MapRedrawTask(this.map);
    }

    final LocationMap map;
    final MapView mapView;
}
