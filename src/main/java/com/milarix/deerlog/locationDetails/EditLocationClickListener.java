/*
 * Click handler that opens LocationSave in edit mode for the options screen's current item and
 * waits for its reply under editRequestCode.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

final class EditLocationClickListener implements View.OnClickListener {

	final LocationOptions options;
	
	EditLocationClickListener(LocationOptions opt) {
		options = opt;
	}
	
	@Override
	public final void onClick(View v) {
		Intent editLocation = new Intent(options.getApplicationContext(), LocationSave.class);
		editLocation.putExtra("itemIndex", options.itemIndex);
		// LocationSave hides its delete button only for "new", so "edit" keeps delete available
		// and preloads the stored category.
		editLocation.putExtra("itemType", "edit");
		options.startActivityForResult(editLocation, options.editRequestCode);
	}

}
