/*
 * Click handler that opens LocationSave for the item WeatherManager is showing, passing its index,
 * type and home flag as extras.
 */
package com.milarix.deerlog.weatherDetails;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.locationDetails.LocationSave;

// Opens the location editor for the current item
final class LocationEditListener implements View.OnClickListener {
	
	private final WeatherManager manager;
	
	LocationEditListener(WeatherManager manager) {
				this.manager = manager;
	}
	
	@Override
	public final void onClick(View view) {	
        Intent intent = new Intent(manager.getApplicationContext(), LocationSave.class);
				intent.putExtra("itemIndex", manager.itemIndex);
				intent.putExtra("itemType", manager.itemType);
				intent.putExtra("isHome", manager.isHome);
				// Request code 3 comes back with LocationSave's result to the manager's
				// onActivityResult.
				manager.startActivityForResult(intent, 3);
    }
}
