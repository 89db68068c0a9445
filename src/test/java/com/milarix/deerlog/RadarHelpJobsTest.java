/*
 * Drives the Radar tab's web page and the help screen through user actions, checking what the app
 * loads into each WebView, which dialogs and toasts it shows and what result it sets. openRadar
 * prepares a user, maybe a saved place and a GPS position, then opens the Radar tab and keeps the
 * manager, the RadarWebView and its WebView in fields for the helpers. fromMyLocations and
 * fromPage replay the two ways data reaches the page: a result from the places list, and a call
 * from page script on another thread. Most asserts read the last URL loaded, because the app talks
 * to the page by loading javascript: URLs.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.milarix.deerlog.host.HostGeocoder;
import com.milarix.deerlog.radar.JavaScriptInterface;
import com.milarix.deerlog.radar.RadarWebView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Jobs R1-R8: the Radar tab and the help pages, behind the refused licence, against the stand-in server. */
public class RadarHelpJobsTest extends AppTest {
	private MapManager manager;
	private RadarWebView radar;
	private WebView web;

	/**
	 * Starts the map for a fresh user (with one saved place when placeName is given), gives the Location Map a fix
	 * and pans it when asked, then taps the Radar tab.
	 */
	private void openRadar(String placeName, boolean located) throws Exception {
		// currentLocation is static and would otherwise carry a position from an earlier test into
		// the init call and the current-location row.
		MapManager.currentLocation = null;
		int user = newUser();
		if (placeName != null) {
			// Created before the map starts; r3 later finds it as the first My Locations row, at
			// 42.5,-91.75.
			post("locations/", "action=CREATE&user_id=" + user + "&lat=42.5&lon=-91.75&scoutmarx=0&loc_name=" + placeName
					+ "&loc_type=1&loc_description=&loc_realName=" + placeName);
		}
		manager = MapStartTest.startMap(user);
		if (located) {
			fix(45.25, -93.5);
			waitUntil(() -> MapManager.currentLocation != null);
			// The centre is given in microdegrees, 44.5,-92.25, and differs from the position
			// 45.25,-93.5, so r1 can tell the two apart in the init call.
			MapManager.locationMap.mapView.getController().setCenter(new GeoPoint(44500000, -92250000));
		}
		tap(1);
		radar = (RadarWebView) manager.getLocalActivityManager().getActivity("radar");
		web = radar.findViewById(R.id.webview);
	}

	/** The user taps a tab at the bottom of the map screen. */
	private static void tap(int tab) {
		// Clicking the tab's own view goes through the tab widget's click handling, as a finger
		// would, instead of setting the current tab directly as MapStartTest does.
		MapManager.tabHost.getTabWidget().getChildTabViewAt(tab).performClick();
	}

	/** MapManager is a TabActivity, whose shadow the host replaced: reach it as an Activity's. */
	private ShadowActivity managerShadow() {
		return Shadow.extract(manager);
	}

	private String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	/** List button → My Locations (request 5) → the pick → result back to MapManager, which resumes. */
	private void fromMyLocations(Consumer<MyLocations> pick) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		manager.findViewById(R.id.btnLocations).performClick();
		// The list is not launched automatically: its intent is taken from the manager and the
		// activity is built by hand, with the manager paused around it as in a real switch.
		Intent request = managerShadow().getNextStartedActivity();
		instrumentation.callActivityOnPause(manager);
		MyLocations list = Robolectric.buildActivity(MyLocations.class, request).setup().get();
		pick.accept(list);
		// The result is delivered before the manager resumes, the order Android uses for an
		// activity that returns a result.
		managerShadow().receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		instrumentation.callActivityOnResume(manager);
		// The condition is already true, so this call serves only to let queued work run before
		// the caller asserts.
		waitUntil(() -> true);
	}

	/** The page calls the app on the WebView's own bridge thread, not the UI thread. */
	private void fromPage(Consumer<JavaScriptInterface> call) throws Exception {
		// The app is reached through the object registered under the name "Android", the same name
		// the init call hands to the page.
		JavaScriptInterface android = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
		HandlerThread bridge = new HandlerThread("JavaBridge");
		bridge.start();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		new Handler(bridge.getLooper()).post(() -> {
			try {
				call.accept(android);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		// quitSafely lets the posted call run before the looper stops, and join waits for that, so
		// the call has finished when the test goes on.
		bridge.quitSafely();
		bridge.join();
		// An exception on the bridge thread would not fail the test by itself, so it is carried
		// over and rethrown here.
		if (failure.get() != null) throw new AssertionError(failure.get());
		waitUntil(() -> true);
	}

	private void back() {
		assertTrue(radar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	private HelpScreen help(Intent intent) {
		return Robolectric.buildActivity(HelpScreen.class, intent).setup().get();
	}

	@Test
	public void r1RadarTabLoadsPageWithDialogThenInitsAndReloadsOnResume() throws Exception {
		openRadar(null, true);
		String page = MapManager.serviceUrl + "radar_tiles/webview.html";
		assertEquals(page, loaded());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading Radar...", shadowOf(dialog).getMessage().toString());
		assertEquals(View.VISIBLE, manager.findViewById(R.id.radarControlLayout).getVisibility());

		// The page finishing is simulated by calling the app's WebViewClient directly, and the app
		// answers by loading init.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		// init gets two integers that are only checked to be digits, then the GPS position, the
		// map centre set in openRadar, the user id and the bridge name.
		assertTrue(loaded(), loaded().matches("javascript:init\\(\\d+,\\d+,45\\.25,-93\\.5,44\\.5,-92\\.25,"
				+ MapManager.userId + ",'Android'\\);"));

		tap(0);
		tap(1);
		assertEquals(page, loaded());
	}

	@Test
	public void r2PlayPauseTogglesAnimationAndLeavingStopsIt() throws Exception {
		openRadar(null, false);
		View play = manager.findViewById(R.id.playpause_btn);
		play.performClick();
		assertEquals("javascript:startAnimateRadar();", loaded());
		play.performClick();
		assertEquals("javascript:stopAnimateRadar();", loaded());
		play.performClick();
		assertEquals("javascript:startAnimateRadar();", loaded());
		// Back on the tab the page is loaded again, not animating: Play starts it.
		tap(0);
		tap(1);
		play.performClick();
		assertEquals("javascript:startAnimateRadar();", loaded());

		// Accepting the leave dialog stops the animation and sets the manager's result to 3 under
		// "Return Value".
		back();
		answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:stopAnimateRadar();", loaded());
		assertEquals(3, managerShadow().getResultIntent().getIntExtra("Return Value", 0));
	}

	@Test
	@Config(shadows = HostGeocoder.class)
	public void r3SearchSetsRadarLocation() throws Exception {
		// Host side: the device's geocoding service finds the typed place name.
		HostGeocoder.reset();
		HostGeocoder.byName.put("Des Moines", List.of(address("US", "Iowa", 41.625, -93.625, "Des Moines")));
		openRadar(null, false);
		manager.findViewById(R.id.btnSearch).performClick();
		MapManager.searchText.setText("Des Moines");
		manager.findViewById(R.id.searchGo).performClick();
		// The test waits for setMapLocation instead of asserting right after the click, because
		// the lookup's answer reaches the page later.
		waitUntil(() -> loaded().startsWith("javascript:setMapLocation"));
		assertEquals("javascript:setMapLocation(41.625,-93.625);", loaded());
	}

	@Test
	public void r3MyLocationsRowSetsRadarLocationWithoutReload() throws Exception {
		openRadar("Tree Stand", false);
		fromMyLocations(list -> {
			assertTrue(screenText(list).contains("Tree Stand"));
			ListView rows = find(list.findViewById(R.id.main_layout), ListView.class);
			rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		});
		assertEquals("javascript:setMapLocation(42.5,-91.75);", loaded());
		// Only that one resume is skipped.
		tap(0);
		tap(1);
		assertEquals(MapManager.serviceUrl + "radar_tiles/webview.html", loaded());
	}

	@Test
	public void r3CurrentLocationRowNeedsFix() throws Exception {
		openRadar(null, false);
		fromMyLocations(list -> list.findViewById(R.id.currentLocBtn).performClick());
		assertEquals("Unable to detect current location at this time.", ShadowToast.getTextOfLatestToast());

		// A fix comes while the Location Map is shown.
		tap(0);
		fix(45.25, -93.5);
		waitUntil(() -> MapManager.currentLocation != null);
		tap(1);
		fromMyLocations(list -> list.findViewById(R.id.currentLocBtn).performClick());
		assertEquals("javascript:setMapLocation(45.25,-93.5);", loaded());
	}

	@Test
	public void r4PageCallsShowFrameTimeCloseDialogAndToast() throws Exception {
		openRadar(null, false);
		fromPage(android -> android.updateAnimateTime("9:40 AM"));
		assertTrue(screenText(manager).contains("9:40 AM"));

		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		fromPage(android -> android.mapIsLoaded());
		assertFalse(dialog.isShowing());

		fromPage(android -> android.mapNotAvailable());
		assertEquals("Map not available at this time.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void r5BackAsksToLeaveAndCancelStays() throws Exception {
		openRadar(null, false);
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave Application?", shadowOf(dialog).getTitle().toString());
		answer(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(null, managerShadow().getResultIntent());
	}

	@Test
	public void r6HelpOnEachTabOpensItsPageWithProgressBar() throws Exception {
		openRadar(null, false);
		for (int tab = 0; tab < 4; tab++) {
			tap(tab);
			// As a user, wait for the tab's "Loading ..." dialog to close.
			waitUntil(() -> !MapManager.progressDialog.isShowing());
			manager.findViewById(R.id.btnHelp).performClick();
			HelpScreen help = help(managerShadow().getNextStartedActivity());
			WebView page = help.findViewById(R.id.log_webview);
			String url = MapManager.serviceUrl + "help/" + tab + ".html";
			assertEquals(url, shadowOf(page).getLastLoadedUrl());
			View progress = help.findViewById(R.id.webProgressBar);
			// The client callbacks are called directly to check that the bar shows while a page
			// loads and becomes INVISIBLE, not GONE, when it finishes.
			shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
			assertEquals(View.VISIBLE, progress.getVisibility());
			shadowOf(page).getWebViewClient().onPageFinished(page, url);
			assertEquals(View.INVISIBLE, progress.getVisibility());
		}
	}

	@Test
	public void r7r8HelpLinksAndBack() {
		HelpScreen help = help(new Intent(RuntimeEnvironment.getApplication(), HelpScreen.class).putExtra("helpIndex", 2));
		WebView page = help.findViewById(R.id.log_webview);
		WebViewClient client = shadowOf(page).getWebViewClient();
		String start = MapManager.serviceUrl + "help/2.html";
		String[][] links = {{MapManager.serviceUrl + "help/guide.pdf", Intent.ACTION_VIEW},
				{"mailto:help@standin.test", Intent.ACTION_VIEW}, {"tel:5551234", Intent.ACTION_DIAL}};
		for (String[] link : links) {
			// These links go to other apps: the client returns true, an outside activity is
			// started with the link as its data, and the help page stays where it was; tel links
			// get ACTION_DIAL, which opens the dialer.
			assertTrue(client.shouldOverrideUrlLoading(page, link[0]));
			Intent opened = shadowOf(help).getNextStartedActivity();
			assertEquals(link[1], opened.getAction());
			assertEquals(link[0], opened.getDataString());
			assertEquals(start, shadowOf(page).getLastLoadedUrl());
		}

		String other = MapManager.serviceUrl + "help/0.html";
		// A help page link is also overridden, but it is loaded into this WebView, which gives the
		// Back button a page to return from.
		assertTrue(client.shouldOverrideUrlLoading(page, other));
		assertEquals(other, shadowOf(page).getLastLoadedUrl());
		View backButton = help.findViewById(R.id.back_btn);
		// The first press goes back to help/2.html inside the WebView; only the second, with no
		// history left, finishes the screen.
		backButton.performClick();
		assertEquals(start, shadowOf(page).getLastLoadedUrl());
		assertFalse(help.isFinishing());
		backButton.performClick();
		assertTrue(help.isFinishing());
	}
}
