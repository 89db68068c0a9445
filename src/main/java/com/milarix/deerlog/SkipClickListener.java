/*
 * Treats skipping the location settings as running without a provider, then reinitialises the
 * manager.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

/**
 * Listener for the Skip button of the location settings dialog. It will reload the user session.
 */

final class SkipClickListener implements DialogInterface.OnClickListener {

	final MapManager manager;

	SkipClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// The provider is flagged as disabled before the session reload begins.
		MapManager.providerDisabled = true;
		// initialize runs inside the dialog's click callback, on the UI thread.
		manager.initialize();
	}
}
