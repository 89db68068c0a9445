/*
 * Click handler that raises WeatherHourly's shared dayIndex by one, then has it redraw.
 */
package com.milarix.deerlog.weatherDetails;

import android.view.View;

// Steps the hourly view forward one day
final class HourNextListener implements View.OnClickListener {
	
	private final WeatherHourly hourly;
	
	HourNextListener(WeatherHourly hourly) {
		this.hourly = hourly;
	}
	
	@Override
	public final void onClick(View view) {
        hourly.dayIndex++;
        // Runs after the increment, so the new day is drawn.
        hourly.showDay();
        
    }
}
