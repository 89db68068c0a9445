/*
 * Prepares the login screen in a fixed order: clears the app cache, sets the initial login state,
 * loads saved credentials, then hides the loading cover.
 */
package com.milarix.deerlog;

import android.view.View;

final class LoginInitRunnable implements Runnable {

	final LoginScreen screen;
	LoginInitRunnable(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
        screen.clearAppCache();
        
        screen.initLoginState();
        
        screen.loadSavedCredentials();
        
        // Hide the loading image
        screen.findViewById(R.id.login_cover).setVisibility(View.GONE);
	}

}
