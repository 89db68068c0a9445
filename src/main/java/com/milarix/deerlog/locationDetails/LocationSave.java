/*
 * Edits a location's name, category and description and returns them to the activity that started
 * it as a "save" result. onCreate resolves the LocationData from MapManager, either the home place
 * or a displayedLocations entry, and fills the fields. Unless itemType is "new", it also preloads
 * the stored category label and description. The category button opens a picker through
 * PickCategoryListener, and onActivityResult shows the returned label. saveAndFinish reads the
 * fields through buildLocationInfo, and the listener classes receive this activity and use its
 * package-private members.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milarix.deerlog.LocationData;
import com.milarix.deerlog.LoginScreen;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;

import java.util.ArrayList;

public class LocationSave extends Activity {
	/*
	 * This view lets the user name, categorize and describe a location before saving it.
	 */
	
	/*
	 * Request code for picking a category
	 */
	final int categoryRequestCode = 1;
	
	
	/*
	 * result choices
	 */
	private final String cancelChoice = "cancel";
	private final String saveChoice = "save";
	private final String deleteChoice = "delete";
	
	/**
	 * Parallel arrays taken from MapManager, where the label at index i names the code at index i,
	 * which both the category lookups here rely on.
	 */
	public String[] categoryLabels, categoryCodes;

	/**
	 * Label currently on the category button, restored when the picker replies without data.
	 */
	private String selectedCategory;
	
	private LocationData location;
	
	private Button cancelSelectionButton;
	private Button saveButton;
	private Button deleteButton;
	
	EditText nameEdit;
	EditText descriptionEdit;
	
	Button categoryButton;
	
	private TextView titleText;

	AlertDialog.Builder dialogBuilder;
	
	/*
	 * Variables for saving
	 */
	

	String itemType = "";
	
	String categoryPrompt;
	
	/**
	 * Starts as the desc_title text and becomes the stored description when one exists.
	 */
	String descriptionText = "";
	
	int itemIndex;
	
	boolean isHome;
	
	String yesLabel = "Yes", noLabel = "No";
	
	private View.OnClickListener cancelListener = new CancelSaveListener(this);
	
	private View.OnClickListener saveListener = new SaveClickListener(this);
	
	private View.OnClickListener deleteListener = new DeleteClickListener(this);
	
	

	/*
	 * Method returning an ArrayList with the name of this location, the code of the
	 * selected category, a "0" placeholder and the description.
	 */
	final ArrayList buildLocationInfo()
    {
    	ArrayList<String> locInfo = new ArrayList<String>();
    	int i, index = 0;
    	
    	// Picks the last label equal to the button text; if none matches, for example while the
    	// category prompt is still shown, index stays 0 and the first code is sent.
    	for (i=0; i<categoryLabels.length; i++)
    		if (categoryButton.getText().equals(categoryLabels[i]))
    			index = i;
    	
    	locInfo.add(nameEdit.getText().toString());
    	
    	locInfo.add(categoryCodes[index]);
    	
    	// Position 2 is where LocationSaveQuick puts a quick-name code, so both screens send the
    	// same four-entry layout.
    	locInfo.add("0");
    	
    	// Text still equal to desc_title counts as no description, so an empty string is sent.
    	if (descriptionEdit.getText().toString().equals(getString(R.string.desc_title)))
    		locInfo.add("");
    	else
    		locInfo.add(descriptionEdit.getText().toString());
    	
    	return locInfo;
    }
	
	/*
	 * Returns the entered location info to the caller and finishes the activity.
	 */
	static void saveAndFinish(LocationSave save)
	{
		Intent submitInfo = new Intent();
		// The literal matches the "save" choice that LocationOptions checks for.
		submitInfo.putExtra("RETURN_CHOICE", "save");
		submitInfo.putExtra("itemIndex", save.itemIndex);
		submitInfo.putExtra("itemType", save.itemType);
		submitInfo.putExtra("isHome", save.isHome);
		submitInfo.putExtra("locInfo", save.buildLocationInfo());
		save.setResult(RESULT_OK, submitInfo);
		save.finish();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	String result;
    	
    	switch (requestCode)
    	{
    	case categoryRequestCode:
    		// resultCode is not checked, so a reply without data keeps the previous selection, and
    		// one with data shows its returnedString.
    		if (data == null)
    			result = selectedCategory;
    		else result = data.getStringExtra("returnedString");
    		categoryButton.setText(result);
    		selectedCategory = result;
    		break;
    	}
    }
	
	/*
	 * This method checks the itemType label passed from the view event clicked
	 * and fills the save_location layout. A new location shows the category prompt,
	 * otherwise the existing category and description are preloaded.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_location);
		// Without MapManager.tabHost the login screen is started with CLEAR_TOP, and nothing below
		// runs.
		if (MapManager.tabHost == null)
		{
			Intent launchIntent = new Intent(this, LoginScreen.class);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(launchIntent);
		}
		else {
			Bundle launchData = getIntent().getExtras();
			itemIndex = launchData.getInt("itemIndex");
			itemType = launchData.getString("itemType");
			isHome = launchData.getBoolean("isHome");
			
			// itemIndex must be a valid index into displayedLocations, because no bounds check is made
			// here.
			if (isHome)
				location = MapManager.currentLocation;
			else
				location = MapManager.displayedLocations.get(itemIndex);
			
			categoryPrompt = getResources().getString(R.string.category_prompt);
			
			categoryLabels = MapManager.categories;
			categoryCodes = MapManager.categoryIds;
			
			cancelSelectionButton = (Button) findViewById(R.id.cancelSelection);
			titleText = (TextView) findViewById(R.id.titleText);
			saveButton = (Button) findViewById(R.id.saveLocation);
			nameEdit = (EditText) findViewById(R.id.editName);
			// The openNotepad button is searched for inside the editCategory view, so a view with
			// the same id elsewhere in the layout cannot be picked up.
			categoryButton = (Button) findViewById(R.id.editCategory).findViewById(R.id.openNotepad);
			descriptionEdit = (EditText) findViewById(R.id.editDescription);
			
			descriptionEdit.setOnFocusChangeListener(descriptionFocusListener);
			descriptionText = getString(R.string.desc_title);
			
			deleteButton = (Button) findViewById(R.id.deleteLocation);
			
			titleText.setText(location.getName());
			
			if (itemType.equals("new"))
				deleteButton.setVisibility(Button.GONE);
			
			
			
			dialogBuilder = new AlertDialog.Builder(this);
			
			
			categoryButton.setOnClickListener(new PickCategoryListener(this));
			
			if (itemType.equals("new") != true)
			{
				for (int i=0; i<categoryCodes.length; i++)
				{
					// Codes are strings, so the numeric type is converted first; type 5 matches
					// code "5". If no code matches, selectedCategory stays null and the button
					// keeps its layout text.
					if (categoryCodes[i].equals(String.valueOf(location.getType())))
					{
						categoryButton.setText(categoryLabels[i]);
						selectedCategory = categoryLabels[i];
					}
				}
			} else { 
				
				selectedCategory = categoryPrompt;
				categoryButton.setText(categoryPrompt);
	
	    	}

	    	nameEdit.setText(location.getName());
	    	// Only a non-empty stored description replaces the placeholder text.
	    	if (location.getDescription() != null && location.getDescription().equals("") == false)
	    	{
	    		descriptionEdit.setText(location.getDescription());
	    		descriptionText = location.getDescription();
	    	}

	    	
			cancelSelectionButton.setOnClickListener(cancelListener);
			saveButton.setOnClickListener(saveListener);

			deleteButton.setOnClickListener(deleteListener);
			
		}
	}
	
	
	DialogInterface.OnClickListener yesListener = new DeleteResultListener(this);
	
	DialogInterface.OnClickListener noListener = new DismissDialogListener(this);
	
	/**
	 * Though declared after onCreate, this field is set during construction, so it is non-null
	 * when onCreate attaches it.
	 */
	private View.OnFocusChangeListener descriptionFocusListener = new DescriptionFocusListener(this);
}
