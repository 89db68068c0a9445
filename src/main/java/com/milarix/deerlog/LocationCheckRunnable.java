package com.milarix.deerlog;

final class LocationCheckRunnable implements Runnable {

	final LocationCheckTask task;
	
	LocationCheckRunnable(LocationCheckTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if(task.locationDetected) {
			// Adds the place only in the service area and with a non-empty name. newLocation and its
			// name must be non-null.
			if(task.map.inServiceArea && !task.map.newLocation.getName().equals("")) {
				task.map.pendingLocations.add(task.map.newLocation);
	    		// Mode 3 queues the place in logEntries instead of displayedLocations.
	    		if(MapManager.tabMode != 3) {
	    			MapManager.displayedLocations.add(task.map.newLocation);
	    		} else {
	    			MapManager.logEntries.add(task.map.newLocation);
	    		}
				task.map.awaitingAdd = true;
				task.map.animatePending = true;
				task.map.showLocations(task.map.pendingLocations);
				
				
				
			} else {
				MapManager.addingLocation = false;
				task.map.showMessage("Information is only available for the continental United States at this time.");
			}
		} else {
			MapManager.addingLocation = false;
			task.map.showMessage("Could not detect location.");
		}
	}

}
