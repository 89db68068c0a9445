// Stand-in for the Google Maps v1 add-on's OverlayItem: a point with title, snippet and an optional marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint point;
	private final String title, snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() { return point; }

	public String getTitle() { return title; }

	public String getSnippet() { return snippet; }

	public void setMarker(Drawable marker) { this.marker = marker; }

	Drawable getMarker() { return marker; }
}
