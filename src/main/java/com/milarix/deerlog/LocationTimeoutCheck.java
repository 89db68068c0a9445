/*
 * Scheduled check that, if no current location has arrived, shows a long toast, hides the progress
 * bar and sets locationTimedOut; once a location exists it does nothing.
 */
package com.milarix.deerlog;

import android.view.View;

/**
 * Runnable to report when no current location has been detected.
 */

final class LocationTimeoutCheck implements Runnable {

	final MapManager manager;

	LocationTimeoutCheck(MapManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		if (MapManager.currentLocation == null) {
			MapManager.showLongToast(manager, "Unable to detect current location at this time.");
			MapManager.progressBarLayout.setVisibility(View.GONE);
			MapManager.locationTimedOut = true;
		}
	}
}
