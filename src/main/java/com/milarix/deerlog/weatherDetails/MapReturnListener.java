/*
 * Click handler that closes WeatherManager and hands its caller an OK result whose RETURN_CHOICE
 * extra is "map".
 */
package com.milarix.deerlog.weatherDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// Returns to the caller with the "map" choice
final class MapReturnListener implements View.OnClickListener {
	
	private final WeatherManager manager;
	
	MapReturnListener(WeatherManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("RETURN_CHOICE", "map");
		// The result is set before finish, so the caller receives it.
		manager.setResult(Activity.RESULT_OK, intent);
		manager.finish();
    }
}
