/*
 * Shows the action menu for one map location and reports the user's choice back to the starting
 * activity as a result Intent. onCreate reads the launch extras, resolves the LocationData from
 * MapManager's shared static state, wires each button to a listener object that holds this
 * activity, and hides buttons by MapManager.tabMode and by whether itemType is "new" or "edit".
 * Some listeners finish at once with a result. Others, such as the edit listener, start another
 * screen for a result, and onActivityResult repackages that reply under the same RETURN_CHOICE
 * keys and finishes. The listeners read and write this activity's package-private fields, such as
 * itemIndex, isHome, logId and weatherType, which onCreate fills before any button is wired.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.milarix.deerlog.LocationData;
import com.milarix.deerlog.LoginScreen;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;

public class LocationOptions extends Activity {

	// request code
	final int editRequestCode = 3;
	/**
	 * These codes are switch case labels in onActivityResult, so they must stay compile-time
	 * constants.
	 */
	final int detailsRequestCode = 2;
	/**
	 * Replies under this code carry cancel_event or save_event; only save_event forwards data and
	 * finishes.
	 */
	final int eventRequestCode = 6;
	
	// intent choice labels
	private final String cancelChoice = "cancel";
	private final String saveChoice = "save";
	private final String deleteChoice = "delete";
	/**
	 * Each label is compared with a child's RETURN_CHOICE extra and, where forwarded, written back
	 * under the same key so the caller can match it.
	 */
	private final String saveEventChoice = "save_event";
	private final String cancelEventChoice = "cancel_event";
	private final String mapChoice = "map";
	private final String editChoice = "edit";
	private final String removeChoice = "remove";
	private final String scentConeChoice = "scentcone";
	/**
	 * A timed_out reply from the details screen shows an error dialog instead of finishing this
	 * screen.
	 */
	private final String timedOutChoice = "timed_out";
	
	/**
	 * The buttons are looked up only after a location resolves, so they stay null on the
	 * login-redirect and not-loaded paths.
	 */
	Button weatherButton;
	Button solunarButton;
	Button quickSaveButton;
	Button scentConeButton;
	Button editLocationButton;
	Button saveLocationButton;
	Button removeFromMapButton;
	Button deleteLocationButton;
	Button eventsButton;
	Button recordedEventsButton;
	Button cancelButton;
	
	/**
	 * Index into whichever MapManager list supplied the location; it is sent back unchanged so the
	 * caller can find the same entry.
	 */
	int itemIndex;
	/**
	 * Category code of the location; in tabMode 0 edit mode, 100 or 101 hides the scent cone
	 * button.
	 */
	int locationType;
	/**
	 * Starts from the logID extra, or 0 when absent, and becomes the location's own log id in edit
	 * mode when that id is positive; it is forwarded as curLogID on save_event.
	 */
	int logId;
	
	/**
	 * When true the location is MapManager.currentLocation and itemIndex plays no part in the
	 * lookup.
	 */
	boolean isHome;
	
	/**
	 * Holds either the not-loaded notice or the delete confirmation built in onCreate, whose Yes
	 * and No buttons use the two dialog listener fields below.
	 */
	AlertDialog.Builder dialogBuilder;
	/**
	 * Set by WeatherDetailsClickListener when it starts loading.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * "new" or "edit" from the launch extras; in tabMode 0, any other value leaves every button
	 * visible.
	 */
	String itemType;
	/**
	 * "current" or "solunar", set by WeatherDetailsClickListener before it starts its thread.
	 */
	String weatherType;
	
	LocationData location;
	
	/**
	 * Values of the lat and lon extras, 0.0 when absent.
	 */
	double latitude, longitude;
	
	/*
	 * Shows a progress dialog and loads the weather or solunar data for this location.
	 */
	private View.OnClickListener weatherClickListener = new WeatherDetailsClickListener(this);
	
	/**
	 * Field initializers run during construction, before onCreate, so each listener captures this
	 * activity and reads its fields only when clicked.
	 */
	private View.OnClickListener removeFromMapListener = new RemoveLocationClickListener(this);
	
	private View.OnClickListener saveLocationListener = new OpenLocationSaveListener(this);;
	
	private View.OnClickListener quickSaveListener = new OpenQuickSaveListener(this);
	
	private View.OnClickListener eventsListener = new OpenEventManagerListener(this);
	
	private View.OnClickListener recordedEventsListener = new OpenRecordedLogsListener(this);

	private View.OnClickListener deleteLocationListener = new ShowDialogListener(this);
	
	/**
	 * Bound to the Yes button of the delete confirmation.
	 */
	private DialogInterface.OnClickListener confirmDeleteListener = new DeleteConfirmListener(this);
	
	/*
	 * Method does nothing. Dialog is closed immediately after method ends.
	 */
	private DialogInterface.OnClickListener cancelDeleteListener = new NoOpDialogListener(this);
	
	
	private View.OnClickListener editLocationListener = new EditLocationClickListener(this);
	
	private View.OnClickListener scentConeListener = new ScentConeClickListener(this);

	/*
	 * Finish the activity with a canceled result.
	 */
	private View.OnClickListener cancelListener = new CancelOptionsClickListener(this);
	
	/*
	 * Method changes the way the view looks, enables/disables specific buttons, and checks for the status
	 * of various elements before displaying.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if a window
		// feature is requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.map_newlocation_details);
		
		// With no MapManager.tabHost the options are not offered: the layout is hidden and
		// LoginScreen is started with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
		// existing LoginScreen in the task; this activity is not finished here.
		if (MapManager.tabHost == null)
		{
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.options_main_layout);
			mainLayout.setVisibility(RelativeLayout.INVISIBLE);
			Intent launchIntent = new Intent(this, LoginScreen.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
		}
		else {
			
			// Extras are required here; missing keys give 0, false or null, and logID defaults to
			// 0 explicitly.
			Bundle launchData = getIntent().getExtras();
			
			itemIndex = launchData.getInt("itemIndex");
			isHome = launchData.getBoolean("isHome");
			
			latitude = launchData.getDouble("lat");
			longitude = launchData.getDouble("lon");
			
			itemType = launchData.getString("itemType");
			locationType = launchData.getInt("locationType");
			logId = launchData.getInt("logID", 0);
			
			// Lookup order: the home place, then displayedLocations (skipped in map mode 3), then
			// logEntries. If no source has the index, location stays null.
			if (isHome)
				location = MapManager.currentLocation;
			else if (MapManager.isValidIndex(MapManager.displayedLocations, itemIndex) && MapManager.tabMode != 3)
				location = MapManager.displayedLocations.get(itemIndex);
			else if (MapManager.logEntries != null && MapManager.isValidIndex(MapManager.logEntries, itemIndex))
				location = MapManager.logEntries.get(itemIndex);
			
			// The notice's only button finishes the activity, and the early return skips all
			// button lookup and wiring.
			if (location == null) {
				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle("Location Not Loaded");
				dialogBuilder.setMessage("Your location has not fully loaded. You cannot access this location's options at this time.");
				dialogBuilder.setPositiveButton("Return to Map", new FinishDialogListener(this));
				dialogBuilder.show();
				return;
			}
			
			// Built now but not shown; the delete button's listener and the Yes and No listeners
			// work against this builder.
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("Delete Location?");
			dialogBuilder.setMessage(getString(R.string.delete_message));
			dialogBuilder.setPositiveButton("Yes", confirmDeleteListener);
			
			dialogBuilder.setNegativeButton("No", cancelDeleteListener);
			
			weatherButton = (Button) findViewById(R.id.weather_details_btn);
			solunarButton = (Button) findViewById(R.id.solunar_details_btn);
			removeFromMapButton = (Button) findViewById(R.id.remove_from_map_btn);
			saveLocationButton = (Button) findViewById(R.id.save_location_btn);
			quickSaveButton = (Button) findViewById(R.id.quick_save_btn);
			eventsButton = (Button) findViewById(R.id.events_btn);
			recordedEventsButton = (Button) findViewById(R.id.recorded_events_btn);
			deleteLocationButton = (Button) findViewById(R.id.delete_location_btn);
			editLocationButton = (Button) findViewById(R.id.edit_location_btn);
			scentConeButton = (Button) findViewById(R.id.scentcone_btn);
			cancelButton = (Button) findViewById(R.id.cancel_btn);
			
			// Weather and solunar share one listener, which chooses the weather type from the
			// clicked view's id.
			weatherButton.setOnClickListener(weatherClickListener);
			solunarButton.setOnClickListener(weatherClickListener);
			removeFromMapButton.setOnClickListener(removeFromMapListener);
			saveLocationButton.setOnClickListener(saveLocationListener);
			quickSaveButton.setOnClickListener(quickSaveListener);
			eventsButton.setOnClickListener(eventsListener);
			recordedEventsButton.setOnClickListener(recordedEventsListener);
			deleteLocationButton.setOnClickListener(deleteLocationListener);
			editLocationButton.setOnClickListener(editLocationListener);
			scentConeButton.setOnClickListener(scentConeListener);
			cancelButton.setOnClickListener(cancelListener);
			
			
			/*
			 *	Hide the buttons that don't apply to a new or an existing location.
			 *	Recorded Events is hidden if no events have been recorded.
			 */

			if (MapManager.tabMode == 0)
			{
				// itemType must be non-null in tabModes 0 and 3, since equals is called on it. For
				// a new non-home location this hides delete, edit, recorded events and events, and
				// a new home location also hides remove.
				if (itemType.equals("new"))
				{
					deleteLocationButton.setVisibility(Button.GONE);
					editLocationButton.setVisibility(Button.GONE);
					recordedEventsButton.setVisibility(Button.GONE);
					eventsButton.setVisibility(Button.GONE);
					if (isHome)
						removeFromMapButton.setVisibility(Button.GONE);
				}
				else if (itemType.equals("edit"))
				{
					boolean hasEvents = false;
					
					
					// A log id above 0 counts as having recorded events. It then replaces the
					// logID extra as logId, so log id 42 is sent back as curLogID 42.
					hasEvents = location.getLogId() > 0;
					
					// For an existing location, remove and both save buttons are always hidden,
					// and the rest depend on the location's data.
					removeFromMapButton.setVisibility(Button.GONE);
					saveLocationButton.setVisibility(Button.GONE);
					quickSaveButton.setVisibility(Button.GONE);
					
					if (hasEvents == false)
						recordedEventsButton.setVisibility(Button.GONE);
					else
						logId = location.getLogId();

					// These are the same two category codes that LocationSaveQuick removes from
					// its choices.
					if (locationType == 100 || locationType == 101)
						scentConeButton.setVisibility(Button.GONE);
					
					if (location.isMarked())
					{
						// A marked location keeps only weather, solunar, events, cancel, and
						// recorded events and scent cone where the checks above allowed them.
						deleteLocationButton.setVisibility(Button.GONE);
						editLocationButton.setVisibility(Button.GONE);
					}
							
				}
			}
			else if (MapManager.tabMode == 3)
			{

				// Mode 3 hides these seven buttons whatever the itemType, so at most remove,
				// events, recorded events and cancel remain; a tabMode other than 0 or 3 hides
				// nothing.
				weatherButton.setVisibility(Button.GONE);
				solunarButton.setVisibility(Button.GONE);
				scentConeButton.setVisibility(Button.GONE);
				deleteLocationButton.setVisibility(Button.GONE);
				editLocationButton.setVisibility(Button.GONE);
				saveLocationButton.setVisibility(Button.GONE);
				quickSaveButton.setVisibility(Button.GONE);
				
				// New items lose recorded events, and the home item also loses remove, while
				// existing items lose only remove.
				if (itemType.equals("new"))
				{
					recordedEventsButton.setVisibility(Button.GONE);
					if (isHome)
						removeFromMapButton.setVisibility(Button.GONE);
				}
				else if (itemType.equals("edit"))
				{
					removeFromMapButton.setVisibility(Button.GONE);
				}
			}
		}
	}
	
	
	/*
	 * Method determines which activity has called its results and appropriately sets 
	 * the result code and intent before killing itself and passing the result on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Intent submitInfo;
		
		// Replies that are not RESULT_OK are ignored, so a canceled child leaves this screen open
		// and unchanged.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case editRequestCode:
			{
				// data and its RETURN_CHOICE must be non-null for every RESULT_OK reply, because
				// each comparison dereferences them.
				if (data.getStringExtra("RETURN_CHOICE").equals(deleteChoice))
				{
					submitInfo = new Intent();
					submitInfo.putExtra("RETURN_CHOICE", deleteChoice);
					submitInfo.putExtra("itemIndex", itemIndex);
					submitInfo.putExtra("isHome", isHome);
					setResult(RESULT_OK, submitInfo);
					finish();
				}
				else
				{
					if (data.getStringExtra("RETURN_CHOICE").equals(saveChoice))
					{
						submitInfo = new Intent();
						submitInfo.putExtra("RETURN_CHOICE", saveChoice);
						submitInfo.putExtra("itemIndex", itemIndex);
						submitInfo.putExtra("itemType", itemType);
						submitInfo.putExtra("isHome", isHome);
						// The child's locInfo list is forwarded as is, under this screen's own
						// itemIndex, itemType and isHome.
						submitInfo.putExtra("locInfo", data.getStringArrayListExtra("locInfo"));
						setResult(RESULT_OK, submitInfo);
						finish();
					}
					else
						if (data.getStringExtra("RETURN_CHOICE").equals(cancelChoice))
						{
							// nothing to do on cancel
						}
				}
				// A cancel or unknown choice falls through to here and leaves this screen open.
				break;
			}
			case detailsRequestCode:
			{
				if (data.getStringExtra("RETURN_CHOICE").equals(mapChoice))
				{
					submitInfo = new Intent();
					submitInfo.putExtra("RETURN_CHOICE", mapChoice);
					setResult(RESULT_OK, submitInfo);
					finish();
				}
				else
				if (data.getStringExtra("RETURN_CHOICE").equals(editChoice))
				{
					// The edit screen's reply returns to the editRequestCode case, so a save or
					// delete made there still finishes this screen.
					Intent editLocation = new Intent(getApplicationContext(), LocationSave.class);
					editLocation.putExtra("itemIndex", itemIndex);
					startActivityForResult(editLocation, editRequestCode);
				}
				else
					if (data.getStringExtra("RETURN_CHOICE").equals(saveChoice))
					{
						submitInfo = new Intent();
						submitInfo.putExtra("RETURN_CHOICE", saveChoice);
						submitInfo.putExtra("itemIndex", itemIndex);
						submitInfo.putExtra("itemType", itemType);
						// Unlike the edit case, isHome comes from the details reply, and is false
						// when that extra is absent.
						submitInfo.putExtra("isHome", data.getBooleanExtra("isHome", false));
						submitInfo.putExtra("locInfo", data.getStringArrayListExtra("locInfo"));
						setResult(RESULT_OK, submitInfo);
						finish();
					}
					else
						if (data.getStringExtra("RETURN_CHOICE").equals(deleteChoice))
						{
							submitInfo = new Intent();
							submitInfo.putExtra("RETURN_CHOICE", deleteChoice);
							submitInfo.putExtra("itemIndex", itemIndex);
							submitInfo.putExtra("isHome", data.getBooleanExtra("isHome", false));
							setResult(RESULT_OK, submitInfo);
							finish();
						}
						else if (data.getStringExtra("RETURN_CHOICE").equals(timedOutChoice))
							MapManager.locationMap.showErrorDialog(this, "Unable to Load Weather Data For This Location", "");
				// A timed_out reply only shows an error through MapManager.locationMap, so this
				// screen stays open.
				break;
			}
			case eventRequestCode:
			{
				if (data.getStringExtra("RETURN_CHOICE").equals(cancelEventChoice))
				{
					// A canceled event is only logged, and this screen stays open.
					Log.i("EVENT RETURN", "CANCEL EVENT");
				}
				else
					if (data.getStringExtra("RETURN_CHOICE").equals(saveEventChoice))
					{
						Log.i("EVENT RETURN", "SAVE EVENT");
						
						submitInfo = new Intent();
						submitInfo.putExtra("RETURN_CHOICE", saveEventChoice);
						submitInfo.putExtra("itemIndex", itemIndex);
						submitInfo.putExtra("isHome", isHome);
						submitInfo.putExtra("itemType", itemType);
						// Date and time fields default to -1, so a reply without MINUTE is
						// forwarded with MINUTE -1; the string fields below are copied through as
						// null when absent.
						submitInfo.putExtra("DAY", data.getIntExtra("DAY", -1));
						submitInfo.putExtra("MONTH", data.getIntExtra("MONTH", -1));
						submitInfo.putExtra("YEAR", data.getIntExtra("YEAR", -1));
						submitInfo.putExtra("HOUR", data.getIntExtra("HOUR", -1));
						submitInfo.putExtra("MINUTE", data.getIntExtra("MINUTE", -1));
						// For a new location launched without logID this is 0.
						submitInfo.putExtra("curLogID", logId);
						submitInfo.putExtra("SAVE_WEATHER", data.getStringExtra("SAVE_WEATHER"));
						submitInfo.putExtra("LOCATION_GROUP", data.getStringExtra("LOCATION_GROUP"));
						submitInfo.putExtra("DEER_TYPE", data.getStringExtra("DEER_TYPE"));
						submitInfo.putExtra("DEER_POINTSL", data.getStringExtra("DEER_POINTSL"));
						submitInfo.putExtra("DEER_POINTSR", data.getStringExtra("DEER_POINTSR"));
						submitInfo.putExtra("AGE", data.getStringExtra("AGE"));
						submitInfo.putExtra("NAME", data.getStringExtra("NAME"));
						submitInfo.putExtra("DEER_AMOUNT", data.getStringExtra("DEER_AMOUNT"));
						submitInfo.putExtra("DEER_ACTIVITY", data.getStringExtra("DEER_ACTIVITY"));
						submitInfo.putExtra("DEER_KILL", data.getStringExtra("DEER_KILL"));
						submitInfo.putExtra("WEAPON_USED", data.getStringExtra("WEAPON_USED"));
						submitInfo.putExtra("HUNTING_METHOD", data.getStringExtra("HUNTING_METHOD"));;

						setResult(RESULT_OK, submitInfo);
						finish();
					}
				break;
			}
			// Request codes other than the three above are ignored.
			default:
				break;
			}
		}
	}

}
