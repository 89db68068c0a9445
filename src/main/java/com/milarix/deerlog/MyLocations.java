/*
 * Activity that lists the user's saved places, grouped into one section per category and read from
 * MapManager's shared static lists. If MapManager has no tab host, it starts LoginScreen and
 * builds nothing. Otherwise onCreate sets the title by tab mode and shows the current place. It
 * then calls addSection for each category allowed on the active tab. addSection filters locations
 * by type and builds a fixed-height ListView. It records the section's place ids in sections,
 * whose index is also the ListView's id.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyLocations extends Activity {

	Context context;
	/**
	 * categoryIds and categoryNames are parallel arrays taken from MapManager; index ps of one
	 * matches index ps of the other.
	 */
	private static String[] categoryIds;
	private static String[] categoryNames;
	/**
	 * Counts every addSection call, including categories that produced no list, so it can exceed
	 * sections.size().
	 */
	public int sectionCount = 0;
    private AdapterView.OnItemClickListener itemClickListener = new LocationPickListener(this);
    /**
     * Refers to MapManager.locations itself, a raw list of LocationData.
     */
    ArrayList locations;
    /**
     * One list of place ids per shown section, in the order added; entry n's index equals the id
     * of that section's ListView.
     */
    ArrayList sections;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mylocations_main);
		
		// With no tab host, the login screen is started with CLEAR_TOP and no sections are built;
		// this activity is not finished here.
		if(MapManager.tabHost == null) {
    		Intent intent = new Intent(this, LoginScreen.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
		} else {
			
			locations = MapManager.locations;
			// context is the activity currently shown in MapManager's tab host, not this activity.
			context = ((MapManager) MapManager.tabHost.getContext()).getLocalActivityManager().getCurrentActivity();
			// Modes 0 and 1 both read My Locations and mode 2 reads ScentCone Locations; any other
			// mode keeps the layout's title.
			switch(MapManager.tabMode) {
				case 0:
					((TextView)findViewById(R.id.myLocationsTitle)).setText("My Locations");
					break;
				case 1:
					((TextView)findViewById(R.id.myLocationsTitle)).setText("My Locations");
					break;
				case 2:
					((TextView)findViewById(R.id.myLocationsTitle)).setText("ScentCone Locations");
					break;
			}
			
			categoryNames = MapManager.categories;
			categoryIds = MapManager.categoryIds;
			
			// When currentLocation is null, the current-place row keeps the visibility set in the
			// layout.
			if(MapManager.currentLocation != null) {
				String curLocation = MapManager.currentLocation.getName();
				if(curLocation != null) {
					LinearLayout curLocLayout = (LinearLayout) findViewById(R.id.currentLoc_layout);
					curLocLayout.setVisibility(View.VISIBLE);
					// Names over 33 characters are cut to 33 plus an ellipsis, so a 40-character
					// name becomes 36.
					if(curLocation.length() > 33) {
						curLocation = curLocation.substring(0, 33) + "...";
					}
					TextView curLocText = (TextView) findViewById(R.id.myCurrentLocationText);
					curLocText.setText(curLocation);
				} else {
					LinearLayout curLocLayout = (android.widget.LinearLayout) findViewById(R.id.currentLoc_layout);
					curLocLayout.setVisibility(View.GONE);
				}
			}
			
			LinearLayout currentLocBtn = (LinearLayout) findViewById(R.id.currentLocBtn);
			currentLocBtn.setOnClickListener(new LocationsHomeClickListener(this));
			
			sections = new ArrayList();
			// The tab tag picks which categories appear; a tag other than scentcone, location_map
			// or radar adds no sections.
			String activeTab = MapManager.tabHost.getCurrentTabTag();
			for(int ps = 0; ps < categoryNames.length; ps++) {
				// Integer.valueOf throws NumberFormatException if a category id is not numeric,
				// which aborts onCreate.
				int sectionTypeId = Integer.valueOf(categoryIds[ps]);
				if(activeTab.equals("scentcone")) {
					// Types 100 and 101 are not listed on the ScentCone tab
					if(sectionTypeId != 100 && sectionTypeId != 101) {
						addSection(sectionTypeId, categoryNames[ps]);
					}
				} else if(activeTab.equals("location_map") || activeTab.equals("radar")) {
					addSection(sectionTypeId, categoryNames[ps]);
				}
			}
		}
	}

	/**
	 * Builds one titled section for category sectionId and appends it to main_layout; a category
	 * with no unmarked places adds nothing to the screen or to sections.
	 */
	private void addSection(int sectionId, String sectionTitle) {
		// Set the layout for the section header
	    TextView sectionHeader = new TextView(getApplicationContext());
	    LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sectionHeader.setTextSize(16);
		sectionHeader.setBackgroundColor(0xFF98968A);
		sectionHeader.setTextColor(0xFFE0DDCA);
		sectionHeader.setText(sectionTitle);
	    sectionHeader.setPadding(10, 10, 10, 10);
	    sectionHeader.setLayoutParams(headerParams);
	    
	    // Add the location names in this section to a list
	    ArrayList locationNames = new ArrayList();
    	ArrayList locationIds = new ArrayList();

	    // Marked places are skipped. locationIds and locationNames are filled in step, so row n of
	    // the list maps to locationIds entry n.
	    for(int pl = 0; pl < locations.size(); pl++) {
	    	// The Integer from valueOf is unboxed for this comparison, so values are compared, not
	    	// references.
	    	if(Integer.valueOf(((LocationData) locations.get(pl)).getType()) == sectionId && !((LocationData) locations.get(pl)).isMarked()) {
	    		locationIds.add(Integer.valueOf(((LocationData) locations.get(pl)).getId()));
	    		String locName = ((LocationData) locations.get(pl)).getName();
	    		if(locName == null) {
	    			locName = "";
	    		}
	    		if(locName.length() > 33) {
	    			locName = locName.substring(0, 33) + "...";
	    		}
	    		locationNames.add(locName);
	    	}
	    }

	    
	    // Empty sections are skipped entirely, so every entry in sections has a ListView.
	    if(locationNames.size() > 0) {
    		sections.add(locationIds);
        	String [] finalLocationNames = (String[]) locationNames.toArray(new String[0]);
    	    // Add the spinner adapter to the list
    	    ListView locationList = new ListView(getApplicationContext());
    	    // Rows are the truncated names, and row n matches locationIds entry n.
    	    ListAdapter adapter = new LocationSpinnerAdapter(this, MyLocations.this, finalLocationNames);
    	    locationList.setCacheColorHint(Color.TRANSPARENT);
    	    locationList.setAdapter(adapter);
    	    locationList.setOnItemClickListener(itemClickListener);
    	    locationList.setFooterDividersEnabled(false);
    	    locationList.setScrollContainer(false);
    	    int[] colors = {0xFFC0C3C0, 0xFFC0C3C0, 0xFFC0C3C0};
    	    GradientDrawable gd = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
    	    locationList.setDivider(gd);
    	    locationList.setDividerHeight(1);
    	    // Row height scales with screen density: 160 dpi gives round(160/4.1) = 39 px, and 320
    	    // dpi gives 78 px.
    	    double densityDpi = getResources().getDisplayMetrics().densityDpi;
    	    int rowHeight = (int) Math.round(densityDpi/4.1);
    	    int listHeight = rowHeight;
    	    // A single row keeps listHeight at rowHeight. For n rows the height is n rows plus n-1
    	    // one-pixel dividers, so 3 rows of 39 px give 117 + 2 = 119 px and every row fits
    	    // without scrolling.
    	    if(!(locationNames.size() == 0) && !(locationNames.size() == 1)) {
    	    	if(locationNames.size() > 1) {
    	    		listHeight = (rowHeight * locationNames.size()) + ((locationNames.size() - 1) * locationList.getDividerHeight());
    	    	} else {
    	    		listHeight = 0;
    	    	}
    	    }
    	    LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, listHeight);
    	    locationList.setLayoutParams(listParams);
    		// The id is this section's index in sections, so the first shown list gets id 0.
    		locationList.setId(sections.size()-1);
    	    
    	    LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);
    	    LinearLayout sectionLayout = new LinearLayout(this);
    	    LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	    sectionLayout.setOrientation(LinearLayout.VERTICAL);
    	    sectionLayout.setBackgroundResource(R.drawable.notepad_bkgd);
    	    sectionParams.setMargins(0, 25, 0, 0);
    	    sectionLayout.setLayoutParams(sectionParams);
    	    sectionLayout.addView(sectionHeader);
    	    sectionLayout.addView(locationList);
    	    sectionLayout.bringChildToFront(locationList);
    	    mainLayout.addView(sectionLayout);
    	    
	    	
	    }
	    
	    // Incremented even when the section was skipped as empty.
	    sectionCount++;
	}

}
