/*
 * Background thread that sends a GET to locations/ for the current user's deer locations, parsed
 * by a LocationsXmlHandler. A non-negative pending id that differs from the user id is sent as the
 * outfitter id. If the request throws, tabs are set up with false.
 */
package com.milarix.deerlog;

/**
 * Thread to initiate the loader for setting up the locations.
 */

final class LocationsLoader extends Thread {

	final MapManager manager;

	LocationsLoader(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			LocationsXmlHandler xmlHandler = new LocationsXmlHandler();
			ServerRequest loader = new ServerRequest(manager, xmlHandler, 1, "loading locations");
			loader.setAction("GET");
			loader.setLocType("deer");
			loader.setUserId(MapManager.userId);
			if (LoginScreen.pendingId >= 0) {
				if (LoginScreen.pendingId != MapManager.userId)
					loader.setOutfitterId(LoginScreen.pendingId);
			}
			loader.send("locations/");
		} catch (Exception e) {
			manager.setupTabs(false);
		}
	}
}
