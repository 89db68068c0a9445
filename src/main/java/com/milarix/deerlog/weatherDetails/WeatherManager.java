package com.milarix.deerlog.weatherDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.UpdateChecker;
import com.milarix.deerlog.LocationData;
import com.milarix.deerlog.LoginScreen;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.ParseCallback;
import com.milarix.deerlog.R;
import com.milarix.deerlog.ServerRequest;
import com.milarix.deerlog.locationDetails.LocationSave;

import java.util.Map;

import org.xml.sax.helpers.DefaultHandler;

//Manages all the weather tabs. 
public class WeatherManager extends TabActivity implements ParseCallback
{
	//Make these fields static so we can access them
	//from other activities such as WeatherHourly, WeatherCurrent, etc.
	public static WeatherResponse forecast;
	/**
	 * Set in onCreate and read by the tab activities. Only the last WeatherManager to run decides
	 * what the tabs show.
	 */
	public static LocationData location;
	/**
	 * The same value tags both the ServerRequest answered in handle() and the AddedPlace result
	 * answered in onActivityResult.
	 */
	private final int forecastRequestCode = 3;
	/**
	 * These are the RETURN_CHOICE values this screen hands back to its caller.
	 */
	private final String mapChoice = "map";
	private final String timedOutChoice = "timed_out";
	private final String saveChoice = "save";
	private final String deleteChoice = "delete";
	private Button goToMapButton;
	private Button editLocationButton;
	public LinearLayout hazardLayoutOne;
	private LinearLayout hazardLayoutTwo;
	TextView hazardTextOne;
	TextView hazardTextTwo;
	TextView hazardMoreOne;
	TextView hazardMoreTwo;
	String itemType;
	int itemIndex;
	boolean isHome;
	private String weatherType;
	ProgressDialog loadingDialog;
	boolean loaded = false;
	boolean finishing = false;

	private static View createTabView(
			final Context context,
        	final String text) 
	{
        // Inflated with no parent; the only thing filled in is the tab label.
        View view = LayoutInflater.from(context).inflate(R.layout.weather_tab_view, null);
        TextView tv = (TextView) view.findViewById(R.id.tabText);
        tv.setText(text);
        return view;
	}

	/**
	 * Only null becomes "--". An empty string is returned unchanged.
	 */
	public static String valueOrDash(String input) 
	{
		return input == null ? "--" : input;
	}

	/**
	 * Request codes other than forecastRequestCode are ignored. The tabs are added only here,
	 * after the data has arrived, because each tab reads the static forecast and location when it
	 * is created.
	 */
	@Override
	public final void handle(DefaultHandler data, int requestCode)
	{
		switch (requestCode) 
		{
		case forecastRequestCode:
			//Show buttons after info is loaded
            goToMapButton.setVisibility(View.VISIBLE);
            editLocationButton.setVisibility(View.VISIBLE);
			
			TabHost host = getTabHost();
			Intent intent;
			
			//Set up tab one -- current
			View tabviewCurrent = createTabView(host.getContext(), "Current");
			intent = new Intent().setClass(WeatherManager.this, WeatherCurrent.class);
			host.addTab(host.newTabSpec("current").setIndicator(tabviewCurrent).setContent(intent));

			//Set up tab two -- hourly 72
			View tabviewHourly = createTabView(host.getContext(), "Hourly 72");
			intent = new Intent().setClass(WeatherManager.this, WeatherHourly.class);
			host.addTab(host.newTabSpec("hourly").setIndicator(tabviewHourly).setContent(intent));
			
			//Set up tab three -- seven day
			View tabviewSeven = createTabView(host.getContext(), "7 Day");
			intent = new Intent().setClass(WeatherManager.this, WeatherSeven.class);
			host.addTab(host.newTabSpec("seven").setIndicator(tabviewSeven).setContent(intent));
			
			//Set up tab four -- solunar
			View tabviewSolunar = createTabView(host.getContext(), "Solunar");
			intent = new Intent().setClass(WeatherManager.this, WeatherSolunar.class);
			host.addTab(host.newTabSpec("solunar").setIndicator(tabviewSolunar).setContent(intent));

	        //Open the tab the caller asked for
	        host.setCurrentTabByTag(weatherType);
	        
	        //Handle alert information
	        if (forecast.extras.size() > 0)
	        {
	            findViewById(R.id.hazard_alert).setVisibility(View.VISIBLE);
	            hazardTextOne.setText(((Map) forecast.extras.get(0)).get("type").toString());
	            //Show the more information TextView and link to the dialog once
	            //data has been loaded. 
        		SpannableString content = new SpannableString("MORE INFO");
        		// Underlines the whole text, indexes 0 to 9 of "MORE INFO".
        		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	            // The listener is attached even when there is no desc. A click then shows "Unknown
	            // Hazard".
	            if (((Map) forecast.extras.get(0)).get("desc") != null) {
	                hazardMoreOne.setText(content);
	            }
	            hazardMoreOne.setOnClickListener(moreInfoListener);
	            
	        	//If there is more than 1 alert
	        	if (forecast.extras.size() > 1)
	        	{
	                hazardLayoutTwo.setVisibility(View.VISIBLE);
	                hazardTextTwo.setText(((Map) forecast.extras.get(1)).get("type").toString()); 
		            if (((Map) forecast.extras.get(1)).get("desc") != null) {
	                    hazardMoreTwo.setText(content);
		            }
	                hazardMoreTwo.setOnClickListener(moreInfoListener);
	        	}
	        	else
	        	{
	                hazardLayoutTwo.setVisibility(View.GONE);
	        	}
	        }
	        else 
	        {
	            findViewById(R.id.hazard_alert).setVisibility(View.GONE);
	        }
	        // The dialog exists only on the branch of onCreate that starts the request.
	        if (loadingDialog != null) loadingDialog.dismiss();
			break;
		}
	}
	
    private OnClickListener moreInfoListener = new OnClickListener()
    {
    	//Shows the description of the hazard whose 'MORE INFO' link was clicked
    	public void onClick(View view) 
    	{
    		String detailText = "Unknown Hazard";
    		Object desc = null;
    		// The clicked view's id picks the alert. Any other id leaves desc null and shows
    		// "Unknown Hazard".
    		switch (view.getId())
    		{
    		case R.id.hazardMoreOne:
    			desc = ((Map) forecast.extras.get(0)).get("desc");
    			break;
    		case R.id.hazardMoreTwo:
    			desc = ((Map) forecast.extras.get(1)).get("desc");
    			break;
    		}
    		if (desc != null)
    		{
    			detailText = desc.toString();
    		}

            new AlertDialog.Builder(WeatherManager.this)
            	.setTitle("Hazard Information")
            	.setMessage(detailText)
            	.setPositiveButton("OK", null)
            	.show();
    	}
    };

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The only request started with a result is AddedPlace, started from editLocationListener
		// with forecastRequestCode.
		super.onActivityResult(requestCode, resultCode, data); // What are we returning from?
		if (resultCode == Activity.RESULT_OK)
		{ // Did we get a successful result?
			switch (requestCode)
			{
                case forecastRequestCode:
                	//Return selection to position on map screen
        			if (data.getStringExtra("RETURN_CHOICE").equals(deleteChoice))
        			{
        				Intent i = new Intent();
        				i.putExtra("itemIndex", itemIndex);
        				i.putExtra("RETURN_CHOICE", deleteChoice);
        				setResult(Activity.RESULT_OK, i);
            			finish();
        			}
        			//Return selection to position on map screen
        			else if (data.getStringExtra("RETURN_CHOICE").equals(saveChoice))
        			{		
        				Intent i = new Intent();
        				i.putExtra("RETURN_CHOICE", saveChoice);
        				i.putExtra("itemIndex", itemIndex);
        				i.putExtra("itemType", itemType);
        				i.putExtra("isHome", isHome);
        				i.putExtra("locInfo", data.getStringArrayListExtra("locInfo"));
        				setResult(Activity.RESULT_OK, i);
            			finish();
        			} 
             		break; 
			}
		}
    }	

	@Override
	protected void onStart() 
	{
		super.onStart();

    	// Runs each time the activity becomes visible, not only on first creation.
    	UpdateChecker.checkForUpdate(this);
	}

	@Override
	public void onCreate(final Bundle pSavedInstanceState) 
	{
		super.onCreate(pSavedInstanceState);

        setContentView(R.layout.weather_manager);
        
        // A null tabHost sends the user to LoginScreen. On that path no extras are read and
        // location is left as it was.
        if (MapManager.tabHost == null)
        {
			Intent intent = new Intent(this, LoginScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
        }
        //If the main app has not been shut down
        else
        {
            //Show a please wait dialog when loading data
            loadingDialog = ProgressDialog.show(this, "Please wait...", "Loading Weather Data...", true);
            //This contains any extra information from whatever page called the weather manager
            Bundle extras = getIntent().getExtras();
            // The starting intent must carry extras with itemIndex, isHome, weatherType, itemType,
            // lat and lon.
            itemIndex = extras.getInt("itemIndex");
            isHome = extras.getBoolean("isHome");
            weatherType = extras.getString("weatherType");
            goToMapButton = (Button) this.findViewById(R.id.goToMap);
            editLocationButton = (Button) this.findViewById(R.id.editLocation);
            hazardLayoutOne = (LinearLayout) this.findViewById(R.id.hazardLayoutOne);
            hazardLayoutTwo = (LinearLayout) this.findViewById(R.id.hazardLayoutTwo);
            hazardTextOne = (TextView) this.findViewById(R.id.hazardTextOne);
            hazardTextTwo = (TextView) this.findViewById(R.id.hazardTextTwo);
            hazardMoreOne = (TextView) this.findViewById(R.id.hazardMoreOne);
            hazardMoreTwo = (TextView) this.findViewById(R.id.hazardMoreTwo);
            //Attach the selected location to a public variable now. 
        	if (isHome)  
        	{
	        	location = MapManager.currentLocation; 
        	}
        	else
        	{
	        	// itemIndex must be a valid index into MapManager.displayedLocations.
	        	location = (LocationData) MapManager.displayedLocations.get(itemIndex); 
        	}
            //If it is a new place they want to add the edit
            //button becomes a save button.
            itemType = extras.getString("itemType");
        	// itemType must be non-null here and again in editLocationListener.
        	if (itemType.equals("new")) 
        	{
        		editLocationButton.setText("Save");
        	}

    		//Hook up the button listeners
            goToMapButton.setOnClickListener(goToMapListener);
            editLocationButton.setOnClickListener(editLocationListener);
           
    		//Initiate a long running forecast request
            boolean locationSuccess = false;
            // Any exception while building or sending the request is reported to the caller as
            // timed_out, and the screen closes.
            try 
            {
            	ForecastHandler forecastReqHandler = new ForecastHandler();
		        ServerRequest forecastReq = new ServerRequest(this, forecastReqHandler, forecastRequestCode, "this location's weather information");
		        forecastReq.setAction("GET");
		        forecastReq.setLatitude(extras.getDouble("lat"));
			    forecastReq.setLongitude(extras.getDouble("lon"));
		        forecastReq.send("forecast/");
		        forecast = forecastReqHandler.getResponse();
		        locationSuccess = true;
		} // try 
		catch (Exception e) {
			//Any failure is reported back as a time out below
		}
	    if (locationSuccess == false)
	    {
            loadingDialog.dismiss();
            Intent i = new Intent();
            i.putExtra("RETURN_CHOICE", timedOutChoice);
			setResult(Activity.RESULT_OK, i);
			finish();
	    }
        }
	}
    private OnClickListener goToMapListener = new OnClickListener()
    {
    	//Returns to the map screen
    	public void onClick(View view) 
    	{
            Intent i = new Intent();
            i.putExtra("RETURN_CHOICE", mapChoice);
			setResult(Activity.RESULT_OK, i);
			finish();
    	}
    };	
    
    private OnClickListener editLocationListener = new OnClickListener()
    {
    	//Opens the edit screen for this location; its result arrives in onActivityResult
    	public void onClick(View view) 
    	{
    		// A "new" item opens the edit screen in "nameless" mode; anything else uses "edit".
    		String currentMode = "edit";
    		if (itemType.equals("new")) 
    		{
    			currentMode = "nameless";
    		}
            Intent i = new Intent(WeatherManager.this, LocationSave.class);
            i.putExtra("RETURN_CHOICE", saveChoice);
            i.putExtra("itemIndex", itemIndex);
            i.putExtra("itemType", itemType);
            i.putExtra("isHome", isHome);
            //Put this location's info into the bundle so we can create it
            i.putExtra("placeName", location.getName());
            i.putExtra("currentMode", currentMode);
			// Reuses forecastRequestCode, so onActivityResult treats the edit result under that
			// same case.
			startActivityForResult(i, forecastRequestCode); // Make the request, with result
    	}
    };	
}
