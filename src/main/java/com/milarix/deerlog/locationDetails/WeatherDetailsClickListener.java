/*
 * Click handler shared by the weather and solunar buttons. It records which kind was asked for on
 * the options screen, shows a blocking progress dialog and starts a WeatherLaunchThread.
 */
package com.milarix.deerlog.locationDetails;

import android.app.ProgressDialog;
import android.view.View;

import com.milarix.deerlog.R;

final class WeatherDetailsClickListener implements View.OnClickListener {
	
	final LocationOptions options;
	
	WeatherDetailsClickListener(LocationOptions opt) {
		options = opt;
	}
	
	@Override
	public final void onClick(View v) {
		// Any view other than the weather button selects "solunar".
		if (v.getId() == R.id.weather_details_btn)
			options.weatherType = "current";
		else
			options.weatherType = "solunar";
		
		options.progressDialog = ProgressDialog.show(options, "Please wait...", "Loading Weather Data...", true);
		
		new WeatherLaunchThread(this).start();
	}

}
