/*
 * Saves a location by choosing a quick name from MapManager's scoutmark list and a category,
 * instead of typing text. onCreate builds category choices without codes 100 and 101, sets both
 * picker buttons to their prompts, and attaches listener objects that hold this activity. Picker
 * replies arrive in onActivityResult, which updates the matching button and the label remembered
 * for it. saveAndFinish then packs the current choices with buildLocationInfo into a "save" result
 * for the caller.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milarix.deerlog.LocationData;
import com.milarix.deerlog.LoginScreen;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;

import java.util.ArrayList;

public class LocationSaveQuick extends Activity {
	
	/**
	 * onActivityResult tells category replies from name replies by these two request codes.
	 */
	final int categoryRequestCode = 1;
	
	final int nameRequestCode = 2;
	
	Button nameButton, categoryButton;
	
	/**
	 * Each label array is parallel to its code array; the category pair comes from
	 * filterCategories and the quick pair comes directly from MapManager.
	 */
	public String[] categoryLabels, categoryCodes, quickLabels, quickCodes;
	
	LocationData location;
	
	AlertDialog.Builder dialogBuilder;
	
	Button cancelSelectionButton;
	Button saveButton;
	
	private final String cancelChoice = "cancel";
	private final String saveChoice = "save";
	
	/**
	 * Label last shown on the category button, restored when a picker reply has no data; nameLabel
	 * does the same for the name button.
	 */
	String categoryLabel;
	
	String namePrompt, categoryPrompt;
	
	String itemType;
	
	String nameLabel;
	
	int itemIndex;
	
	boolean isHome;
	
	private View.OnClickListener cancelListener = new QuickCancelListener(this);
	
	private View.OnClickListener saveListener = new QuickSaveClickListener(this);
	
	DialogInterface.OnClickListener dialogListener = new QuickDismissListener(this);
	
	private View.OnClickListener categoryListener = new QuickPickCategoryListener(this);
	
	private View.OnClickListener nameListener = new QuickPickSignListener(this);
	
	/*
	 * Remove the categories with the codes 100 and 101 from the category choices.
	 */
	private void filterCategories()
	{
		int i;
		String value;
		ArrayList<String> categoryNames = new ArrayList<String>();
		ArrayList<String> categoryValues = new ArrayList<String>();
		
		// For ids {"5","100","7"} with names {A,B,C}, this keeps codes {"5","7"} and labels {A,C}.
		// MapManager.categories must be at least as long as categoryIds.
		for (i=0; i<MapManager.categoryIds.length; i++)
		{
			value = MapManager.categoryIds[i];
			
			if (value.equals("100") == false && value.equals("101") == false)
			{
				categoryValues.add(MapManager.categoryIds[i]);
				categoryNames.add(MapManager.categories[i]);
			}
		}
		
		categoryLabels = categoryNames.toArray(new String[categoryNames.size()]);
		categoryCodes = categoryValues.toArray(new String[categoryValues.size()]);
	}
	
	/*
	 * Method returns an arraylist with the selected quick name in brackets (or the name the location
	 * already possesses), the category code, the quick name's code (or "0") and the description.
	 */
	final ArrayList buildLocationInfo()
    {
    	ArrayList<String> locInfo = new ArrayList<String>();
    	// categoryIndex defaults to the first filtered code. quickIndex -1 means no quick name
    	// matched the button text, as when the name prompt is still shown.
    	int i, categoryIndex = 0, quickIndex = -1;
    	
    	for (i=0; i<categoryLabels.length; i++)
    		if (categoryButton.getText().equals(categoryLabels[i]))
    			categoryIndex = i;
    	
    	for (i=0; i<quickLabels.length; i++)
    		if (nameButton.getText().equals(quickLabels[i]))
    			quickIndex = i;;
    	
    	// A matched quick label such as Oak is sent as "[Oak]", otherwise the location keeps its
    	// current name.
    	if (quickIndex >= 0)
    		locInfo.add("[" + quickLabels[quickIndex] + "]");
    	else
    		locInfo.add(location.getName());
    	
    	locInfo.add(categoryCodes[categoryIndex]);
    	
    	// The quick name's code takes position 2, and "0" marks that no quick name was chosen.
    	if (quickIndex >= 0)
    		locInfo.add(quickCodes[quickIndex]);
    	else
    		locInfo.add("0");

		// This screen has no description field, so the location's stored value is passed through.
		locInfo.add(location.getDescription());
    	
    	return locInfo;
    }
	
	/*
	 * Returns the chosen location info to the caller and finishes the activity.
	 */
	static void saveAndFinish(LocationSaveQuick quick)
	{
		Intent submitInfo = new Intent();
		submitInfo.putExtra("RETURN_CHOICE", "save");
		submitInfo.putExtra("itemIndex", quick.itemIndex);
		submitInfo.putExtra("itemType", quick.itemType);
		submitInfo.putExtra("isHome", quick.isHome);
		submitInfo.putExtra("locInfo", quick.buildLocationInfo());
		quick.setResult(RESULT_OK, submitInfo);
		quick.finish();
	}
	
	/*
	 * Breakdown the request code an set the button to the pending result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	String result;
    	
    	switch (requestCode)
    	{
    	case categoryRequestCode:
    		// resultCode is not checked; a reply without data restores the last label, and one
    		// with data shows its returnedString.
    		if (data == null) 
    			result = categoryLabel;
    		else 
    			result = data.getStringExtra("returnedString");
    		categoryButton.setText(result);
    		categoryLabel = result;
    		break;
    		
    	case nameRequestCode:
    		if (data == null)
    			result = nameLabel;
    		else result = data.getStringExtra("returnedString");
    		nameButton.setText(result);
    		nameLabel = result;
    		break;
    	}
    }
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_location_quick);
		// Without MapManager.tabHost the login screen is started with CLEAR_TOP, and nothing below
		// runs.
		if (MapManager.tabHost == null)
		{
			Intent launchIntent = new Intent(this, LoginScreen.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
		}
		else {
			categoryPrompt = getResources().getString(R.string.category_prompt);
			namePrompt = getResources().getString(R.string.name_prompt);
			
			// Must run before any save, because buildLocationInfo indexes the filtered arrays.
			filterCategories();
			
			quickLabels = MapManager.scoutmarkNames;
			quickCodes = MapManager.scoutmarkIds;
			
			/*
			 * This is the index in the locations list
			 */
			
			Bundle launchData = getIntent().getExtras();
			
			itemIndex = launchData.getInt("itemIndex");
			isHome = launchData.getBoolean("isHome");
			itemType = launchData.getString("itemType");
			
			// With isHome false, itemIndex must be a valid index into displayedLocations.
			if (isHome)
				location = MapManager.currentLocation;
			else
				location = MapManager.displayedLocations.get(itemIndex);
			
			cancelSelectionButton = (Button) findViewById(R.id.cancelSelection);
			saveButton = (Button) findViewById(R.id.saveLocation);
			
			// Both buttons have the id openNotepad, so each lookup is scoped to its own container.
			nameButton = (Button) findViewById(R.id.editName).findViewById(R.id.openNotepad);
			categoryButton = (Button) findViewById(R.id.editCategory).findViewById(R.id.openNotepad);
			
			TextView titleText = (TextView) findViewById(R.id.quickTitleText);
			titleText.setText(location.getName());

			// Starting on the prompts means an untouched save sends the first filtered category
			// code and keeps the location's own name with code "0".
			categoryLabel = categoryPrompt;
			categoryButton.setText(categoryPrompt);
			
			nameLabel = namePrompt;
			nameButton.setText(namePrompt);
			
	    	dialogBuilder = new AlertDialog.Builder(this);
	    	
	    	cancelSelectionButton.setOnClickListener(cancelListener);
			saveButton.setOnClickListener(saveListener);
			
			categoryButton.setOnClickListener(categoryListener);
			
			nameButton.setOnClickListener(nameListener);
			
		}
	}
}
