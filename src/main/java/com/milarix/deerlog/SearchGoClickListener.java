/*
 * Hands the search Go click to MapManager's static searchLocation, passing the manager in.
 */
package com.milarix.deerlog;

import android.view.View;

/**
 * Listener for the search Go button.
 */
final class SearchGoClickListener implements View.OnClickListener {

	final MapManager manager;

	SearchGoClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View v) {
		MapManager.searchLocation(manager);
	}
}
