/*
 * Click handler that closes the LocationOptions screen with RESULT_CANCELED and no result Intent,
 * so the caller gets nothing back to act on.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.view.View;

final class CancelOptionsClickListener implements View.OnClickListener {
	final LocationOptions options;
	
	CancelOptionsClickListener(LocationOptions opt) {
		options = opt;
	}
	
	@Override
	public final void onClick(View v) {
		options.setResult(Activity.RESULT_CANCELED, null);
		options.finish();
	}

}
