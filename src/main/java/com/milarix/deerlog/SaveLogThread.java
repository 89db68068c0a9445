package com.milarix.deerlog;

import com.milarix.deerlog.events.DeerLogXmlHandler;
import com.milarix.deerlog.events.EventSubmission;

/**
 * Submits a new log off the main thread. Fields go to EventSubmission setters in order, not by
 * matching names: radius goes to setPointsLeft, accuracy to setPointsRight.
 */
final class SaveLogThread extends Thread {

	final LocationMap map;
	final double latitude, longitude;
	final int locationId, outfitterId, scoutmarxId;
	final String name, description, realName, radius, accuracy, subType, extra;
	final String website, notes, icon, phone, email, tag;
	
	SaveLogThread(LocationMap map, double latitude, double longitude, int locationId,
				  int outfitterId, int scoutmarxId, String name, String description, String realName,
				  String radius, String accuracy, String subType, String extra, String website, 
				  String notes, String icon, String phone, String email, String tag) {
		
		super();
		
		this.map = map;
		this.latitude = latitude;
		this.longitude = longitude;
		this.locationId = locationId;
		this.outfitterId = outfitterId;
		this.scoutmarxId = scoutmarxId;
		this.name = name;
		this.description = description;
		this.realName = realName;
		this.radius = radius;
		this.accuracy = accuracy;
		this.subType = subType;
		this.extra = extra;
		
		this.website = website;
		this.notes = notes;
		this.icon = icon;
		this.phone = phone;
		this.email = email;
		this.tag = tag;
	}
	
	@Override
	public final void run() {
		DeerLogXmlHandler logHandler = new DeerLogXmlHandler();	
    	
		try {
			// Callback id 6 goes to the handler's callback along with the handler.
			EventSubmission server = new EventSubmission(map, logHandler, 6, "saving this log");
	        server.setAction("CREATE");
	        server.setLatitude(latitude);
	        server.setLongitude(longitude);
	        
	        // Ids of 0 or below are not sent.
	        if (locationId > 0) {
	        	server.setLocationId(locationId);
	        }
	        
	        if (outfitterId > 0) {
	        	server.setCurrentLogId(outfitterId);
	        }
	        
	        // scoutmarxId is sent as the user id even when it is 0 or negative.
	        server.setUserId(scoutmarxId);
	        server.setDate(name);

	        // Empty strings are skipped; a null string throws here and the catch below drops the
	        // whole save and says so.
	        if (!description.equals("")) server.setGroup(description);
	        if (!realName.equals("")) server.setType(realName);
	        // "0" counts as absent for these two fields, the same as "".
	        if (!radius.equals("") && !radius.equals("0")) server.setPointsLeft(radius);
	        if (!accuracy.equals("") && !accuracy.equals("0")) server.setPointsRight(accuracy); 
	        if (!subType.equals("")) server.setAge(subType); 
	        if (!extra.equals("")) server.setName(extra);
	        if (!website.equals("")) server.setNumDeer(website);
	        if (!notes.equals("")) server.setActivity(notes);
	        if (!icon.equals("")) server.setKilled(icon); 
	        if (!phone.equals("")) server.setWeapon(phone);
	        if (!email.equals("")) server.setHuntMethod(email);
	        if (!MapManager.userCode.equals("")) server.setOutfitter(MapManager.userCode);
	        
	        // The tag is always passed, even when empty.
	        server.setSaveWeather(tag);
	        server.submit("deerLog/");
	        
        }
	    catch(Exception e) {
	    	map.showErrorDialog(map, "", "");
	    }
    }
}
