/*
 * Collects the fields of one form-encoded request, builds the body in send and passes itself to a
 * PostRequestTask, which then starts a ResponseParseTask. It carries the SAX handler, the callback
 * id and a context or wind session for the reply. It also holds the connection and response text
 * that the two tasks share. Ids of -1 and null coordinates mean not set.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.util.Log;

import java.net.URLConnection;
import java.net.URLEncoder;

import org.xml.sax.helpers.DefaultHandler;

public final class ServerRequest {
	
	private int userId, locId, scoutmarxId, outfitterId;
	private Double latitude, longitude;
	private String action, locType, locationParams;	
	
	DefaultHandler handler;
	WindDialogController session;
	String loadingName = "", response = "", url = "", body;
	int callbackId;
	Context context;
	URLConnection connection;
	
	public ServerRequest(Context c, DefaultHandler h, int id, String load) {
		userId = -1; locId = -1; scoutmarxId = -1; outfitterId = -1; 
		latitude = null; longitude = null;
		action = ""; locType = ""; locationParams = "";
		
		handler = h;
		callbackId = id;
		context = c;
		loadingName = load;
    }
	
	public ServerRequest(WindDialogController s, DefaultHandler h, String loadName) {
		userId = -1; locId = -1; scoutmarxId = -1; outfitterId = -1; 
		latitude = null; longitude = null;
		action = ""; locType = ""; locationParams = "";
		
		handler = h;
		// Session requests always use callback id 5 and have no context.
		callbackId = 5;
		session = s;
		loadingName = loadName;
    }
	
	public final void setUserId(int id) { userId = id; }
	public final void setLatitude(Double lat) { latitude = lat; }
	public final void setLongitude(Double lon) { longitude = lon; }
	public final void setAction(String act) { action = act; }
	public final void setLocType(String type) { locType = type; }
	public final void setLocId(int id) { locId = id; }
	public final void setOutfitterId(int id) { outfitterId = id; }
	public final void setScoutmarxId(int id) { scoutmarxId = id; }
	
	/**
	 * A null location clears the location fields. Otherwise name, type, description and address
	 * are encoded, and the coordinates replace any set through setLatitude or setLongitude.
	 */
	public final void setLocation(LocationData loc) {
		if (loc == null) {
			locationParams = "";
		} else {
			if (loc.getAddress() == null) {
				// Fills the address from the name on the passed location itself.
				loc.setAddress(loc.getName());
			}
			
			// Each part ends with &, which send trims when it ends the body.
			locationParams = "loc_name=" + URLEncoder.encode(loc.getName()) + "&" +
							 "loc_type=" + URLEncoder.encode(String.valueOf(loc.getType())) + "&" +
							 "loc_description=" + URLEncoder.encode(loc.getDescription()) + "&" +
							 "loc_realName=" + URLEncoder.encode(loc.getAddress()) + "&";
	        latitude = loc.getLatitude();
	        longitude = loc.getLongitude();
		}
	}
	
	/*
	 * Builds the form body from the set values and posts it to the given service path.
	 */
	public final void send(String path) {	
		body = "";
		// Unset fields are skipped: empty strings, negative ids and null coordinates. An id of 0
		// is sent.
		body += action.equals("")? "" : "action=" + URLEncoder.encode(action) + "&";
		body += (userId < 0)? "" : "user_id=" + URLEncoder.encode(String.valueOf(userId)) + "&";
		body += (outfitterId < 0)? "" : "outfitter_id=" + URLEncoder.encode(String.valueOf(outfitterId)) + "&";
		body += (locId < 0)? "" : "loc_id=" + URLEncoder.encode(String.valueOf(locId)) + "&";
		body += (latitude == null)? "" : "lat=" + URLEncoder.encode(String.valueOf(latitude)) + "&";
		body += (longitude == null)? "" : "lon=" + URLEncoder.encode(String.valueOf(longitude)) + "&";
		body += locType.equals("")? "" : "loc_type=" + URLEncoder.encode(locType) + "&";
		body += (scoutmarxId < 0)? "" : "scoutmarx=" + URLEncoder.encode(String.valueOf(scoutmarxId)) + "&";
		body += locationParams.equals("")? "" : locationParams;

		// Only a final & is removed, so action=CREATE&user_id=3& becomes action=CREATE&user_id=3.
		if (body.length() > 0) {
			if (body.substring(body.length() - 1).equals("&")) {
			    body = body.substring(0, body.length() - 1);
			}
		}
		
		Log.i("DATA STRING", body);
		// PostRequestTask appends this path to MapManager.serviceUrl.
		url = path; 
		
		new PostRequestTask(this).execute(new String[0]);
	}
}
