/*
 * Runs on the main thread to show a weather info bubble for the selected place on the map.
 * LocationUpdateTask posts it. When the weather result carries a status message, the bubble shows
 * that message. Otherwise it shows the temperature, the icon and the action button. The bubble is
 * anchored at the map's lastItem point and also recorded in MapManager.infoBubbles. eventPending
 * is cleared on both the success and the error path.
 */
package com.milarix.deerlog;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.maps.MapView;

final class LocationUpdateRunnable implements Runnable {

	final LocationUpdateTask task;
	
	LocationUpdateRunnable(LocationUpdateTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Both a result and hasWeather are required; otherwise only an error message is shown.
		if(task.weather != null && task.hasWeather == true) {
			task.map.clearOverlays();
    	    task.map.infoBubble = new AlertBubbleView(task.map);
    		String placeTitle = "";
    		if(MapManager.selectedLocation.getName() != null) {
    			placeTitle = MapManager.selectedLocation.getName();
    		}
    		// Titles over 24 characters are cut to the first 24 plus an ellipsis, so a
    		// 30-character name becomes 27 characters.
    		if(placeTitle.length() > 24) {
    			placeTitle = placeTitle.substring(0, 24) + "...";
    		}
    		String alertMessage = "";
    		// A non-empty status message replaces the temperature view: the action button is
    		// hidden and smaller text is used.
    		if(!task.weather.getStatusMessage().equals("")) {
        		task.map.infoBubble.actionButton.setVisibility(View.GONE);
    			alertMessage = task.weather.getStatusMessage();
    			task.map.infoBubble.alertText.setTextSize(14);

    		} else {
    			String weatherIcon = task.weather.getIcon();
    			alertMessage = task.weather.getTemperature() +"\u2109";
    			task.map.infoBubble.alertText.setTextSize(20);
    			task.map.infoBubble.setOnTouchListener(task.map.listener);
    			// Finds the drawable whose resource name equals the icon string; getIdentifier
    			// returns 0 when no such drawable exists.
    			int intRes = task.map.getResources().getIdentifier(weatherIcon, "drawable", "com.milarix.deerlog");
    			task.map.infoBubble.weatherIcon.setImageResource(intRes);
        		task.map.infoBubble.actionButton.setVisibility(View.VISIBLE);
        		task.map.infoBubble.actionButton.setOnClickListener(task.map.clickListener);
        		// Hazard shows the hazard mark and shifts the icon 10 px right.
        		if(task.weather.isHazard()) {
        			task.map.infoBubble.hazardMark.setVisibility(View.VISIBLE);
        			task.map.infoBubble.weatherIcon.setPadding(10,0,0,0);
        		} else {
        			task.map.infoBubble.hazardMark.setVisibility(View.GONE);
        			task.map.infoBubble.weatherIcon.setPadding(0,0,0,0);
        		}
    		}
    		task.map.infoBubble.alertText.setText(alertMessage);
    		task.map.infoBubble.titleText.setText(placeTitle);
	    	// The close button clears the map overlays through CloseLocationListener, which
	    	// reaches the map via this runnable's task.
	    	task.map.infoBubble.closeButton.setOnClickListener(new CloseLocationListener(this));
			task.map.mapView.addView(task.map.infoBubble, new MapView.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, task.map.lastItem.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
    		MapManager.infoBubbles.add(task.map.infoBubble);
	    	// addingLocation is reset only here on success; the error branch leaves it as it was.
	    	MapManager.addingLocation = false;
        } else {
        	task.map.showMessage("There was an error loading your location.");
        }
		// Reached on both branches, whether or not a bubble was shown.
		task.map.eventPending = false;
	}

}
