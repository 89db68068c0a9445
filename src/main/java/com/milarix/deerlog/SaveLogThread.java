/*
 * Stores a log's fields and, when run, builds an EventSubmission with action CREATE and submits it
 * to the deerLog/ path. Ids are sent only when positive, coordinates and date always, and optional
 * text fields only when non-empty. Any exception while building or submitting shows the map's
 * error dialog.
 */
package com.milarix.deerlog;

import com.milarix.deerlog.events.DeerLogXmlHandler;
import com.milarix.deerlog.events.EventSubmission;

/**
 * Submits a new log off the main thread. Each field goes to the EventSubmission setter of the
 * same name.
 */
final class SaveLogThread extends Thread {

	final LocationMap map;
	final double latitude, longitude;
	final int locationId, logId, userId;
	final String date, group, type, pointsLeft, pointsRight, age, name;
	final String numDeer, activity, killed, weapon, huntMethod, saveWeather;
	
	/**
	 * Only stores the values; nothing is checked until run.
	 */
	SaveLogThread(LocationMap map, double latitude, double longitude, int locationId,
				  int logId, int userId, String date, String group, String type,
				  String pointsLeft, String pointsRight, String age, String name, String numDeer, 
				  String activity, String killed, String weapon, String huntMethod, String saveWeather) {
		
		super();
		
		this.map = map;
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationId = locationId;
		this.logId = logId;
		this.userId = userId;
		this.date = date;
		this.group = group;
		this.type = type;
		this.pointsLeft = pointsLeft;
		this.pointsRight = pointsRight;
		this.age = age;
		this.name = name;
		
		this.numDeer = numDeer;
		this.activity = activity;
		this.killed = killed;
		this.weapon = weapon;
		this.huntMethod = huntMethod;
		this.saveWeather = saveWeather;
	}
	
	@Override
	public final void run() {
		// A fresh handler for each save, so each submission parses into its own handler.
		DeerLogXmlHandler logHandler = new DeerLogXmlHandler();	
    	
		try {
			EventSubmission submission = new EventSubmission(map, logHandler, 6, "saving this log");
	        submission.setAction("CREATE");
	        submission.setLatitude(latitude);
	        submission.setLongitude(longitude);
	        
	        // An id of 0 or less counts as absent and is left off.
	        if (locationId > 0) {
	        	submission.setLocationId(locationId);
	        }
	        
	        if (logId > 0) {
	        	submission.setCurrentLogId(logId);
	        }
	        
	        // userId is sent even when it is 0 or negative.
	        submission.setUserId(userId);
	        submission.setDate(date);

	        // Empty strings are skipped; a null string throws here and the catch below drops the
	        // whole save and says so.
	        if (!group.equals("")) submission.setGroup(group);
	        if (!type.equals("")) submission.setType(type);
	        // "0" is skipped like an empty value, so pointsLeft "0" sends no points-left field.
	        if (!pointsLeft.equals("") && !pointsLeft.equals("0")) submission.setPointsLeft(pointsLeft);
	        if (!pointsRight.equals("") && !pointsRight.equals("0")) submission.setPointsRight(pointsRight); 
	        if (!age.equals("")) submission.setAge(age); 
	        if (!name.equals("")) submission.setName(name);
	        if (!numDeer.equals("")) submission.setNumDeer(numDeer);
	        if (!activity.equals("")) submission.setActivity(activity);
	        if (!killed.equals("")) submission.setKilled(killed); 
	        if (!weapon.equals("")) submission.setWeapon(weapon);
	        if (!huntMethod.equals("")) submission.setHuntMethod(huntMethod);
	        // The outfitter comes from the shared MapManager.userCode, not from a constructor
	        // argument; an empty code is left off.
	        if (!MapManager.userCode.equals("")) submission.setOutfitter(MapManager.userCode);
	        
	        // saveWeather is always passed, even when empty.
	        submission.setSaveWeather(saveWeather);
	        // Submission happens only after every field above is set.
	        submission.submit("deerLog/");
	        
        }
	    catch(Exception e) {
	    	map.showErrorDialog(map, "", "");
	    }
    }
}
