/*
 * Click handler that finishes LocationOptions with RESULT_OK and a "scentcone" choice, handing the
 * item index and home flag back for the caller to act on.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ScentConeClickListener implements View.OnClickListener {

	final LocationOptions options;
	
	ScentConeClickListener(LocationOptions opt) {
		options = opt;
	}
	
	@Override
	public final void onClick(View v) {
		Intent finishIntent = new Intent();
		finishIntent.putExtra("RETURN_CHOICE", "scentcone");
		finishIntent.putExtra("itemIndex", options.itemIndex);
		finishIntent.putExtra("isHome", options.isHome);
		options.setResult(Activity.RESULT_OK, finishIntent);
		options.finish();
	}

}
