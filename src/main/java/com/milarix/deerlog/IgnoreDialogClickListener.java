/*
 * Dialog button handler with an empty body, so pressing the button leaves the login screen's state
 * as it is.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class IgnoreDialogClickListener implements DialogInterface.OnClickListener {

	final LoginScreen screen;

	IgnoreDialogClickListener(LoginScreen loginScreen) {
		this.screen = loginScreen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//Do nothing
	}

}
