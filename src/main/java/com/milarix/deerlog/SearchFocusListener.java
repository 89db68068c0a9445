package com.milarix.deerlog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener to toggle the keyboard when focus gained on the search box.
 */
final class SearchFocusListener implements View.OnFocusChangeListener {

	final MapManager manager;

	SearchFocusListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager inputMethodManager = (InputMethodManager) manager.getSystemService(Context.INPUT_METHOD_SERVICE);
			// This toggles, so if the keyboard is already open when focus arrives, it closes.
			inputMethodManager.toggleSoftInputFromWindow(MapManager.searchText.getWindowToken(), 0, 0);
		}
	}
}
