package com.milarix.deerlog;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.events.MyLogs;

/**
 * Listener for the list button click.
 * It will either bring up the list of locations or logs based
 * on the current active screen.
 */

final class ListClickListener implements View.OnClickListener {

	final MapManager manager;
	
	ListClickListener(MapManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onClick(View v) {
		// Mode 3 opens the logs list with request code 8; every other mode opens locations with
		// code 5.
		if (MapManager.tabMode != 3) {
			Intent listIntent = new Intent(manager.getApplicationContext(), MyLocations.class);
			manager.startActivityForResult(listIntent, 5);
		} else {
			Intent listIntent = new Intent(manager.getApplicationContext(), MyLogs.class);
			manager.startActivityForResult(listIntent, 8);
		}
	}
}
