/*
 * Reads the flags that LoginScreen's threads leave behind (succeeded, rememberMe, email, password
 * and failureMessage) once the timer fires, and acts on them on the UI thread.
 */
package com.milarix.deerlog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.TimerTask;

/**
 * Carries a login or registration result to the main thread: opens the map on success, else
 * shows the failure text.
 */
final class LoginTimerTask extends TimerTask {

	final LoginScreen screen;
	private Handler handler = new Handler(Looper.getMainLooper());

	LoginTimerTask(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// A TimerTask runs on the Timer's own thread, so the result is posted to the main looper
		// before it touches preferences, dialogs or activities.
		handler.post(new Runnable() {
			public void run() {
				showResult();
			}
		});
	}

	final void showResult() {
		if (screen.succeeded) {
			// The remember box keeps the credentials for the next start, else they are dropped.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(screen.getApplicationContext()).edit();
			if (screen.rememberMe == 1) {
				editor.putString(LoginScreen.EMAIL_KEY, screen.email);
				editor.putString(LoginScreen.PASSWORD_KEY, screen.password);
			} else {
				editor.remove(LoginScreen.EMAIL_KEY);
				editor.remove(LoginScreen.PASSWORD_KEY);
			}
			editor.commit();
			MapManager.loginRequired = "no";
			MapManager.needsLocation = true;
			// Request code 1. LoginScreen.onActivityResult handles the value the map screen
			// returns.
			screen.startActivityForResult(new Intent(screen, MapManager.class), 1);
		} else {
			screen.showAlert("Login Failed", screen.failureMessage);
		}
	}
}
