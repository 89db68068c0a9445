/*
 * Timer task that posts a MarkerMapUpdate to the main looper; loaded decides whether that update
 * moves the map or shows an error.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

/**
 * Timer task to refresh the map markers.
 */

public final class MarkerRefreshTask extends TimerTask {

	private Handler handler = new Handler(Looper.getMainLooper());
	final MapManager manager;
	boolean loaded = true;

	public MarkerRefreshTask(MapManager manager) {
		this.manager = manager;
		loaded = true;
	}

	@Override
	public final void run() {
		handler.post(new MarkerMapUpdate(this));
	}

	/**
	 * Returns the time selector to its no-selection state; timeSelector must already be built on
	 * the location map.
	 */
	public static void resetMarkerHint() {
		MapManager.locationMap.timeSelector.openNotepadButton.setText("Tap a Marker");
		MapManager.locationMap.timeSelector.openNotepadButton.setEnabled(false);
		MapManager.locationMap.timeSelector.selectImage.setVisibility(View.INVISIBLE);
	}	
}
