/*
 * Shows a loading dialog, then starts a GeocodeThread that reverse-geocodes the map's center.
 */
package com.milarix.deerlog;

final class GeocodeStartRunnable implements Runnable {

	final LocationMap map;
	
	GeocodeStartRunnable(LocationMap map) { this.map = map; }
	
	@Override
	public final void run() {
		map.showProgress("Please Wait...", "Loading location...");
		(new GeocodeThread(this)).start();
	}
}
