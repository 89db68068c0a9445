/*
 * Handles the alert's OK button; closing the dialog is left to AlertDialog's default behaviour on
 * a button press.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	DismissListener(AlertDialogTask parent) {
		super();
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}

	private final AlertDialogTask parent;
}
