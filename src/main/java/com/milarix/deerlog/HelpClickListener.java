/*
 * Opens the help screen for whichever tab is showing, passing the current tab index as the
 * helpIndex extra.
 */
package com.milarix.deerlog;

import android.content.Intent;
import android.view.View;

/**
 * Listener for the help button click.
 */

final class HelpClickListener implements View.OnClickListener {

	final MapManager manager;

	HelpClickListener(MapManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onClick(View view) {
		Intent helpIntent = new Intent(view.getContext(), HelpScreen.class);
		helpIntent.putExtra("helpIndex", MapManager.tabHost.getCurrentTab());
		manager.startActivity(helpIntent);
	}
}
