// Stand-in for the Google Maps v1 add-on's ItemizedOverlay: draws a snapshot of items as markers at their points and
// passes a tap on a marker to onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private ArrayList<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight(), d.getIntrinsicWidth() / 2, 0);
		return d;
	}

	protected final void populate() {
		ArrayList<Item> list = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) list.add(createItem(i));
		items = list;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	public final Item getItem(int i) {
		return items.get(i);
	}

	protected void setLastFocusedIndex(int i) {
		lastFocusedIndex = i;
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable markerOf(Item item) {
		return item.getMarker() != null ? item.getMarker() : defaultMarker;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		ArrayList<Item> list = items;
		Point tap = mapView.getProjection().toPixels(p, null), at = new Point();
		for (int i = list.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(list.get(i).getPoint(), at);
			if (markerOf(list.get(i)).getBounds().contains(tap.x - at.x, tap.y - at.y)) return onTap(i);
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// This stub draws nothing on the shadow pass, whereas the add-on's ItemizedOverlay draws
		// the markers' shadows there.
		if (shadow) return;
		Point at = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), at);
			int count = canvas.save();
			canvas.translate(at.x, at.y);
			markerOf(item).draw(canvas);
			canvas.restoreToCount(count);
		}
	}
}
