/*
 * Returns true for every touch, so the view it is attached to consumes all touch events.
 */
package com.milarix.deerlog;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {

	final LocationMap map;

	ConsumeTouchListener(LocationMap map) { this.map = map; }
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
