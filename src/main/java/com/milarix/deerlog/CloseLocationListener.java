/*
 * Removes the map's overlays when the info bubble's close button is clicked, reaching the map
 * through the update runnable's task.
 */
package com.milarix.deerlog;

import android.view.View;

final class CloseLocationListener implements View.OnClickListener {

	final LocationUpdateRunnable task;
	CloseLocationListener(LocationUpdateRunnable task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		task.task.map.clearOverlays();
	}

}
