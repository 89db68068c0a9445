// Stand-in for the Google Maps v1 add-on's OverlayItem: a point with an optional marker (title and snippet are not read).
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() { return point; }

	public void setMarker(Drawable marker) { this.marker = marker; }

	Drawable getMarker() { return marker; }
}
