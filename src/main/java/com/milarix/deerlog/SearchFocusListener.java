/*
 * When the search box gains focus, asks the input method manager to show the soft keyboard for
 * MapManager.searchText; losing focus does nothing. Flag 0 requests the keyboard without the
 * implicit or forced options.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener to show the keyboard when focus gained on the search box.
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
			inputMethodManager.showSoftInput(MapManager.searchText, 0);
		}
	}
}
