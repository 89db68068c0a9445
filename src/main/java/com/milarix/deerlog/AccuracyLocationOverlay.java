/*
 * Draws the user's position on a map and switches to its own drawing once the built-in drawing
 * throws. On the first custom draw it creates a paint, the position drawable and two reusable
 * points. Each later frame projects the fix, and a point one accuracy distance west of it, to
 * pixels. It then draws an outlined and a translucent filled circle of that pixel radius and
 * centres the drawable on the fix.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Projection;

/**
 * Draws the accuracy circle and current position indicator itself
 * once the default drawing has thrown an exception.
 */
public class AccuracyLocationOverlay extends MyLocationOverlay {

	private Drawable indicator;
	private int indicatorWidth;
	private int indicatorHeight;
	private Point centerPoint;
	private Point accuracyPoint;
	private Paint paint;
	/**
	 * Set once the built-in drawing fails and never cleared, so every later frame skips the
	 * superclass call.
	 */
	private boolean customDrawing = false;

	public AccuracyLocationOverlay(Context context, MapView view) {
		super(context, view);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location location, GeoPoint geoPoint, long when) {
		if (!customDrawing) {
			try {
				super.drawMyLocation(canvas, mapView, location, geoPoint, when);
			} catch (Exception exception) {
				customDrawing = true;
			}
		}
		if (customDrawing) {
			// A null indicator marks the lazy setup; the paint and both points are created
			// alongside it on the first custom draw.
			if (indicator == null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2.0F);
				indicator = mapView.getContext().getResources().getDrawable(R.drawable.ic_maps_indicator_current_position);
				indicatorWidth = indicator.getIntrinsicWidth();
				indicatorHeight = indicator.getIntrinsicHeight();
				centerPoint = new Point();
				accuracyPoint = new Point();
			}
			Projection projection = mapView.getProjection();
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			float accuracy = location.getAccuracy();
			float results[] = new float[1];
			// Metres covered by one degree of longitude at this latitude, used to turn the
			// accuracy in metres into degrees.
			Location.distanceBetween(lat, lng, lat, lng + 1.0D, results);
			float longitudeLineDistance = results[0];
			// A point due west of the fix by the accuracy distance: 40 m accuracy where a degree
			// spans 80,000 m gives an offset of 0.0005 degrees.
			GeoPoint leftGeo = new GeoPoint((int) (lat * 1E6D), (int) ((lng - accuracy / longitudeLineDistance) * 1E6D));
			projection.toPixels(leftGeo, accuracyPoint);
			projection.toPixels(geoPoint, centerPoint);
			// The horizontal pixel gap between the fix and that western point is the circle's
			// radius at the current zoom.
			int accuracyRadius = centerPoint.x - accuracyPoint.x;
			paint.setColor(0xff6666ff);
			paint.setStyle(android.graphics.Paint.Style.STROKE);
			canvas.drawCircle(centerPoint.x, centerPoint.y, accuracyRadius, paint);
			paint.setColor(0x186666ff);
			paint.setStyle(android.graphics.Paint.Style.FILL);
			canvas.drawCircle(centerPoint.x, centerPoint.y, accuracyRadius, paint);
			indicator.setBounds(centerPoint.x - indicatorWidth / 2, centerPoint.y - indicatorHeight / 2, centerPoint.x + indicatorWidth / 2, centerPoint.y + indicatorHeight / 2);
			indicator.draw(canvas);
		}
	}
}
