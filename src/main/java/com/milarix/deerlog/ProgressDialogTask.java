/*
 * Shows an indeterminate progress dialog over the map and stores it in map.progressDialog. When
 * cancellable, the user can cancel it and map.cancelListener is notified. The constructor sets
 * cancellable to true.
 */
package com.milarix.deerlog;

import android.app.ProgressDialog;

final class ProgressDialogTask implements Runnable {

	ProgressDialogTask(LocationMap map, String title, String message) {
		super();
		this.map = map;
		this.title = title;
		this.message = message;
		this.cancellable = true;
	}

	public final void run() {
		if(this.cancellable) {
			this.map.progressDialog = ProgressDialog
					.show(this.map, this.title, this.message, true, true,
							this.map.cancelListener);
		} else {
			this.map.progressDialog = ProgressDialog.show(this.map, this.title,
					this.message, true);
		}

	}

	final boolean cancellable;
	final String message;
	final LocationMap map;
	final String title;
}
