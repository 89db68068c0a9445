/*
 * Dialog button handler that finishes LocationOptions; onCreate attaches it to the "Location Not
 * Loaded" notice.
 */
package com.milarix.deerlog.locationDetails;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {
	
	final LocationOptions options;
	
	FinishDialogListener(LocationOptions opt) {
		options = opt;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		options.finish();
		
	}

}
