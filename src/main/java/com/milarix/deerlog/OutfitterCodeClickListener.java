/*
 * Starts an explicit validation of the outfitter code; setting validating first means a valid
 * result goes on to login.
 */
package com.milarix.deerlog;

import android.view.View;

final class OutfitterCodeClickListener implements View.OnClickListener {

	final LoginScreen screen;
	OutfitterCodeClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		screen.validating = true;
		screen.validateAccessCode();
	}

}
