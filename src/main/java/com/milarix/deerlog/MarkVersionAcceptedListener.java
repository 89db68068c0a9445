/*
 * Stores true in default shared preferences under a key built from "eua_" and the package
 * versionCode, then continues with delayLaunch.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class MarkVersionAcceptedListener implements DialogInterface.OnClickListener {

	final LoginScreen screen;
	MarkVersionAcceptedListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Example: versionCode 7 gives the key eua_7, so each new version code needs its own
		// acceptance.
		String key = "eua_"+ screen.getPackageInfo().versionCode;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen.getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, true);
		// commit writes synchronously, so the flag is saved before delayLaunch runs.
		editor.commit();
		screen.delayLaunch();
	}

}
