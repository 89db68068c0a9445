package com.milarix.deerlog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Search text box that closes the search layout
 * when the back key is pressed.
 */
public final class SearchEditText extends EditText {

	final MapManager manager;
	
	public SearchEditText(MapManager manager, Context context) {
		super(context);
		this.manager = manager;
	}

	@Override
	public final boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
		boolean eventResult = false;
		// Back is consumed only while searchBarOpen is set; otherwise the key goes through normal
		// dispatch.
		if (keyCode == KeyEvent.KEYCODE_BACK && manager.searchBarOpen) {
			manager.hideKeyboard();
			MapManager.searchLayout.setVisibility(View.GONE);
			manager.searchBarOpen = false;
			manager.showTrackLayout();
			// The track layout is shown again only in mode 2.
			if (MapManager.tabMode == 2) MapManager.trackLayout.setVisibility(View.VISIBLE);
			eventResult = true;
		} else {
			eventResult = super.onKeyPreIme(keyCode, event);
		}
		return eventResult;
	}
}
