package com.milarix.deerlog;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener for the location enablement prompt button click.
 * It finishes the manager and navigates to the phone's location source settings.
 */

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {

	final MapManager manager;
	
	LocationSettingsClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The manager finishes with its result before the location source settings screen is
		// launched from it.
		manager.close();
		// Navigate to the phone settings
        Intent phoneSettings = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        manager.startActivity(phoneSettings);		
	}
}
