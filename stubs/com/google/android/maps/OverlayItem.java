// Stand-in for the Google Maps v1 add-on's OverlayItem: a point with a title and an optional marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private Drawable marker;

	/**
	 * This stub drops snippet; the add-on's OverlayItem keeps it for getSnippet().
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
	}

	public GeoPoint getPoint() { return point; }

	public String getTitle() { return title; }

	public void setMarker(Drawable marker) { this.marker = marker; }

	Drawable getMarker() { return marker; }
}
