/*
 * Background thread that starts WeatherManager for the current LocationOptions item. It passes the
 * index, type, home flag, weather type and coordinates, then dismisses the options screen's
 * progress dialog.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;

import com.milarix.deerlog.weatherDetails.WeatherManager;

final class WeatherLaunchThread extends Thread {
    final WeatherDetailsClickListener helper;
    WeatherLaunchThread(WeatherDetailsClickListener listener) { super(); helper = listener; }
    public final void run() {
        try {
            Intent weatherIntent = new Intent(helper.options.getApplicationContext(), WeatherManager.class);
            weatherIntent.putExtra("itemIndex", helper.options.itemIndex);
            weatherIntent.putExtra("itemType", helper.options.itemType);
            weatherIntent.putExtra("isHome", helper.options.isHome);
            weatherIntent.putExtra("weatherType", helper.options.weatherType);

            // Latitude and longitude come from options.location; any exception while building or
            // starting the intent is caught below, and then no weather screen opens.
            weatherIntent.putExtra("lat", helper.options.location.getLatitude());
            weatherIntent.putExtra("lon", helper.options.location.getLongitude());

            helper.options.startActivityForResult(weatherIntent, helper.options.detailsRequestCode);
        } catch(Exception e){}
        // This sits outside the try, so the progress dialog is dismissed whether or not the launch
        // succeeded.
        helper.options.progressDialog.dismiss();
    }
}
