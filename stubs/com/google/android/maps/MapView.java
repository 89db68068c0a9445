// Stand-in for the Google Maps v1 add-on's MapView: a plain map without tiles. It keeps a centre and a zoom level
// (each level halves the span; a linear projection, the world 256 px wide at level 0), draws its overlays in list
// order, gives every touch to the overlays, pans on drag, passes taps to the overlays and anchors children with
// MapView.LayoutParams at their GeoPoint.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	volatile int centerLatE6, centerLonE6, zoom = 1;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	private final Projection projection = new Projection() {
		public Point toPixels(GeoPoint in, Point out) {
			if (out == null) out = new Point();
			double perPixel = microdegreesPerPixel(zoom);
			out.x = getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - centerLonE6) / perPixel);
			out.y = getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - centerLatE6) / perPixel);
			return out;
		}

		public GeoPoint fromPixels(int x, int y) {
			double perPixel = microdegreesPerPixel(zoom);
			return new GeoPoint(centerLatE6 - (int) Math.round((y - getHeight() / 2) * perPixel),
					centerLonE6 + (int) Math.round((x - getWidth() / 2) * perPixel));
		}
	};

	/**
	 * This stub accepts any context and passes attrs only to ViewGroup; the add-on's MapView needs
	 * a MapActivity context and an apiKey attribute.
	 */
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private static double microdegreesPerPixel(int zoom) {
		return 360e6 / (256.0 * (1L << zoom));
	}

	void moveTo(int latE6, int lonE6, int level) {
		centerLatE6 = latE6;
		centerLonE6 = lonE6;
		zoom = Math.max(1, Math.min(getMaxZoomLevel(), level));
		requestLayout();
		invalidate();
	}

	public MapController getController() { return controller; }

	public Projection getProjection() { return projection; }

	public List<Overlay> getOverlays() { return overlays; }

	public GeoPoint getMapCenter() { return new GeoPoint(centerLatE6, centerLonE6); }

	/**
	 * This stub always returns 21; the add-on's MapView reports the highest level its tiles offer
	 * at the current centre.
	 */
	public int getMaxZoomLevel() { return 21; }

	/**
	 * This stub ignores the setting because it has no tiles; the add-on's MapView switches to
	 * satellite imagery.
	 */
	public void setSatellite(boolean on) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Overlay o : new ArrayList<Overlay>(overlays)) o.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			if (o.onTouchEvent(e, this)) return true;
		}
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) dragging = true;
			if (dragging) {
				double perPixel = microdegreesPerPixel(zoom);
				moveTo(centerLatE6 + (int) Math.round((y - lastY) * perPixel),
						centerLonE6 - (int) Math.round((x - lastX) * perPixel), zoom);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				GeoPoint p = projection.fromPixels((int) x, (int) y);
				List<Overlay> list = new ArrayList<Overlay>(overlays);
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).onTap(p, this)) break;
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof LayoutParams) measureChild(child, w, h);
			else child.measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			if (child.getLayoutParams() instanceof LayoutParams lp) {
				projection.toPixels(lp.point, p);
				int hg = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK, vg = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				int x = hg == Gravity.CENTER_HORIZONTAL ? p.x - cw / 2 : hg == Gravity.RIGHT ? p.x - cw : p.x;
				int y = vg == Gravity.CENTER_VERTICAL ? p.y - ch / 2 : vg == Gravity.BOTTOM ? p.y - ch : p.y;
				child.layout(x, y, x + cw, y + ch);
			} else {
				child.layout(0, 0, cw, ch);
			}
		}
	}
}
