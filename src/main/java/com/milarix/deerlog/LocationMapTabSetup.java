/*
 * Finishes startup on the main thread: switches to the location map tab, wires that activity to
 * the manager, shows displayedLocations as markers and builds the time selector. It then sizes the
 * four toolbar buttons to their icons, hooks up their listeners and shows the toolbar. After that
 * it starts the location timeout check and the background fetches of logs and groups. Finally it
 * prompts when every location is marked and reports a failed load. Work runs only while
 * needsLocation is set, and it clears that flag.
 */
package com.milarix.deerlog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

final class LocationMapTabSetup implements Runnable {

	final TabSwitchTask task;

	LocationMapTabSetup(TabSwitchTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (MapManager.needsLocation) {
			// Switch to the location map tab.
			MapManager.tabHost.setCurrentTabByTag("location_map");
			task.manager.findViewById(R.id.location_cover).setVisibility(View.GONE);
			// The activity is looked up after the tab switch above, because getActivity is given
			// the now-current tag.
			MapManager.locationMap = (LocationMap)task.manager.getLocalActivityManager().getActivity(MapManager.tabHost.getCurrentTabTag());
			MapManager.locationMap.mapManager = task.manager;
			MapManager.locationMap.setupZoomControls(MapManager.locationMap.mapView);
			MapManager.markerLocations = new ArrayList<LocationData>();
			// markerLocations now refers to the same list as displayedLocations, so adding to one adds
			// to the other.
			MapManager.markerLocations = MapManager.displayedLocations;
			MapManager.locationMap.refreshMyLocation();
			MapManager.locationMap.showLocations(MapManager.markerLocations);
			MapManager.locationMap.clearOverlays();
			MapManager.locationMap.timeSelector = new TimeSelectorView(MapManager.locationMap);
			
			MapManager.registerTabChangeListener(task.manager);
			MapManager.lastMapTabTag = "location_map";

			// Set up the logout button
			View btnLogout = task.manager.findViewById(R.id.btnLogout);
			View imgLogout = task.manager.findViewById(R.id.imgLogout);
			// Each button takes its icon's measured size, so the icons need a finished layout pass
			// first; before one, both sizes are zero.
			RelativeLayout.LayoutParams logoutLayoutParams = new RelativeLayout.LayoutParams(imgLogout.getMeasuredWidth(), imgLogout.getMeasuredHeight());
			btnLogout.setLayoutParams(logoutLayoutParams);
			btnLogout.setOnClickListener(task.manager.returnListener);

			// Set up the help button
			View btnHelp = task.manager.findViewById(R.id.btnHelp);
			View imgHelp = task.manager.findViewById(R.id.imgHelp);
			RelativeLayout.LayoutParams helpLayoutParams = new RelativeLayout.LayoutParams(imgHelp.getMeasuredWidth(), imgHelp.getMeasuredHeight());
			btnHelp.setLayoutParams(helpLayoutParams);
			btnHelp.setOnClickListener(task.manager.helpListener);

			// Set up the list button
			View btnLocations = task.manager.findViewById(R.id.btnLocations);
			View imgLocations = task.manager.findViewById(R.id.imgLocations);
			RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(imgLocations.getMeasuredWidth(), imgLocations.getMeasuredHeight());
			btnLocations.setLayoutParams(listLayoutParams);
			btnLocations.setOnClickListener(task.manager.listListener);

			// Set up the search button
			View btnSearch = task.manager.findViewById(R.id.btnSearch);
			View imgSearch = task.manager.findViewById(R.id.imgSearch);
			RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(imgSearch.getMeasuredWidth(), imgSearch.getMeasuredHeight());
			btnSearch.setLayoutParams(searchLayoutParams);
			btnSearch.setOnClickListener(task.manager.mapSearchToggleListener);

			MapManager.toolbarLayout.setVisibility(View.VISIBLE);

			if (MapManager.displayedLocations.size() == 0) {
				task.manager.setupTabs(false);
			}
			// Cleared before the fetches start, so this block runs once even if the task is posted
			// again.
			MapManager.needsLocation = false;
			task.manager.scheduleLocationTimeoutCheck();
			MapManager.dismissProgress();
			MapManager.fetchMyLogs(task.manager);
			MapManager.fetchGroups(task.manager);

			// Stays true only while every place is marked
			boolean allMarked = true;
			// An empty list leaves allMarked true, so the no-saved-locations dialog also shows
			// when there are no places at all.
			for (LocationData item : MapManager.displayedLocations) allMarked = (!item.isMarked() ? false : allMarked);
			if (allMarked) {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.manager);
				builder.setTitle("No Saved Locations");
				builder.setMessage("Tap the blue dot, then the arrow, to check out in-depth weather, solunar and more at your location!");
				builder.setNeutralButton("OK", new NoLocationsDialogListener(this));
				builder.show();
			}
			
			// loaded starts true in TabSwitchTask, so this error shows only when something has set
			// it false.
			if (!task.loaded) MapManager.locationMap.showErrorDialog(MapManager.locationMap, "Unable to Load Locations", "Relocate for a better connection, log out and log back in to try again.");
		}
	}
}
