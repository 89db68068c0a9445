/*
 * Invalidates the map view so it redraws, skipping the call while mapView is still null.
 */
package com.milarix.deerlog;

final class MapRedrawRunnable implements Runnable {

	final MapRedrawTask task;
	
	MapRedrawRunnable(MapRedrawTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if(task.map.mapView != null) {
			task.map.mapView.invalidate();
		}
	}

}
