/*
 * Shows an indeterminate, cancelable progress dialog with the given title and message, and stores
 * it in MapManager.progressDialog. That is where the cancel listener finds it.
 */
package com.milarix.deerlog;

import android.app.ProgressDialog;

/**
 * Runnable that shows the progress dialog.
 */

final class ProgressDialogRunnable implements Runnable {

	final String title;
	final MapManager manager;
	final String message;

	ProgressDialogRunnable(MapManager manager, String title, String message) {
		this.manager = manager;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		MapManager.progressDialog = ProgressDialog.show(manager, title, message, true, true, new ProgressCancelListener(this));
	}
}
