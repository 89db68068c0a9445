package com.milarix.deerlog.locationDetails;

import android.content.DialogInterface;

/**
 * No button of the delete dialog. options is stored but never read.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final LocationOptions options;
	
	NoOpDialogListener(LocationOptions opt) {
		options = opt;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		/* Method does nothing. Dialog is closed immediately after method ends. */
	}

}
