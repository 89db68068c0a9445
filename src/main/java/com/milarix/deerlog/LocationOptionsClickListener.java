package com.milarix.deerlog;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.locationDetails.LocationOptions;

import java.util.ArrayList;

final class LocationOptionsClickListener implements View.OnClickListener {
	
	final LocationMap map;

	LocationOptionsClickListener(LocationMap map) { this.map = map; }
	
	@Override
	public final void onClick(View v) {
		map.clearOverlays();
		Intent mapIntent = new Intent(map.getApplicationContext(), LocationOptions.class);
		String itemType = "new";
		boolean isHome = false;
		
        // A flagged place opens as home and skips the edit check.
        if (MapManager.selectedLocation.isFlagged()) {
        	isHome = true;
        } else {
        	for (LocationData place : (ArrayList<LocationData>) MapManager.locations) {
	        	// Reference comparison: "edit" only when the selected visible place is the same
	        	// object as one in MapManager.locations.
	        	if (MapManager.displayedLocations.get(map.selectedIndex) == place) {
	        		itemType = "edit";
	        	}
	        }
        }
        
    	mapIntent.putExtra("isHome", isHome);
		mapIntent.putExtra("lat", MapManager.selectedLocation.getLatitude());
		mapIntent.putExtra("lon", MapManager.selectedLocation.getLongitude());
		mapIntent.putExtra("itemIndex", map.selectedIndex);
		mapIntent.putExtra("itemType", itemType);
		mapIntent.putExtra("locationType", MapManager.selectedLocation.getType());
		
		// Request code 1 tells the result handler the reply came from LocationOptions.
		map.startActivityForResult(mapIntent, 1);
	}
}
