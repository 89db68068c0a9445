package com.milarix.deerlog;

import android.content.DialogInterface;

/*
 * Does nothing on click; the dialog closes on its own.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * Not read in this class; onClick leaves closing to the dialog.
	 */
	final WindDialogController session;

	DismissDialogListener(WindDialogController session) { this.session = session; }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
