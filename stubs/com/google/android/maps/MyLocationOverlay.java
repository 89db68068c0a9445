// Stand-in for the Google Maps v1 add-on's MyLocationOverlay: listens to the GPS and network providers, keeps the
// last fix, runs first-fix callbacks and draws a dot at the fix; a tap near the dot calls dispatchTap().
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final MapView mapView;
	private final LocationManager manager;
	private final ArrayList<Runnable> firstFix = new ArrayList<Runnable>();
	private boolean enabled;
	private volatile Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableMyLocation() {
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (manager.getAllProviders().contains(provider)) {
					manager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
					enabled = true;
				}
			} catch (IllegalArgumentException | SecurityException e) {
				// this provider cannot be used
			}
		}
		return enabled;
	}

	public void disableMyLocation() {
		manager.removeUpdates(this);
		enabled = false;
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}

	public Location getLastFix() {
		return lastFix;
	}

	public GeoPoint getMyLocation() {
		Location fix = lastFix;
		return fix == null ? null : new GeoPoint((int) (fix.getLatitude() * 1e6), (int) (fix.getLongitude() * 1e6));
	}

	public synchronized boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			new Thread(runnable).start();
			return true;
		}
		firstFix.add(runnable);
		return false;
	}

	public void onLocationChanged(Location location) {
		ArrayList<Runnable> pending;
		synchronized (this) {
			lastFix = location;
			pending = new ArrayList<Runnable>(firstFix);
			firstFix.clear();
		}
		for (Runnable r : pending) r.run();
		mapView.invalidate();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	protected boolean dispatchTap() {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		GeoPoint me = getMyLocation();
		if (me == null) return false;
		Point tap = mapView.getProjection().toPixels(p, null), dot = mapView.getProjection().toPixels(me, null);
		return Math.hypot(tap.x - dot.x, tap.y - dot.y) <= 20 && dispatchTap();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Location fix = lastFix;
		if (!shadow && fix != null) drawMyLocation(canvas, mapView, fix, getMyLocation(), fix.getTime());
	}

	/**
	 * This stub draws only a plain 8 px dot; the add-on draws its own location marker with an
	 * accuracy circle.
	 */
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point dot = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff2962ff);
		canvas.drawCircle(dot.x, dot.y, 8, paint);
	}
}
