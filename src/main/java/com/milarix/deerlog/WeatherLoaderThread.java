/*
 * Background thread that fetches current weather for one point. It stores a new WeatherXmlHandler
 * on the map and hands it to a ServerRequest, which sends a GET to mapCurrent/ with the
 * coordinates. Any exception shows an error message through the map.
 */
package com.milarix.deerlog;

final class WeatherLoaderThread extends Thread {

	WeatherLoaderThread(LocationMap map, double latitude, double longitude) {
		super();
		this.map = map;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final void run() {
		try {
			this.map.weatherHandler = new WeatherXmlHandler();
			if(this.map.weatherHandler != null) {
				ServerRequest loader = new ServerRequest(this.map,
						this.map.weatherHandler, 1,
						"this location\'s weather");
				loader.setAction("GET");
				loader.setLatitude(Double.valueOf(this.latitude));
				loader.setLongitude(Double.valueOf(this.longitude));
				loader.send("mapCurrent/");
			}

		} catch(Exception e) {
			this.map.showMessage("There was an error loading your location.");
		}
	}

	final double latitude, longitude;
	final LocationMap map;
}
