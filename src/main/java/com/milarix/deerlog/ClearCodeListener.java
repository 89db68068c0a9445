/*
 * On any click, hands off to the login screen's clearOutfitterCode, whichever view was clicked.
 */
package com.milarix.deerlog;

import android.view.View;

final class ClearCodeListener implements View.OnClickListener {

	final LoginScreen screen;
	ClearCodeListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.clearOutfitterCode();
	}

}
