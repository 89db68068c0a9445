/*
 * Reverse-geocodes the map center on a background thread, writes the address into the map's new
 * location and sets inServiceArea. After any outcome it dismisses the progress dialog, then runs a
 * LocationCheckTask directly on this same thread.
 */
package com.milarix.deerlog;

import android.location.Address;
import android.util.Log;

import java.io.IOException;

final class GeocodeThread extends Thread {
	
	final GeocodeStartRunnable owner;

	GeocodeThread(GeocodeStartRunnable owner) { this.owner = owner; }
	
	@Override
	public final void run() {
		try {
			// Asks for at most one result; the list is kept on the map.
			owner.map.geocodeResults = owner.map.geocoder.getFromLocation(owner.map.centerLat, owner.map.centerLon, 1);
    		// With no results, the name and address become empty and inServiceArea keeps its old
    		// value.
    		String newName = "";
			
			if (owner.map.geocodeResults.size() > 0) {
    			// Adds the second address line after a space only when the address has more than
    			// one line.
    			newName = ((Address) owner.map.geocodeResults.get(0)).getAddressLine(0) + (((Address) owner.map.geocodeResults.get(0)).getMaxAddressLineIndex() > 0 ? " " + ((Address) owner.map.geocodeResults.get(0)).getAddressLine(1) : "");
    			
    			// inServiceArea is true only for US addresses outside Alaska and Hawaii.
    			if (!"US".equals(((Address) owner.map.geocodeResults.get(0)).getCountryCode()) || "Alaska".equals(((Address) owner.map.geocodeResults.get(0)).getAdminArea()) || "Hawaii".equals(((Address) owner.map.geocodeResults.get(0)).getAdminArea())) {
    				owner.map.inServiceArea = false;
    			} else {
    				owner.map.inServiceArea = true;
    			}
    		}
    		
			owner.map.newLocation.setName(newName);
			owner.map.newLocation.setAddress(newName);
		} catch (IllegalArgumentException ex) {
			Log.i("IllegalArgumentException", "IllegalArgumentException");
			ex.printStackTrace();
		} catch (IOException ex) {
			Log.i("IOException", "IOException");
			ex.printStackTrace();
			// Only an I/O failure sets a placeholder name; the address is left unchanged.
			owner.map.newLocation.setName("Address Unavailable");
		} catch (Exception ex) {
			Log.i("Exception", "Exception");
		}
	    owner.map.dismissProgress();
		
	    (new LocationCheckTask(owner.map)).run();
	}
}
