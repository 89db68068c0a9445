/*
 * Does nothing on click, so a button using it only closes the dialog.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	
	final LocationMap map;

	NoOpDialogListener(LocationMap map) { this.map = map; }
	
	@Override
	public final void onClick(DialogInterface dialog, int id) { }
}
