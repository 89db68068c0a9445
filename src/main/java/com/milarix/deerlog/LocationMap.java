package com.milarix.deerlog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.milarix.deerlog.events.LogEntry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.helpers.DefaultHandler;

public class LocationMap extends MapActivity implements ParseCallback{

	/**
	 * Static; onCreate sets these from the default display.
	 */
	public static int screenWidth = 0,screenHeight = 0;

	/*** Initialize local variables ***/
	public WeatherXmlHandler weatherHandler;
	public Geocoder geocoder;
	public LocationData newLocation;
	public LocationData currentLocation;
	public ArrayList pendingLocations;
	public double centerLon;
	public double centerLat;
	public List geocodeResults;

	// index fields
	public int deletedIndex;
	public int removedIndex;
	public int selectedIndex;
	public int coneIndex = 0;
	public int zoomLevel;

	private final int requestEdit = 1;
	private final int requestLocation = 2;
	private final int scentConeMode = 2;
	private final int myLogsMode = 3;
	private final String removeChoice = "remove";
	private final String mapChoice = "map";
	private final String scentConeChoice = "scentcone";
	private final String saveChoice = "save";
	private final String deleteChoice = "delete";
	/**
	 * Six decimals matches the 1e6 scale of GeoPoint coordinates.
	 */
	private final String coordinatePattern = "#.######";

	/*** Layout components ***/
	public LinearLayout infoContainer;
	public AlertDialog.Builder alertBuilder;
	public ProgressDialog progressDialog;
	public OverlayItem lastItem;
	public WindDialogController mScentControl;
	public AlertBubbleView infoBubble;
	public CurrentLocationOverlay myLocationOverlay;
	public LocationOverlay mHuntingOverlay, mSetZoneOverlay;
	public MapView mapView;
	public MapManager mapManager;
	/**
	 * Static flags that showLocations reads and clears.
	 */
	public static boolean awaitingAdd = false, animatePending = false;
	public int lastAddedIndex;
	public SparseIntArray drawableCache = new SparseIntArray();



	public TimeSelectorView timeSelector = null;
	public boolean infoVisible = false, inServiceArea = true, eventPending = false, isNewLocation = false;

	public Runnable callback;
	View.OnTouchListener listener;
	View.OnClickListener clickListener;
	public DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnClickListener cancelDialog, quitDialog;


	/*** Public Constructor ***/
	public LocationMap(){

		// initialize runnables and listeners
		callback = new LocationOptionsLauncher(this);
		listener = new ConsumeTouchListener(this);
		clickListener = new LocationOptionsClickListener(this);
		cancelListener = new LocationCancelListener(this);
		quitDialog = new LocationConfirmListener(this);
		cancelDialog = new NoOpDialogListener(this);
	}
	/*** Static Methods ***/
	public static LocationData findLocationAt(double lat, double lng){
		LocationData loc = new LocationData();

		for(LocationData l : MapManager.displayedLocations){
			// because we're dealing with integers here, the comparison
			// must be scaled up before it is compared
			int nLng = (int)(l.getLongitude() * 1e6);
			int nLat = (int)(l.getLatitude() * 1e6);

			// Both int values are widened to double, so lat and lng must already be scaled by 1e6
			// and truncated, e.g. 45.5 degrees passed as 45500000. The last match wins; with no
			// match an empty LocationData is returned, not null.
			if(nLat == lat && nLng == lng){
				loc = l;
			}
		}
		return loc;
	}
	/**
	 * Day 1 is Sunday through 7 Saturday; any other value gives an empty string.
	 */
	public static String dayName(int day){
		String dayName = "";

		switch(day){
		case 1:
			dayName = "Sunday";
			break;
		case 2:
			dayName = "Monday";
			break;
		case 3:
			dayName = "Tuesday";
			break;
		case 4:
			dayName = "Wednesday";
			break;
		case 5:
			dayName = "Thursday";
			break;
		case 6:
			dayName = "Friday";
			break;
		case 7:
			dayName = "Saturday";
			break;
		}
		return dayName;
	}
	/**
	 * Converts both ways with zero-based months. A null name maps the number to a short name, e.g.
	 * 5 to "June". Otherwise the name maps to its number as a string, e.g. "Sep" to "8", and
	 * monthNumber is ignored. Names match exactly, "June" and "July" are spelled out, and anything
	 * unmatched gives an empty string.
	 */
	public static String monthNumberOrName(int monthNumber, String monthName){
		String retVal = "";
		if(monthName == null){
			switch(monthNumber){
			case 0:
				retVal = "Jan";
				break;
			case 1:
				retVal = "Feb";
				break;
			case 2:
				retVal = "Mar";
				break;
			case 3:
				retVal = "Apr";
				break;
			case 4:
				retVal = "May";
				break;
			case 5:
				retVal = "June";
				break;
			case 6:
				retVal = "July";
				break;
			case 7:
				retVal = "Aug";
				break;
			case 8:
				retVal = "Sep";
				break;
			case 9:
				retVal = "Oct";
				break;
			case 10:
				retVal = "Nov";
				break;
			case 11:
				retVal = "Dec";
				break;
			}
		}else{
			if(monthName.equals("Jan")){
				retVal = "0";
			}else if(monthName.equals("Feb")){
				retVal = "1";
			}else if(monthName.equals("Mar")){
				retVal = "2";
			}else if(monthName.equals("Apr")){
				retVal = "3";
			}else if(monthName.equals("May")){
				retVal = "4";
			}else if(monthName.equals("June")){
				retVal = "5";
			}else if(monthName.equals("July")){
				retVal = "6";
			}else if(monthName.equals("Aug")){
				retVal = "7";
			}else if(monthName.equals("Sep")){
				retVal = "8";
			}else if(monthName.equals("Oct")){
				retVal = "9";
			}else if(monthName.equals("Nov")){
				retVal = "10";
			}else if(monthName.equals("Dec")){
				retVal = "11";
			}
		}
		return retVal;
	}
	/**
	 * 0 gives am and 1 gives pm, in upper case when asked; other values give an empty string.
	 */
	public static String amPmMarker(int value, boolean upperCase){
		String marker = "";

		switch(value){
		case 0:
			marker = upperCase ? "AM" : "am";
			break;
		case 1:
			marker = upperCase ? "PM" : "pm";
			break;
		}
		return marker;
	}
	/**
	 * mapScale is the distance in degrees by which addScentCone offsets the cone point in mode 2.
	 */
	public static void setSearchRadius(double radius){
		MapManager.mapScale = radius;
	}


	/*** Private Methods ***/
	private static void setLocationTypeLabel(LocationData place){
		// set type and label
		if(place.getType() == 1){
			// Type 1 is labelled both, 100 and 101 none, 8 setzone; every other type, including 0,
			// falls to scentcone.
			place.setCode("both");
		}else if(place.getType() == 100 || place.getType() == 101){
			place.setCode("none");
		}else if(place.getType() == 8) {
			place.setCode("setzone");
		}else{
			place.setCode("scentcone");
		}
	}
	private void addLocationOverlay(LocationData l, int index){
		// create and place a map point from the location's lat/lng info
		if(!l.isFlagged()){
			GeoPoint nPoint = new GeoPoint((int)(l.getLatitude() * 1e6),(int)(l.getLongitude() * 1e6));

			// create an overlay item that is pinned on the map
			OverlayItem nItem = new OverlayItem(nPoint, l.getName(), l.getDescription());

			Drawable pin = null;
			// In mode 3 every pin uses the drawable stored under key 2, whatever the location
			// type. Elsewhere a type without a drawable of its own takes type 0's.
			if(MapManager.tabMode != myLogsMode){
				int type = 0;
				try{
					type = l.getType();
				}catch(NumberFormatException e){
					type = 0;
				}
                Log.e("PAT EXAMPLE", l.getName() + " - Lat: " + l.getLatitude() + " Lng: " + l.getLongitude() + "Type: " + type);
				pin = getResources().getDrawable(drawableCache.get(type, drawableCache.get(0)));
			}else{
				pin = getResources().getDrawable(drawableCache.get(2));
			}

			// The bounds put the pin's bottom edge on the point and shift it right by 12% of its
			// width. Example: a 40x50 pin gets left -16, top -50, right 24, bottom 0.
			pin.setBounds(-pin.getIntrinsicWidth()/2 + (int)(pin.getIntrinsicWidth() * 0.12),-pin.getIntrinsicHeight(),pin.getIntrinsicWidth()/2 + (int)(pin.getIntrinsicWidth() * 0.12),0);
			nItem.setMarker(pin);

			// A non-negative index inserts at that position; a negative one appends.
			if(index >= 0){
				mHuntingOverlay.addItemAt(index, nItem);
			}else{
				mHuntingOverlay.addItem(nItem);
			}
		}else{
			// Flagged locations are not drawn at their own coordinates. A speck goes at the last
			// GPS fix, always at index 0, and nothing is added while there is no fix.
			if(myLocationOverlay.getLastFix() != null){
				GeoPoint nPoint = new GeoPoint((int)(myLocationOverlay.getLastFix().getLatitude() * 1e6),(int)(myLocationOverlay.getLastFix().getLongitude() * 1e6));

				// create an overlay item that is pinned on the map
				OverlayItem nItem = new OverlayItem(nPoint, "", "");

				Drawable pin = getResources().getDrawable(R.drawable.speck);
				nItem.setMarker(pin);
				mHuntingOverlay.addItemAt(0, nItem);
			}
		}
	}
	private void showToast(CharSequence msg, int length){
		Toast.makeText(getApplicationContext(), msg, length).show();
	}
	/**
	 * locInfo holds name, type, scoutmark id and description in that order. Type and scoutmark id
	 * must be integer strings, or parseInt throws NumberFormatException. The server reply reaches
	 * handle() with request id 3.
	 */
	private void saveLocation(ArrayList locInfo, boolean isNew, boolean isHome){
		currentLocation = new LocationData();
		isNewLocation = isNew;
		// A home location is a new object copied from selectedLocation's address and coordinates and
		// appended to displayedLocations.
		if(!isHome){
			// An edit changes MapManager.selectedLocation in place, then swaps the pin held in
			// lastItem for a fresh one at lastAddedIndex; showLocations sets both.
			currentLocation = MapManager.selectedLocation;
			currentLocation.setName((String)locInfo.get(0));
			currentLocation.setType(Integer.parseInt((String)locInfo.get(1)));
			currentLocation.setScoutmarkId(Integer.parseInt((String)locInfo.get(2)));
			currentLocation.setDescription((String)locInfo.get(3));
			setLocationTypeLabel(MapManager.selectedLocation);
			if(!isHome){
				mHuntingOverlay.removeItem(lastItem);
			}
			addLocationOverlay(currentLocation, lastAddedIndex);
		}else{
			// set location details
			currentLocation.setName((String)locInfo.get(0));
			currentLocation.setAddress(MapManager.selectedLocation.getAddress());
			currentLocation.setType(Integer.parseInt((String)locInfo.get(1)));
			currentLocation.setScoutmarkId(Integer.parseInt((String)locInfo.get(2)));
			currentLocation.setDescription((String)locInfo.get(3));

			// copy the coordinates of the current place
			currentLocation.setLatitude(MapManager.selectedLocation.getLatitude());
			currentLocation.setLongitude(MapManager.selectedLocation.getLongitude());

			// set type and label
			setLocationTypeLabel(currentLocation);

			// add new location to arrays and create an overlay for reference
			MapManager.displayedLocations.add(currentLocation);
			addLocationOverlay(currentLocation, -1);
		}

		// send request to server to save location
		LocationsXmlHandler locationsHandler = new LocationsXmlHandler();
		ServerRequest request = new ServerRequest(this, locationsHandler, 3, "saving this location");
		request.setUserId(MapManager.getCurrentUserId());

		request.setLocation(currentLocation);
		// New locations join MapManager.locations before the server answers and send their scoutmark
		// id; updates are keyed by id.
		if(isNew){
			MapManager.locations.add(currentLocation);
			request.setAction("CREATE");
			request.setScoutmarxId(currentLocation.getScoutmarkId());
		}else{
			request.setAction("UPDATE");
			request.setLocId(currentLocation.getId());
		}
		request.send("locations/");
		new MapRedrawTask(this);
	}
	/**
	 * Truncates toward zero: 12.3456789 gives 12345678, and -0.0000015 gives -1.
	 */
	public static int toE6(double degrees){
		return (int)(degrees * 1e6);
	}
	/**
	 * Rounds coordinates with a dot, whatever the device's locale, so Double.valueOf can read
	 * the text back.
	 */
	final DecimalFormat coordinateFormat(){
		return new DecimalFormat(coordinatePattern, new DecimalFormatSymbols(Locale.US));
	}
	private void removeLocation(int index){
		// One index serves both the list and the pin overlay, so the two must stay in the same
		// order. Mode 3 removes from logEntries instead of displayedLocations.
		if(MapManager.tabMode != myLogsMode){
			MapManager.displayedLocations.remove(index);
		}else{
			MapManager.logEntries.remove(index);
		}
		mHuntingOverlay.removeItemAt(index);
		new MapRedrawTask(this);
		clearOverlays();
	}
	private void deleteLocation(){
		// Matches are by reference, flagged entries are skipped, and the last match wins. An index
		// stays -1 when nothing matches, and no request is sent unless the place is in MapManager.locations.
		// The lists change only when the reply reaches handle() with code 4.
		currentLocation = null;
		deletedIndex = -1;
		removedIndex = -1;

		// removeLocation takes this index from the log entries in mode 3.
		ArrayList<LocationData> places = MapManager.tabMode != myLogsMode ? MapManager.displayedLocations : MapManager.logEntries;
		for(int j = 0; j < places.size(); j++){
			LocationData place = places.get(j);
			if(MapManager.selectedLocation == place && !place.isFlagged()){
				deletedIndex = j;
			}
		}
		for(int i = 0; i < MapManager.locations.size(); i++){
			LocationData location = MapManager.locations.get(i);
			if(MapManager.selectedLocation == location && !location.isFlagged()){
				removedIndex = i;
				currentLocation = location;
			}
		}
		if(currentLocation != null){
			// delete location on the server
			LocationsXmlHandler locationsHandler = new LocationsXmlHandler();
			ServerRequest request = new ServerRequest(this, locationsHandler, 4, "deleting this location");
			request.setAction("DELETE");
			request.setUserId(MapManager.getCurrentUserId());
			request.setLocId(currentLocation.getId());
			request.send("locations/");
		}
	}
	public final void refreshMyLocation(){
		// disable the gps from the previous location overlay and take it off the map
		if(myLocationOverlay != null){
			myLocationOverlay.disableMyLocation();
			mapView.getOverlays().remove(myLocationOverlay);
		}

		// add the new location overlay and enable the gps
		List overs = mapView.getOverlays();
		myLocationOverlay = new CurrentLocationOverlay(this, this, mapView);
		overs.add(myLocationOverlay);
		if(!myLocationOverlay.isMyLocationEnabled()){
			myLocationOverlay.enableMyLocation();
		}
	}
	public final void setupLocation(double latitude, double longitude, String fullAddress, boolean dropExact){
		// This is posted to the main looper, so when called on the main thread it runs after this
		// method returns.
		new Handler(Looper.getMainLooper()).post(new LocationRefreshRunnable(this));

		// set the new current core fields
		centerLat = latitude;
		centerLon = longitude;



		// initialize core components for lookup
		pendingLocations = new ArrayList();
		newLocation = new LocationData();
		newLocation.setLatitude(centerLat);
		newLocation.setLongitude(centerLon);
		newLocation.setDescription("");
		newLocation.setId(0);
		newLocation.setType(1);
		setLocationTypeLabel(newLocation);

		// set the currently selected place to the new location
		MapManager.selectedLocation = newLocation;

		// if the location is dropped directly, store details for showing
		if(dropExact){
			// update new location with details
			newLocation.setName(fullAddress);
			newLocation.setAddress(fullAddress);

			// set the new location and update the map
			pendingLocations.add(newLocation);
			if(MapManager.tabMode != myLogsMode){
				MapManager.displayedLocations.add(newLocation);
			}else{
				MapManager.logEntries.add(newLocation);
			}
			// awaitingAdd makes showLocations take its single-add path in mode 2.
			awaitingAdd = true;
			showLocations(pendingLocations);
		}else{
			geocodeResults = null;
			geocoder = new Geocoder(getApplicationContext());
			new Handler(Looper.getMainLooper()).post(new GeocodeStartRunnable(this));
		}
	}
	public final void showErrorDialog(Context context, String title, String msg){
		// title and msg must not be null; an empty one gets the timeout default. The dialog is
		// posted to the main thread, so this may be called from a worker thread.
		if(title.equals("")) title = "Timed Out";
		if(msg.equals("")) msg = "Try again or relocate for a better connection.";

		new Handler(Looper.getMainLooper()).post(new AlertDialogTask(this, context, title, msg));
	}
	public final void setupZoomControls(MapView mapView){
		MapManager.zoomControls.hide();
		MapManager.zoomControls.setOnZoomInClickListener(new ZoomInListener(this, mapView));
		MapManager.zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this, mapView));
	}
	public final void selectLocationItem(OverlayItem item){
		// The pin position is converted back to degrees. List coordinates are rounded to six
		// decimals so both sides carry the same precision.
		double curLon = item.getPoint().getLongitudeE6() / 1e6;
		double curLat = item.getPoint().getLatitudeE6() / 1e6;
		DecimalFormat df = coordinateFormat();

		// Tab 3's pins are the log entries; the other tabs' pins are the saved places.
		ArrayList<LocationData> places = MapManager.tabMode != myLogsMode ? MapManager.displayedLocations : MapManager.logEntries;
		for(int i = 0; i < places.size(); i++){
			LocationData t = places.get(i);
			double thisLon = Double.valueOf(df.format(t.getLongitude()));
			double thisLat = Double.valueOf(df.format(t.getLatitude()));
			if(MapManager.tabMode != myLogsMode){
				// take the difference in the longitude and latitude values for comparison
				double dLon = Math.abs(thisLon - curLon);
				double dLat = Math.abs(thisLat - curLat);
				// 0.000003 degrees is three E6 units, which covers the truncation done when the
				// pin was created. The last match wins; with none, selectedIndex and selectedLocation
				// keep their old values.
				double threshold = 0.000003;

				// if both differences are below threshold, set the new current place and index
				if(dLon < threshold && dLat < threshold){
					selectedIndex = i;
					MapManager.selectedLocation = new LocationData();
					MapManager.selectedLocation = t;
				}
			}else{
				// Mode 3 needs an exact match after both sides are rounded to six decimals.
				curLon = Double.valueOf(df.format(curLon));
				curLat = Double.valueOf(df.format(curLat));

				if(curLon == thisLon && curLat == thisLat){
					selectedIndex = i;
					MapManager.selectedLocation = new LocationData();
					MapManager.selectedLocation = t;
				}
			}
		}
	}
	public final void addScentCone(WindDialogController item){
		// place the item on the map
		if(item.getWinds().size() > 0){
			// compute the degrees, rotating the direction by 180 degrees
			ListEntry wind = (ListEntry)item.getWinds().get(coneIndex);
			int degrees = wind.getDirection() + 180;
			// Example: category 270 becomes 450 and wraps to 90; category 180 stays 360 rather
			// than 0.
			if(degrees > 360) degrees = degrees - 360;

			// if there was already an overlay created, remove this from the map view
			List overlays = mapView.getOverlays();
			if(overlays.contains(item.getItem())){
				overlays.remove(item.getItem());
			}

			// reuse or create the overlay holding the scentcone
			Drawable pin = getResources().getDrawable(R.drawable.scentcone_green);
			if(overlays.contains(mSetZoneOverlay)){
                mSetZoneOverlay = (LocationOverlay)overlays.get(overlays.indexOf(mSetZoneOverlay));
			}else{
                mSetZoneOverlay = new LocationOverlay(pin, this);
			}

			// compute and place the new point used to render the scentcone dynamically
			Double gpsLat = item.getLocation().getLatitude();
			Double gpsLng = item.getLocation().getLongitude();
			double radius = 0;
			if(MapManager.tabMode == scentConeMode) radius = MapManager.mapScale;
			// The offset is non-zero only in mode 2, where it equals MapManager.mapScale in
			// degrees. Example: degrees 30 with radius 0.01 gives yLat 0.005 and yLng about
			// 0.00866.
			double yLat = radius * Math.sin(Math.toRadians(degrees));
			double yLng = radius * Math.cos(Math.toRadians(degrees));

			// switch the sign of the computation based on the degrees specified
			if(degrees <= 90){
				gpsLng += Math.abs(yLng);
				gpsLat += Math.abs(yLat);
			}else if(degrees <= 180){
				gpsLng += Math.abs(yLng);
				gpsLat -= Math.abs(yLat);
			}else if(degrees <= 270){
				gpsLng -= Math.abs(yLng);
				gpsLat -= Math.abs(yLat);
			}else if(degrees <= 360){
				gpsLng -= Math.abs(yLng);
				gpsLat += Math.abs(yLat);
			}

			GeoPoint nPoint = new GeoPoint((int)(gpsLat * 1e6),(int)(gpsLng * 1e6));

			// create an overlay item that is pinned on the map and refresh the map
			OverlayItem nItem = new OverlayItem(nPoint, "Set Zone", "");
            ScentConeDrawable rdrawable = new ScentConeDrawable(LocationMap.this, MapManager.tabMode, item);
			rdrawable.setRotation(degrees);
			nItem.setMarker(rdrawable);
			item.setItem(nItem);
			mSetZoneOverlay.clearItems();
			mSetZoneOverlay.addItem(item.getItem());
			if(!overlays.contains(mSetZoneOverlay)){
				// Outside mode 2 a new zone overlay is never attached. Index 0 puts it first in
				// the overlay list, so it is drawn beneath the location pins.
				if(MapManager.tabMode == scentConeMode) overlays.add(0, mSetZoneOverlay);
			}
			new MapRedrawTask(this);
		}
	}
	public final void showMessage(CharSequence msg){
		showToast(msg, Toast.LENGTH_SHORT);
	}
	public final void showProgress(String title, String msg){
		// Any open progress dialog is dismissed before the new dialog is posted to the main
		// thread.
		dismissProgress();
		new Handler(Looper.getMainLooper()).post(new ProgressDialogTask(this, title, msg));
	}
	protected final void showLocations(ArrayList locations){
		List overlays = mapView.getOverlays();
		Drawable pin = getResources().getDrawable(R.drawable.hunting);
		if(overlays.contains(mHuntingOverlay)){
			mHuntingOverlay = (LocationOverlay)overlays.get(overlays.indexOf(mHuntingOverlay));
		}else{
			mHuntingOverlay = new LocationOverlay(pin, this);
		}

		// In mode 2, after a dropped pin, only the first location is used. It gets a pin and a
		// wind controller, and awaitingAdd is reset so the next call draws normally.
		if(MapManager.tabMode == scentConeMode && awaitingAdd){
			addLocationOverlay((LocationData)locations.get(0), -1);
			mScentControl = new WindDialogController((LocationData)locations.get(0), this);
			// setupLocation and LocationCheckRunnable have already listed it.
			if(!MapManager.displayedLocations.contains(locations.get(0))) MapManager.displayedLocations.add((LocationData) locations.get(0));
			awaitingAdd = false;
		}else{
			for(Object obj : locations){
				LocationData l = (LocationData)obj;
				// radarLoaded applies to the first location only: it is inserted at index 0, then
				// the flag is cleared so the rest are appended.
				if(MapManager.radarLoaded){
					addLocationOverlay(l, 0);
					if(MapManager.tabMode == 0 && MapManager.scentConeEnabled && infoBubble != null && infoBubble.isShown()){
						clearOverlays();
						mapView.addView(infoBubble, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, mHuntingOverlay.getItem(0).getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
						MapManager.scentConeEnabled = false;
					}
					MapManager.radarLoaded = false;
				}else{
					addLocationOverlay(l, -1);
				}
			}
		}
		// locations must not be empty here. The newest pin becomes lastItem and lastAddedIndex,
		// which saveLocation later uses to replace it.
		if(animatePending){
			GeoPoint nPoint = new GeoPoint((int)(((LocationData)locations.get(0)).getLatitude() * 1e6),(int)(((LocationData)locations.get(0)).getLongitude() * 1e6));

			selectedIndex = mHuntingOverlay.size() - 1;
			lastItem = mHuntingOverlay.getItem(mHuntingOverlay.size() - 1);

			lastAddedIndex = mHuntingOverlay.size() - 1;
			if(MapManager.tabMode == scentConeMode){
				mapView.getController().animateTo(nPoint);
				MapManager.addingLocation = false;
			}else{
				// Outside mode 2 the callback runs once the animation ends.
				mapView.getController().animateTo(nPoint, callback);
			}
			animatePending = false;
		}
		// The overlay is attached only once; later calls reuse the instance already in the list.
		if(!overlays.contains(mHuntingOverlay)){
			overlays.add(mHuntingOverlay);
		}

		new MapRedrawTask(this);
	}
	@Override
	public final void handle(DefaultHandler handler, int requestId){
		// Request ids are the ones given to ServerRequest: 3 comes from saveLocation, 4 from
		// deleteLocation. Only the save of a new location is checked for success.
		switch(requestId){
		case 1:
			new LocationUpdateTask(this, (WeatherXmlHandler)handler).run();
			dismissProgress();
			break;
		case 3:
			boolean wasSaved = false;
			if(isNewLocation && ((LocationsXmlHandler)handler).isSuccess() == true){
				currentLocation.setId(((LocationsXmlHandler)handler).getNewLocationId());
				wasSaved = true;
			}
			dismissProgress();

			if(wasSaved){
				showToast("Location added", Toast.LENGTH_SHORT);
			}else{
				if(!isNewLocation){
					showToast("Location updated", Toast.LENGTH_SHORT);
				}else{
					showToast("Location not saved due to bad connection.", Toast.LENGTH_LONG);
				}
			}
			new MapRedrawTask(this);
			break;
		case 4:
			// Both indexes come from deleteLocation and must still be valid here. MapManager.locations is
			// trimmed first, then the visible or pending list and the pin.
			MapManager.locations.remove(removedIndex);
			showToast(((LocationsXmlHandler)handler).getStatusText(), Toast.LENGTH_SHORT);
			removeLocation(deletedIndex);
            break;
		case 5:
			mScentControl.onWindLoaded();
			break;
		}
	}
	public final void dismissProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
			// Clearing the reference makes repeated calls harmless.
			progressDialog = null;
		}
	}
	/**
	 * MapActivity requires this; this map shows no route.
	 */
	protected boolean isRouteDisplayed(){
		return false;
	}
	public final void clearOverlays(){
		infoVisible = false;
		// Info bubble views are removed only once an info bubble exists.
		if(infoBubble != null){
			for(View t : MapManager.infoBubbles){
				mapView.removeView(t);
			}
		}
	}
	/**
	 * In mode 3 this returns the log id of the first event whose rounded coordinates equal the
	 * selected pending place, or 0 when none does.
	 */
	public final int getSelectedLogId(){
		if(MapManager.tabMode != myLogsMode){
			// Only mode 0 reports an id: the current place's log id, or 0 when that is not
			// positive.
			return MapManager.tabMode == 0 ? MapManager.selectedLocation.getLogId() > 0 ? MapManager.selectedLocation.getLogId() : 0 : 0;
		}else{
			for(LogEntry logEntry : MapManager.logs){
				double eventLat, logLat, eventLng, logLng;

				// retrieve event entry field values of the event rounding decimals to 6 places
				DecimalFormat df = coordinateFormat();
				eventLat = Double.valueOf(df.format(logEntry.getLatitude()));
				eventLng = Double.valueOf(df.format(logEntry.getLongitude()));

				// if the selected index is not valid for the pending places, find the matching place
                Log.e("PAT EXAMPLE", (MapManager.isValidIndex(MapManager.logEntries, selectedIndex) ? "true" : "false"));
				// When selectedIndex does not fit logEntries, it is read as an index into
				// markerLocations and replaced by the pending place within 0.0001 degrees of that
				// item. The lookup below needs such a match to exist, and selectedIndex stays
				// rewritten afterwards.
				if(!MapManager.isValidIndex(MapManager.logEntries, selectedIndex)){
					LocationData data = MapManager.markerLocations.get(selectedIndex);
					for (int i=0; i<MapManager.logEntries.size(); i++) {
						LocationData match = MapManager.logEntries.get(i);
                        Log.e("PAT EXAMPLE",match.getLatitude() + " == " + data.getLatitude());
                        Log.e("PAT EXAMPLE",match.getLongitude() + " == " + data.getLongitude());
						if (Math.abs(match.getLatitude() - data.getLatitude()) < 0.0001 &&
								Math.abs(match.getLongitude() - data.getLongitude()) < 0.0001) {
                            Log.e("PAT EXAMPLE","IS EQUAL");
							selectedIndex = i;
							break;
						}
					}
				}
				logLat = Double.valueOf(df.format(MapManager.logEntries.get(selectedIndex).getLatitude()));
				logLng = Double.valueOf(df.format(MapManager.logEntries.get(selectedIndex).getLongitude()));
				if(logLat == eventLat && logLng == eventLng && logEntry.getLogId() > 0){
					return logEntry.getLogId();
				}
			}
			return 0;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored. RETURN_CHOICE must be present, since action is
		// dereferenced.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			// intent triggered when editing location is finished
			case requestEdit:
				String action = data.getStringExtra("RETURN_CHOICE");
				if(action.equals(removeChoice)){
					// get the index in the array of points on the map pane
					int index = data.getIntExtra("returnedIndex", -1);
					if (index >= 0) {
						removeLocation(index);
					}
				}else if(action.equals(saveChoice)){
					// get the update values that were changed
					int index = data.getIntExtra("itemIndex", -1);
					Boolean isHome = data.getBooleanExtra("isHome", false);
					ArrayList<String> tempData = data.getStringArrayListExtra("locInfo");
					String type = data.getStringExtra("itemType");

					// The index only gates the call; saveLocation works from
					// MapManager.selectedLocation and lastItem.
					if (index >= 0) {
						saveLocation(tempData, type.equals("new") ? true : false, isHome.booleanValue() == true);
					}
				}else if(action.equals(deleteChoice)){
					// get the index in the array of points on the map pane
					int index = data.getIntExtra("itemIndex", -1);

					if (index >= 0) {
						deleteLocation();
					}
				}else if(action.equals(scentConeChoice)){
					int index = data.getIntExtra("itemIndex", -1);
					Boolean isHome = data.getBooleanExtra("isHome", false);
					// A home location takes currentLocation's coordinates; otherwise the pin at
					// index supplies them in degrees. Tab 2 is shown whether or not a location was
					// set.
					if(isHome.booleanValue() == true){
						MapManager.locationReady = true;
						MapManager.scentConeLat = MapManager.currentLocation.getLatitude();
						MapManager.scentConeLon = MapManager.currentLocation.getLongitude();
					}else{
						if(index >= 0){
							OverlayItem p = mHuntingOverlay.getItem(index);
							MapManager.locationReady = true;
							MapManager.scentConeLat = p.getPoint().getLatitudeE6() / 1E6;
							MapManager.scentConeLon = p.getPoint().getLongitudeE6() / 1E6;
						}
					}
					MapManager.tabHost.setCurrentTab(scentConeMode);
				}else if(action.equals("save_event")){
					eventPending = false;
					// initialize the time components
					int year = -1, month = -1, day = -1, hour = -1, minute = -1;
					int locationId = -1;
					int logID = 0;
					// 200 lies outside any valid latitude or longitude. It remains when no place
					// supplies coordinates, as for a home location outside mode 3.
					double lng = 200, lat = 200;
					LocationData homeLocation = new LocationData();

					// get the update values that were changed
					boolean isHome = data.getBooleanExtra("isHome", false);
					String type = data.getStringExtra("itemType");

					// check flag to see if this is a new location
					if(!isHome){
						LocationData current = MapManager.selectedLocation;
						lng = current.getLongitude();
						lat = current.getLatitude();
						if(type.equals("new")){
							// do nothing
						}else if(type.equals("edit")){
							// locationId carries an edited place's id and stays -1 otherwise.
							locationId = current.getId();
						}
					}else{
						// if it is a new home location, set the values in case the user saves the location
						if(isHome && MapManager.tabMode == myLogsMode){
							// set location details
							homeLocation.setName(MapManager.selectedLocation.getName());
							homeLocation.setAddress(MapManager.selectedLocation.getAddress());
							homeLocation.setType(1);

							// copy the coordinates of the current place
							homeLocation.setLatitude(MapManager.selectedLocation.getLatitude());
							homeLocation.setLongitude(MapManager.selectedLocation.getLongitude());

							lng = homeLocation.getLongitude();
							lat = homeLocation.getLatitude();

							// add new location to arrays and create an overlay for reference
							MapManager.logEntries.add(homeLocation);
							addLocationOverlay(homeLocation, -1);
						}
					}

					// get the event date and time from the dialog
					day = data.getIntExtra("DAY", -1);
					// MONTH is zero-based and gets +1 below, and fields under 10 get a leading
					// zero. Example: month 0, day 5, hour 7, minute 3 give "-01-05 07:03:00" after
					// the year.
					month = data.getIntExtra("MONTH", -1);
					year = data.getIntExtra("YEAR", -1);
					hour = data.getIntExtra("HOUR", -1);
					minute = data.getIntExtra("MINUTE", -1);

					// round double values off before comparison
					DecimalFormat df = coordinateFormat();
					lng = Double.valueOf(df.format(lng));
					lat = Double.valueOf(df.format(lat));

					// get the user id associated with this event
					int userId = MapManager.getCurrentUserId();

					// handle logID if passed in for edit
					if(data.getIntExtra("curLogID", 0) > 0){
						// A passed log id is kept only in mode 3; elsewhere logID stays 0.
						if(MapManager.tabMode == myLogsMode){
							logID = data.getIntExtra("curLogID", 0);
						}
					}

					// handle weather to be saved with this event
					String retrieveWeather = data.getStringExtra("SAVE_WEATHER");

					// retrieve the data added in the event dialog
					String groupText = data.getStringExtra("LOCATION_GROUP");
					String logType = data.getStringExtra("DEER_TYPE");
					String leftPoints = data.getStringExtra("DEER_POINTSL");
					String rightPoints = data.getStringExtra("DEER_POINTSR");
					String ageText = data.getStringExtra("AGE");
					String nameText = data.getStringExtra("NAME");
					String sightText = data.getStringExtra("DEER_AMOUNT");
					String activityText = data.getStringExtra("DEER_ACTIVITY");
					String deerText = data.getStringExtra("DEER_KILL");
					String weaponText = data.getStringExtra("WEAPON_USED");
					String methodText = data.getStringExtra("HUNTING_METHOD");

					// format the date and time
					String eventTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":00";

					// save the event on a background thread
					final Thread saveThread = new SaveLogThread(this, lat, lng, locationId, logID, userId, eventTime, groupText, logType, leftPoints, rightPoints, ageText,
							nameText, sightText, activityText, deerText, weaponText, methodText, retrieveWeather);

					// start the thread
					saveThread.start();
				}
				break;
				// intent triggered when the location info button is clicked
			case requestLocation:
				// action is declared in the requestEdit case. The cases of a switch share one
				// scope, so here it is only reassigned. A "map" choice does nothing.
				action = data.getStringExtra("RETURN_CHOICE");
				if(!action.equals(mapChoice)){
					if(action.equals(saveChoice)){
						int index = data.getIntExtra("itemIndex", -1);
						ArrayList<String> tempData = data.getStringArrayListExtra("locInfo");
						String type = data.getStringExtra("itemType");
						Boolean isHome = data.getBooleanExtra("isHome", false);

						if(index >= 0){
							saveLocation(tempData, type.equals("new") ? true : false, isHome.booleanValue() == true);
						}
					}else if(action.equals(deleteChoice)){
						int index = data.getIntExtra("itemIndex", -1);
						if (index >= 0) {
							deleteLocation();
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_locations);

		// map location types to their pin drawables
		drawableCache.put(0, R.drawable.whitetail);
		drawableCache.put(1, R.drawable.hunting);
		drawableCache.put(2, R.drawable.log_hunting);
		drawableCache.put(7, R.drawable.whitetail);
		drawableCache.put(100, R.drawable.home);
		drawableCache.put(101, R.drawable.work);

		MapManager.markerLocations = new ArrayList();
		// markerLocations becomes the same list object as displayedLocations, so changes through either
		// show in both.
		MapManager.markerLocations = MapManager.displayedLocations;
		infoContainer = MapManager.keyLayout;

		// set up the map view
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.setSatellite(true);
		zoomLevel = mapView.getMaxZoomLevel() - 6;
		MapManager.zoomControls.setVisibility(View.GONE);
		((LinearLayout)MapManager.zoomControls.getParent()).setVisibility(View.VISIBLE);
		// The mode is the current tab's index.
		MapManager.tabMode = MapManager.tabHost.getCurrentTab();
		if(MapManager.holdTimer != null){
			MapManager.holdTimer.cancel();
		}

		// dialog asking the user to confirm leaving the application
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Leave Application?");
		alertBuilder.setMessage("This will end the application.");
		// These listeners were built in the constructor, so they exist before the builder needs
		// them.
		alertBuilder.setPositiveButton("OK", quitDialog);
		alertBuilder.setNegativeButton("Cancel", cancelDialog);

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled;
		// Back asks for confirmation instead of closing the activity, and the key counts as
		// handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			alertBuilder.show();
			handled = true;
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause(){
		super.onPause();
		// GPS updates stop while paused. onResume restarts them only for an overlay that
		// refreshMyLocation has created.
		if(myLocationOverlay != null){
			myLocationOverlay.disableMyLocation();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(myLocationOverlay != null && !myLocationOverlay.isMyLocationEnabled()){
			myLocationOverlay.enableMyLocation();
		}
	}

}
