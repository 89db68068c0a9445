package com.milarix.deerlog;

import android.content.Intent;

import com.milarix.deerlog.weatherDetails.WeatherManager;

// Runs on the main thread once the first location fix has arrived.
final class HomeLocationSetup implements Runnable {

	HomeLocationSetup(MainThreadPoster poster) {
		super();
		this.poster = poster;
	}

	public final void run() {
		double lat, lng;
		// Clearing waitingForFix lets a later enableMyLocation show the spinner again if there is
		// no fix.
		MapManager.waitingForFix = false;
		MapManager.progressBarLayout.setVisibility(8);
		if(MapManager.tabMode == 3) {
			MapManager.logCurrentLocLayout.setVisibility(0);
		}

		// A flagged "Current Location" place is created only if none exists, so an earlier
		// selection is kept.
		if(MapManager.currentLocation == null) {
			// Microdegrees to degrees. For example, -93500000 / 1e6 = -93.5.
			lat = this.poster.overlay.getMyLocation().getLatitudeE6()
					/ 1000000.0D;
			lng = this.poster.overlay.getMyLocation().getLongitudeE6()
					/ 1000000.0D;
			MapManager.currentLat = lat;
			MapManager.currentLng = lng;
			LocationData location = new LocationData();
			location.setName("Current Location");
			location.setType(0);
			location.setCode("both");
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setDescription("");
			location.setSortIndex(0);
			location.flag();
			MapManager.currentLocation = location;
		}

		if(MapManager.tabMode == 2 && this.poster.overlay.map.mScentControl != null && this.poster.overlay.map.mScentControl
				.getLocation() == MapManager.currentLocation && this.poster.overlay.map.mSetZoneOverlay != null) {
			this.poster.overlay.map.mScentControl = new WindDialogController(MapManager.currentLocation,
					this.poster.overlay.map);
		}

		// Mode 0 always replaces currentLocation with a fresh flagged place. It names that place by
		// its address, makes it current and opens current weather for it as home.
		if(MapManager.tabMode == 0) {
			lat = this.poster.overlay.getMyLocation().getLatitudeE6()
					/ 1000000.0D;
			lng = this.poster.overlay.getMyLocation().getLongitudeE6()
					/ 1000000.0D;
			MapManager.currentLat = lat;
			MapManager.currentLng = lng;
			LocationData location = new LocationData();
			location.setName("Current Location");
			location.setType(0);
			location.setCode("both");
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setDescription("");
			location.setSortIndex(0);
			location.flag();
			MapManager.currentLocation = location;
			location.setName(this.poster.overlay.map.mapManager
					.getAddress(MapManager.currentLocation));
			MapManager.selectedLocation = MapManager.currentLocation;
			Intent intent = new Intent(
					this.poster.overlay.map.getApplicationContext(),
					WeatherManager.class);
			intent.putExtra("itemIndex", 0);
			intent.putExtra("itemType", "new");
			intent.putExtra("isHome", true);
			intent.putExtra("weatherType", "current");
			intent.putExtra("lat", MapManager.currentLat);
			intent.putExtra("lon", MapManager.currentLng);
			// Request code 2 sets this result apart from LocationOptions, which uses 1.
			this.poster.overlay.map.startActivityForResult(intent, 2);
		}
	}

	final MainThreadPoster poster;
}
