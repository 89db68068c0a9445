/*
 * Tests the map's start-up and the Location Map tab: providers switched off, loading places and
 * pins, the first location fix, long-press pins, the weather bubble, My Locations, search, zoom
 * controls, back, help and logout. Its static helpers are shared with LocationOptionsJobsTest.
 * reset puts the host geocoder and MapManager's static location flags into a known state, start
 * and startAt bring the map up for a user, and touch, longPress, pick and press drive it as a
 * finger would. Reads go through static fields of MapManager and LocationMap and through the
 * hunting overlay, which is why every test begins with reset.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.google.android.maps.GeoPoint;
import com.milarix.deerlog.host.HostGeocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs M2-M9, M17-M22: start-up and the Location Map tab, behind the refused licence (M1: MapStartTest); the
 * LocationOptions jobs M10-M16 are in LocationOptionsJobsTest.
 */
@Config(shadows = HostGeocoder.class)
public class MapJobsTest extends AppTest {
	/** Where the user stands; the host's reverse geocoding names every point with ADDRESS. */
	static final double LAT = 46.35, LON = -94.2;
	/**
	 * ADDRESS is the name reverse geocoding gives: the two address lines set in reset, joined by a
	 * space. OUTSIDE is the toast shown for places outside the continental US.
	 */
	static final String ADDRESS = "100 Main St Brainerd, MN 56401", OUTSIDE = "Information is only available for the continental United States at this time.";

	@Before
	public void clean() {
		reset();
	}

	/**
	 * MapManager and LoginScreen keep this state in static fields that survive from one test to
	 * the next in the same JVM.
	 */
	static void reset() {
		HostGeocoder.reset();
		// The single reverse-geocoding answer is a US address at LAT/LON with two lines; tests
		// replace entry 0 to vary it.
		HostGeocoder.atPoint.add(address("US", "Minnesota", LAT, LON, "100 Main St", "Brainerd, MN 56401"));
		LoginScreen.pendingId = -1;
		MapManager.currentLocation = null;
		// Clears the adding and hold flags, so that a hold left by an earlier test cannot leave
		// the map in the middle of an add.
		MapManager.addingLocation = MapManager.holdActive = MapManager.locationTimedOut = false;
		// A phone with both providers on (Robolectric's LocationManager starts with the network provider off).
		shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	// ---- host side and server helpers ----

	static String serverPlaces(int user) {
		// The server's XML listing of the user's places, which tests search for loc_id, loc_name
		// and loc_type elements.
		return post("locations/", "action=GET&user_id=" + user);
	}

	// ---- the app as a user drives it ----

	static MapManager start(int user, int outfitter) {
		// pendingId is the outfitter whose places are loaded along with the user's; -1 means none.
		LoginScreen.pendingId = outfitter;
		MapManager manager = MapStartTest.startMap(user);
		settle();
		return manager;
	}

	/** Started, then the first fix at LAT/LON (the map centres there, zoomed in). */
	static MapManager startAt(int user, int outfitter) {
		MapManager manager = start(user, outfitter);
		// Waiting for currentLocation makes sure the map has handled the fix before the test goes
		// on.
		fix(LAT, LON);
		waitUntil(() -> MapManager.currentLocation != null);
		return manager;
	}

	static LocationMap map() {
		return MapManager.locationMap;
	}

	static void touch(int action, int x, int y) {
		// Down time and event time are both now, with meta state 0; the event is recycled after
		// dispatch because obtain hands out pooled instances.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		map().mapView.dispatchTouchEvent(e);
		e.recycle();
	}

	static Point pixel(GeoPoint p) {
		// Pixel position of a point under the map view's current projection, which changes
		// whenever the map moves or zooms.
		return map().mapView.getProjection().toPixels(p, null);
	}

	/** Held until the hold fires (600 ms, real time), then lifted. */
	static void longPress(int x, int y) {
		// Cleared before the press, so the wait below sees this hold fire and not one left from an
		// earlier press.
		LocationMap.awaitingAdd = false;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The finger lifts only after the hold has fired, which takes about 600 ms of real time.
		waitUntil(() -> LocationMap.awaitingAdd);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Long press at 200,100 and wait for the new pin's weather bubble. */
	static void dropPin() {
		longPress(200, 100);
		// Once the pin's address has been looked up, the bubble's title begins with the first
		// address line.
		waitUntil(() -> bubble().startsWith("100 Main St"));
	}

	/** The title of the weather bubble on the map, "" when none is shown. */
	static String bubble() {
		AlertBubbleView b = map().infoBubble;
		// isShown needs the bubble and all its parents to be visible, so a closed bubble reads as
		// "".
		return b != null && b.isShown() ? b.titleText.getText().toString() : "";
	}

	static List<String> pins() {
		List<String> titles = new ArrayList<>();
		// Titles in overlay order, so index i names the i-th item of mHuntingOverlay.
		for (int i = 0; i < map().mHuntingOverlay.size(); i++) titles.add(map().mHuntingOverlay.getItem(i).getTitle());
		return titles;
	}

	static GeoPoint pin(String title) {
		return map().mHuntingOverlay.getItem(pins().indexOf(title)).getPoint();
	}

	static void assertCentredOn(GeoPoint p) {
		GeoPoint c = map().mapView.getMapCenter();
		// A tolerance of 1 microdegree allows for rounding between pixels and coordinates.
		assertEquals(p.getLatitudeE6(), c.getLatitudeE6(), 1);
		assertEquals(p.getLongitudeE6(), c.getLongitudeE6(), 1);
	}

	static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** Picks the row showing text in a list of the screen. */
	static void pick(Activity a, String text) {
		assertTrue(text, pick(a.getWindow().getDecorView(), text));
	}

	private static boolean pick(View v, String text) {
		// Depth first: the first AdapterView row whose item, as a string, equals text is clicked;
		// other groups are searched child by child.
		if (v instanceof AdapterView<?> list) {
			for (int i = 0; i < list.getCount(); i++) {
				if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
					// A null view and an id equal to the position still reach the list's item
					// click listener, as a tap on that row would.
					list.performItemClick(null, i, i);
					return true;
				}
			}
		} else if (v instanceof ViewGroup g) {
			for (int i = 0; i < g.getChildCount(); i++) if (pick(g.getChildAt(i), text)) return true;
		}
		return false;
	}

	static ShadowAlertDialog dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling the main looper runs what the button posted, so the dialog's effects can be
		// checked right after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Microdegrees per pixel (halves with each zoom level in). */
	static double scale() {
		// For example, centre 46350000 and top row 46351000 on a 400 px view give -1000/200 = -5;
		// the tests only compare this value with itself, so its sign does not matter.
		return (map().mapView.getMapCenter().getLatitudeE6() - map().mapView.getProjection().fromPixels(0, 0).getLatitudeE6())
				/ (map().mapView.getHeight() / 2.0);
	}

	// ---- the jobs ----

	@Test
	public void m2ProviderOffAsksForSettingsOrSkips() {
		shadowOf(locationManager()).setLocationEnabled(false); // the phone's location switched off
		int user = newUser();
		place(user, "Back Forty", 0, LAT, LON);
		LoginScreen.userId = user;
		// These statics describe a logged-in user, so MapManager starts without sending anyone to
		// login.
		MapManager.loginRequired = "no";
		MapManager.needsLocation = true;
		Robolectric.buildActivity(MapManager.class).setup();
		assertEquals("Hunt Planner", dialog().getTitle());
		// Either order of the two providers in the message is accepted.
		assertTrue(dialog().getMessage().toString(), dialog().getMessage().toString().matches(
				"In order to accurately detect your location, you must turn on (GPS and wireless networks|wireless networks and GPS) in your location settings\\. Go to Location Settings now\\?"));
		// No skips the settings, and the map goes on to load the user's place.
		press(DialogInterface.BUTTON_NEGATIVE);
		waitUntil(() -> !MapManager.needsLocation);
		assertEquals(List.of("Back Forty"), pins());

		MapManager manager = Robolectric.buildActivity(MapManager.class).setup().get();
		// Yes, on a second start, opens the location settings and finishes the map with Return
		// Value 3.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf((Activity) manager).getNextStartedActivity().getAction());
		assertEquals(3, shadowOf((Activity) manager).getResultIntent().getIntExtra("Return Value", 0));
	}

	@Test
	public void m3StartLoadsSignsAndPinsByTypeWithTheOutfittersPlaces() {
		int user = newUser();
		String[] names = {"Scout", "Ridge", "Creek", "Cabin", "Shop", "Zone"};
		int[] types = {0, 1, 7, 100, 101, 8};
		// Six places 0.001° apart in latitude, one for each of types 0, 1, 7, 100, 101 and 8.
		for (int i = 0; i < 6; i++) place(user, names[i], types[i], LAT + i / 1000.0, LON);
		// groups is cleared so the wait below shows that this start loads it again.
		MapManager.groups = null;
		start(user, 1);
		boolean loading = false;
		// The loading dialog may already be closed, so every dialog that has been shown is
		// searched.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			loading |= d instanceof ProgressDialog && "Loading locations...".equals(shadowOf((AlertDialog) d).getMessage().toString());
		}
		assertTrue(loading);
		assertEquals(List.of("Scrape", "Rub", "Trail", "Bedding Area", "Feeding Area"), List.of(MapManager.scoutmarkNames));
		assertEquals(0, MapManager.tabHost.getCurrentTab());
		assertEquals(View.VISIBLE, MapManager.toolbarLayout.getVisibility());
		// The user's places come first in the order they were made, followed by outfitter 1's
		// three.
		assertEquals(List.of("Scout", "Ridge", "Creek", "Cabin", "Shop", "Zone", "Lodge", "Ridge Stand", "Creek Blind"), pins());
		// A type without a pin of its own (8) takes type 0's.
		int[] markers = {R.drawable.whitetail, R.drawable.hunting, R.drawable.whitetail, R.drawable.home, R.drawable.work,
				R.drawable.whitetail, R.drawable.whitetail, R.drawable.whitetail, R.drawable.whitetail};
		for (int i = 0; i < markers.length; i++) {
			// getMarker is called by reflection, and the drawable's shadow tells which resource it
			// was made from.
			Object marker = ReflectionHelpers.callInstanceMethod(map().mHuntingOverlay.getItem(i), "getMarker");
			assertEquals(pins().get(i), markers[i], shadowOf((android.graphics.drawable.Drawable) marker).getCreatedFromResId());
		}
		waitUntil(() -> MapManager.groups != null);
		assertEquals(3, MapManager.groups.size());
	}

	@Test
	public void m4NoSavedLocationsPrompt() {
		start(newUser(), -1);
		assertEquals("No Saved Locations", dialog().getTitle());
		assertEquals("Tap the blue dot, then the arrow, to check out in-depth weather, solunar and more at your location!", dialog().getMessage());
		assertTrue(pins().isEmpty());
	}

	@Test
	public void m5FirstFixMakesCurrentLocationWithAddressDotAndWeather() {
		MapManager manager = start(newUser(), -1);
		assertTrue(screenText(manager).contains("Finding your location..."));
		fix(LAT, LON);
		waitUntil(() -> MapManager.currentLocation != null);
		LocationData here = MapManager.currentLocation;
		assertEquals(ADDRESS, here.getName());
		// The current location is flagged and named by its reverse-geocoded address.
		assertTrue(here.isFlagged());
		assertFalse(screenText(manager).contains("Finding your location..."));
		assertTrue(map().mapView.getOverlays().contains(map().myLocationOverlay));
		GeoPoint dot = map().myLocationOverlay.getMyLocation();
		// 46.35° is 46350000 microdegrees.
		assertEquals(46350000, dot.getLatitudeE6(), 1);
		assertCentredOn(dot);
		// The first fix starts the weather screen for a result, with type current, isHome true and
		// the fix's latitude.
		Intent weather = shadowOf(map()).getNextStartedActivityForResult().intent;
		assertEquals("current", weather.getStringExtra("weatherType"));
		assertTrue(weather.getBooleanExtra("isHome", false));
		assertEquals(LAT, weather.getDoubleExtra("lat", 0), 1e-6);

		fix(LAT + 0.01, LON);
		// A later fix moves this same LocationData object instead of replacing it.
		waitUntil(() -> Math.abs(here.getLatitude() - LAT - 0.01) < 1e-9);
	}

	@Test
	public void m6NoFixIn10sToastsUnableToDetect() {
		// The 10-second limit is counted from just before start and the time start took is taken
		// into account, so the idles below land on either side of it.
		long asked = SystemClock.uptimeMillis();
		MapManager manager = start(newUser(), -1);
		long started = SystemClock.uptimeMillis();
		// Idles to 1 ms before the limit, when the map is still searching.
		idleFor(asked + 9999 - started);
		assertTrue(screenText(manager).contains("Finding your location..."));
		// Then to 10 s after start, when the toast has appeared and the searching text has gone.
		idleFor(started + 10000 - SystemClock.uptimeMillis());
		assertEquals("Unable to detect current location at this time.", toast());
		assertFalse(screenText(manager).contains("Finding your location..."));
	}

	@Test
	public void m7LongPressDropsPinAtThePressedPointNamedByItsAddress() {
		startAt(newUser(), -1);
		// Read before the drop, because dropping centres the map on the pin and changes the
		// projection.
		GeoPoint pressed = map().mapView.getProjection().fromPixels(200, 100);
		dropPin();
		LocationData dropped = MapManager.selectedLocation;
		assertEquals(ADDRESS, dropped.getName());
		assertEquals(pressed.getLatitudeE6(), LocationMap.toE6(dropped.getLatitude()), 1);
		assertEquals(pressed.getLongitudeE6(), LocationMap.toE6(dropped.getLongitude()), 1);
		assertEquals(List.of(ADDRESS), pins());
		assertCentredOn(pin(ADDRESS));
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// A 200 ms vibration confirms the drop.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	/** M7 with a one-line address, and with a finger that strays 5 px and comes back. */
	@Test
	public void m7OneLineAddressAndAStrayingHold() {
		startAt(newUser(), -1);
		// With a one-line address the pin's name is just that line.
		HostGeocoder.atPoint.set(0, address("US", "Minnesota", LAT, LON, "100 Main St"));
		dropPin();
		assertEquals("100 Main St", MapManager.selectedLocation.getName());

		touch(MotionEvent.ACTION_DOWN, 150, 150);
		// The timer that this press started; after a 5 px stray and a return, the release must
		// have cancelled it.
		Timer first = MapManager.holdTimer;
		touch(MotionEvent.ACTION_MOVE, 155, 150);
		touch(MotionEvent.ACTION_MOVE, 151, 150);
		touch(MotionEvent.ACTION_UP, 151, 150);
		// Timer.schedule throws IllegalStateException once the timer is cancelled, which proves
		// the hold was dropped.
		assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
			public void run() {}
		}, 60000));
	}

	@Test
	public void m8m9TapOnPinShowsItsWeatherBubbleAndTheDotSelectsCurrentLocation() {
		int user = newUser();
		place(user, "Ridge Stand", 1, LAT + 0.002, LON - 0.002);
		startAt(user, -1);
		// Ridge Stand is the only displayed place, at index 0.
		LocationData ridge = MapManager.displayedLocations.get(0);
		tap(pin("Ridge Stand"));
		waitUntil(() -> bubble().equals("Ridge Stand"));
		assertSame(ridge, MapManager.selectedLocation);
		assertCentredOn(pin("Ridge Stand"));
		AlertBubbleView b = map().infoBubble;
		// The temperature is a signed whole number followed by the degrees Fahrenheit sign,
		// U+2109.
		assertTrue(b.alertText.getText().toString(), b.alertText.getText().toString().matches("-?\\d+\u2109"));
		assertNotNull(b.weatherIcon.getDrawable());
		assertEquals(View.VISIBLE, b.actionButton.getVisibility());
		assertTrue(b.closeButton.performClick());
		assertEquals("", bubble());

		// Tapping the blue dot selects the current location and shows no bubble.
		tap(map().myLocationOverlay.getMyLocation());
		idleFor(100);
		assertSame(MapManager.currentLocation, MapManager.selectedLocation);
		assertEquals("", bubble());
	}

	@Test
	public void m17MyLocationsListsByCategoryAndAPickSelectsItsPin() {
		int user = newUser();
		place(user, "Creek", 7, LAT + 0.002, LON);
		place(user, "Ridge", 1, LAT - 0.002, LON);
		MapManager manager = startAt(user, -1);
		click(manager, R.id.btnLocations);
		MyLocations list = opened(manager, MyLocations.class);
		// The current location's address comes first, then the categories with Hunting Spot before
		// Food Source.
		assertTrue(screenText(list).startsWith("My Locations\nCurrent Location:\n" + ADDRESS + "\nHunting Spot\nRidge\nFood Source\nCreek\n"));
		pick(list, "Creek");
		back(list, manager);
		waitUntil(() -> bubble().equals("Creek"));
		assertSame(MapManager.displayedLocations.get(0), MapManager.selectedLocation);
		assertCentredOn(pin("Creek"));
	}

	@Test
	public void m18SearchBarOpensClosesAndGoMovesTheMapToTheFoundPlace() {
		HostGeocoder.byName.put("Pine Lake", List.of(address("US", "Minnesota", 46.4, -94.1, "Pine Lake Rd", "Nisswa, MN")));
		MapManager manager = startAt(newUser(), -1);
		click(manager, R.id.btnSearch);
		assertEquals(View.VISIBLE, MapManager.searchLayout.getVisibility());
		click(manager, R.id.btnSearch);
		assertEquals(View.GONE, MapManager.searchLayout.getVisibility());
		click(manager, R.id.btnSearch);
		// Back pressed while the keyboard is up also closes the search bar.
		MapManager.searchText.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, MapManager.searchLayout.getVisibility());

		click(manager, R.id.btnSearch);
		MapManager.searchText.setText("Pine Lake");
		click(manager, R.id.searchGo);
		// Go hides the bar and moves the map to the found place, where a pin named by its address
		// lines is dropped.
		assertEquals(View.GONE, MapManager.searchLayout.getVisibility());
		waitUntil(() -> bubble().startsWith("Pine Lake Rd"));
		assertEquals("Pine Lake Rd Nisswa, MN", MapManager.selectedLocation.getName().trim());
		assertCentredOn(new GeoPoint(46400000, -94100000));
		assertTrue(pins().contains(MapManager.selectedLocation.getName()));
	}

	@Test
	public void usOnlyAndNothingFoundChecks() {
		MapManager manager = startAt(newUser(), -1);
		// A point in Canada: its country is not US, so no pin is added.
		HostGeocoder.atPoint.set(0, address("CA", "Ontario", 49, -94, "1 Lake Rd", "Kenora, ON"));
		longPress(200, 100);
		waitUntil(() -> OUTSIDE.equals(toast()));
		assertTrue(pins().isEmpty());
		// The geocoder out of reach as well: the wait still closes.
		HostGeocoder.down = true;
		ShadowToast.reset();
		longPress(200, 100);
		waitUntil(() -> OUTSIDE.equals(toast()));
		// The progress dialog must be closed even when the geocoder fails.
		assertFalse(map().progressDialog != null && map().progressDialog.isShowing());
		HostGeocoder.down = false;

		HostGeocoder.byName.put("Hilo", List.of(address("US", "Hawaii", 19.7, -155.1, "Hilo, HI")));
		// Hilo lies in Hawaii, outside the continental US, while Atlantis has no match at all.
		for (String query : new String[] {"Hilo", "Atlantis"}) {
			ShadowToast.reset();
			click(manager, R.id.btnSearch);
			MapManager.searchText.setText(query);
			click(manager, R.id.searchGo);
			waitUntil(() -> toast() != null);
			assertEquals(query.equals("Hilo") ? OUTSIDE : "No location found", toast());
		}
		assertTrue(pins().isEmpty());

		// A US match with no state (the whole country) counts as the US.
		HostGeocoder.byName.put("USA", List.of(address("US", null, 39.8, -98.6, "United States")));
		click(manager, R.id.btnSearch);
		MapManager.searchText.setText("USA");
		click(manager, R.id.searchGo);
		waitUntil(() -> bubble().startsWith("United States"));
	}

	@Test
	public void m19CurrentLocationRowRecentersOnTheDot() {
		MapManager manager = start(newUser(), -1);
		click(manager, R.id.btnLocations);
		MyLocations list = opened(manager, MyLocations.class);
		click(list, R.id.currentLocBtn);
		back(list, manager);
		// Before the first fix, the current location row only shows a toast.
		assertEquals("Unable to detect current location at this time.", toast());

		fix(LAT, LON);
		waitUntil(() -> MapManager.currentLocation != null);
		// A drag from 160,140 to 100,60 moves the map's centre off the dot.
		touch(MotionEvent.ACTION_DOWN, 160, 140);
		touch(MotionEvent.ACTION_MOVE, 100, 60);
		touch(MotionEvent.ACTION_UP, 100, 60);
		assertNotEquals(LocationMap.toE6(LAT), map().mapView.getMapCenter().getLatitudeE6());
		click(manager, R.id.btnLocations);
		list = opened(manager, MyLocations.class);
		click(list, R.id.currentLocBtn);
		back(list, manager);
		assertCentredOn(map().myLocationOverlay.getMyLocation());
	}

	@Test
	public void m20TouchShowsZoomControlsHiddenAfter2500msAndTheyZoom() {
		startAt(newUser(), -1);
		touch(MotionEvent.ACTION_DOWN, 160, 140);
		touch(MotionEvent.ACTION_UP, 160, 140);
		assertEquals(View.VISIBLE, MapManager.zoomControls.getVisibility());
		double scale = scale();
		// Child 1 zooms in and halves the scale, while child 0 zooms out, so after two presses the
		// scale is twice its starting value.
		MapManager.zoomControls.getChildAt(1).performClick();
		assertEquals(scale / 2, scale(), scale / 100);
		MapManager.zoomControls.getChildAt(0).performClick();
		MapManager.zoomControls.getChildAt(0).performClick();
		assertEquals(scale * 2, scale(), scale / 100);
		// After 2500 ms without a touch the controls hide.
		idleFor(2500);
		assertNotEquals(View.VISIBLE, MapManager.zoomControls.getVisibility());
	}

	@Test
	public void m21BackKeyAsksLeaveApplicationAndOkCloses() {
		MapManager manager = start(newUser(), -1);
		// Back on the location map asks before leaving, and OK finishes MapManager with Return
		// Value 3.
		map().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Leave Application?", dialog().getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, shadowOf((Activity) manager).getResultIntent().getIntExtra("Return Value", 0));
	}

	@Test
	public void m22HelpOpensTheTabsHelpAndLogoutReturnsToLogin() {
		MapManager manager = start(newUser(), -1);
		click(manager, R.id.btnHelp);
		Intent help = shadowOf((Activity) manager).getNextStartedActivity();
		// Help index 0 is the Location Map tab, and its page is help/0.html under serviceUrl.
		assertEquals(0, help.getIntExtra("helpIndex", -1));
		HelpScreen screen = Robolectric.buildActivity(HelpScreen.class, help).setup().get();
		assertEquals(MapManager.serviceUrl + "help/0.html", shadowOf((WebView) screen.webView).getLastLoadedUrl());

		click(manager, R.id.btnLogout);
		assertTrue(manager.isFinishing());
		// Logout finishes the map with Return Value 2, which LoginScreen takes as a return to its
		// form.
		assertEquals(2, shadowOf((Activity) manager).getResultIntent().getIntExtra("Return Value", 0));
	}
}
