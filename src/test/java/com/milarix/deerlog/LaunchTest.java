/*
 * Resolves the app's launcher activity through the package manager and checks that it is
 * LoginScreen, then builds that activity under Robolectric with the resolved intent. On a first
 * start the agreement dialog appears, so the test accepts it and idles past the splash cover. It
 * then prints the screen's text and checks that the log-in and register controls are there.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the manifest's launcher activity under Robolectric, its screen printed. */
public class LaunchTest extends AppTest {
	@Test
	public void launcherShowsLoginForm() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// With flags 0 this returns the best match for a main/launcher intent limited to this
		// package, so a different launcher entry fails the next assertion.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals(LoginScreen.class.getName(), launcher.activityInfo.name);

		Activity screen = Robolectric.buildActivity(LoginScreen.class,
				main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
		// First start of this version: accept the agreement, then the splash cover goes.
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(1500);

		String shown = screenText(screen);
		System.out.println("Served by the stand-in at " + MapManager.serviceUrl + "\n--- LoginScreen ---\n" + shown);
		assertTrue(shown, shown.contains("Email") && shown.contains("Password")
				&& shown.contains("Log In") && shown.contains("Register"));
	}
}
