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
		editLocation.putExtra("itemType", "edit");
		// 3 must match editRequestCode, or the result reaches the default case and is dropped.
		options.startActivityForResult(editLocation, 3);
	}

}
