package com.milarix.deerlog;

import android.view.View;

/**
 * Listener for the search button: opens the search bar, or closes it when open (tabSwitched).
 */
final class MapSearchToggleClickListener implements View.OnClickListener {

	final MapManager manager;

	MapSearchToggleClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View v) {
		if (manager.tabSwitched) {
			manager.hideKeyboard();
			MapManager.searchLayout.setVisibility(View.GONE);
			manager.tabSwitched = false;
			manager.showTrackLayout();
		} else {
			MapManager.searchLayout.setVisibility(View.VISIBLE);
			manager.tabSwitched = true;
			MapManager.trackLayout.setVisibility(View.GONE);
			MapManager.searchText.requestFocus();
		}
	}
}
