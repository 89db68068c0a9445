/*
 * Toggles the map's search bar and keeps it exclusive with the track layout, using
 * manager.searchBarOpen as the state.
 */
package com.milarix.deerlog;

import android.view.View;

/**
 * Listener for the search button: opens the search bar, or closes it when open (searchBarOpen).
 */
final class MapSearchToggleClickListener implements View.OnClickListener {

	final MapManager manager;

	MapSearchToggleClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View v) {
		if (manager.searchBarOpen) {
			// Hides the keyboard first, then swaps the bar for the track layout through
			// showTrackLayout.
			manager.hideKeyboard();
			MapManager.searchLayout.setVisibility(View.GONE);
			manager.searchBarOpen = false;
			manager.showTrackLayout();
		} else {
			MapManager.searchLayout.setVisibility(View.VISIBLE);
			manager.searchBarOpen = true;
			MapManager.trackLayout.setVisibility(View.GONE);
			MapManager.searchText.requestFocus();
		}
	}
}
