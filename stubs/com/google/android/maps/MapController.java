// Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView at once (no animation).
package com.google.android.maps;

import android.os.Handler;
import android.os.Looper;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void animateTo(GeoPoint point, Runnable done) {
		setCenter(point);
		// Posts done to the main looper; the add-on runs it once its animation ends.
		new Handler(Looper.getMainLooper()).post(done);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point.getLatitudeE6(), point.getLongitudeE6(), mapView.zoom);
	}

	public int setZoom(int level) {
		mapView.moveTo(mapView.centerLatE6, mapView.centerLonE6, level);
		return mapView.zoom;
	}

	public boolean zoomIn() {
		int old = mapView.zoom;
		return setZoom(old + 1) != old;
	}

	public boolean zoomOut() {
		int old = mapView.zoom;
		return setZoom(old - 1) != old;
	}
}
