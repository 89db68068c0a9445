/*
 * Clears the map's overlays each time it is run.
 */
package com.milarix.deerlog;

final class LocationRefreshRunnable implements Runnable {

	final LocationMap map;

	LocationRefreshRunnable(LocationMap map) { this.map = map; }
	
	@Override
	public final void run() {
		map.clearOverlays();
	}
}
