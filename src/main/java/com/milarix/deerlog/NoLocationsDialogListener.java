/*
 * OK handler for the no-saved-locations dialog; its click does nothing beyond the dialog closing.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class NoLocationsDialogListener implements DialogInterface.OnClickListener {

	final LocationMapTabSetup task;
	
	NoLocationsDialogListener(LocationMapTabSetup task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		
	}
}
