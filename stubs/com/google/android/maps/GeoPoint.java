// Stand-in for the Google Maps v1 add-on's GeoPoint: a latitude/longitude pair in microdegrees.
package com.google.android.maps;

public class GeoPoint {
	private final int latE6, lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}

	public int getLatitudeE6() { return latE6; }

	public int getLongitudeE6() { return lonE6; }
}
