/*
 * Finishes the manager activity with RESULT_OK and an Intent holding a Return Value extra of 2,
 * for whoever started it for a result.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Listener for the return button click.
 */

final class ReturnClickListener implements View.OnClickListener {

	final  MapManager manager;
	
	ReturnClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View view) {
		Intent resInt = new Intent();
		resInt.putExtra("Return Value", 2);
		manager.setResult(Activity.RESULT_OK, resInt);
		manager.finish();
	}
}
