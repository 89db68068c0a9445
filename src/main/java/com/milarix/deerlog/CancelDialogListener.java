/*
 * Dismisses the login screen's progress dialog when the dialog this listener is attached to is
 * cancelled.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

	final LoginScreen screen;
	CancelDialogListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		screen.progressDialog.dismiss();
	}

}
