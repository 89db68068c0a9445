/*
 * Cancel handler that dismisses the dialog stored in MapManager.progressDialog when the user
 * cancels it.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

/**
 * Listener to remove the progress dialog.
 */

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final ProgressDialogRunnable progressTask;

	ProgressCancelListener(ProgressDialogRunnable progressTask) {
		this.progressTask = progressTask;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		MapManager.progressDialog.dismiss();
	}
}
