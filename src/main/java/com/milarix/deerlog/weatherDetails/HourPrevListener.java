/*
 * Click handler that lowers WeatherHourly's shared dayIndex by one, then has it redraw.
 */
package com.milarix.deerlog.weatherDetails;

import android.view.View;

// Steps the hourly view back one day
final class HourPrevListener implements View.OnClickListener {
	
	private final WeatherHourly hourly;
	
	HourPrevListener(WeatherHourly hourly) {
		this.hourly = hourly;
	}
	
	@Override
	public final void onClick(View view) {
        hourly.dayIndex--;
        // Runs after the decrement, so the earlier day is drawn.
        hourly.showDay();
    }
}
