/*
 * Dialog button handler that closes the login screen by finishing its activity, whichever button
 * index was pressed.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	final LoginScreen screen;
	FinishActivityListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		screen.finish();
	}

}
