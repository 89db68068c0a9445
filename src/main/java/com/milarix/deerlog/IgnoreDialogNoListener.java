/*
 * No-button handler for the invalid outfitter code dialog; it leaves the code and the login state
 * unchanged.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class IgnoreDialogNoListener implements DialogInterface.OnClickListener {

	final LoginScreen screen;

	IgnoreDialogNoListener(LoginScreen loginScreen) {
		this.screen = loginScreen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//Do nothing
	}

}
