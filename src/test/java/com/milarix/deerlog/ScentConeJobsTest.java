/*
 * Drives the ScentCone tab of the map: which saved places appear as pins, the ways a place gets
 * chosen, the wind request that follows, and the cone drawn from each hour's wind. Each test
 * starts a fresh user whose places are created on the server, then opens tab 2 through
 * scentConeTab. Expected winds come from the server's wind/ reply for the point held in lat and
 * lon, so those fields must be set before winds() and stay set for loaded, assertHour and
 * assertCone. assertHour derives the expected turn and colour from an hour's direction and speed,
 * and assertCone reads what the map really draws by reflection.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.milarix.deerlog.host.HostGeocoder;
import com.milarix.deerlog.locationDetails.LocationOptions;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;

/** Section S of jobs.md: the ScentCone tab, behind the refused licence, against the stand-in server. */
public class ScentConeJobsTest extends AppTest {
	/**
	 * Ordered by speed band, so index 0 means up to 5, 1 up to 12, 2 up to 20, 3 up to 30 and 4
	 * anything above; assertHour indexes it that way.
	 */
	private static final int[] COLOURS = {R.drawable.scentcone_blue, R.drawable.scentcone_green, R.drawable.scentcone_yellow,
			R.drawable.scentcone_red, R.drawable.scentcone_purple};
	private MapManager manager;
	/**
	 * The place whose winds are expected, in degrees; set before each winds() call and read again
	 * by the cone checks.
	 */
	private double lat, lon;

	/** S1: the tab's pins are the places coded both/scentcone (0, 1, 7), never 100/101; no place chosen yet. */
	@Test
	public void scentConeTabShowsItsPlacesAsPins() {
		// Places are "lat,lon,category"; categories 100 and 101 must not become pins, so these
		// five places give three pins.
		LocationMap map = scentConeTab("44.5,-93.25,1", "40.5,-100.25,100", "41.5,-101.25,101", "35.5,-90.25,0", "38.5,-85.25,7");
		List<String> pins = new ArrayList<>();
		for (int i = 0; i < map.mHuntingOverlay.size(); i++) {
			GeoPoint p = map.mHuntingOverlay.getItem(i).getPoint();
			pins.add(p.getLatitudeE6() + "," + p.getLongitudeE6());
		}
		pins.sort(null);
		assertEquals(Arrays.asList("35500000,-90250000", "38500000,-85250000", "44500000,-93250000"), pins);
		// With no place chosen, the time button shows a prompt and cannot be pressed.
		assertEquals("Tap a Marker", map.timeSelector.openNotepadButton.getText().toString());
		assertFalse(map.timeSelector.openNotepadButton.isEnabled());
		assertFalse(MapManager.progressDialog.isShowing());
	}

	/** S6 (and S1's key, logo, leaving): key, logo and time bar only on the ScentCone tab, each time it is entered. */
	@Test
	public void windKeyAndConeLogoShowOnlyOnScentConeTab() {
		scentConeTab();
		// Tab 2 is entered twice with other tabs in between, so the key, logo and time bar must be
		// shown on each entry and hidden on each leaving.
		for (int tab : new int[] {1, 2, 3, 2, 0}) {
			MapManager.tabHost.setCurrentTab(tab);
			waitUntil(() -> !MapManager.progressDialog.isShowing());
			int shown = tab == 2 ? View.VISIBLE : View.GONE;
			assertEquals(shown, MapManager.keyLayout.getVisibility());
			assertEquals(shown, MapManager.scentConeLogo.getVisibility());
			assertEquals(shown, MapManager.trackLayout.getVisibility());
		}
	}

	/**
	 * S2 + S3: tapping a pin loads its winds from wind/; the first hour's cone is drawn at the place, under the pins,
	 * also when a later hour was left selected at the place tapped before.
	 */
	@Test
	public void tappingPinLoadsWindsAndDrawsFirstHoursCone() {
		LocationMap map = scentConeTab("39.75,-104.5,0", "34.25,-86.5,1");
		String[][] winds = tapPin(map);
		assertTrue(map.timeSelector.openNotepadButton.isEnabled());
		assertHour(map, winds, 0);

		// The second pin's microdegrees are turned back into degrees so that winds() asks for the
		// same place the tap will.
		GeoPoint other = map.mHuntingOverlay.getItem(1).getPoint();
		lat = other.getLatitudeE6() / 1e6;
		lon = other.getLongitudeE6() / 1e6;
		String[][] otherWinds = winds();
		// Steps to an hour whose wind at the other place is not that of its first hour.
		do map.timeSelector.forwardButton.performClick();
		while (otherWinds[map.coneIndex][2].equals(otherWinds[0][2]));
		assertHour(map, tap(map, other), 0);
	}

	/** S2 from the blue dot: after a fix, tapping the dot loads the winds of the user's own place. */
	@Test
	public void tappingBlueDotLoadsCurrentLocationsWinds() {
		LocationMap map = scentConeTab();
		fix(42.75, -89.5);
		waitUntil(() -> MapManager.currentLocation != null);
		// The blue dot's own point is tapped, and the controller must hold the very
		// currentLocation object, not an equal one.
		String[][] winds = tap(map, map.myLocationOverlay.getMyLocation());
		assertSame(MapManager.currentLocation, map.mScentControl.getLocation());
		assertHour(map, winds, 0);
	}

	/** S2 from a My Locations row ("ScentCone Locations"): the row's place gets its winds and cone. */
	@Test
	public void myLocationsRowLoadsThatPlacesWinds() {
		LocationMap map = scentConeTab("36.5,-94.75,1", "31.25,-99.5,0");
		manager.findViewById(R.id.btnLocations).performClick();
		Intent list = shadowOf((Activity) manager).getNextStartedActivityForResult().intent;
		MyLocations screen = Robolectric.buildActivity(MyLocations.class, list).setup().get();
		assertTrue(screenText(screen).contains("ScentCone Locations"));
		ListView scouting = screen.findViewById(1); // second section: code 0 comes after code 1
		// The first row of that section is 31.25,-99.5, the place coded 0.
		scouting.performItemClick(scouting.getChildAt(0), 0, 0);
		lat = 31.25;
		lon = -99.5;
		// Winds are fetched for the row's place before the result is delivered to the manager.
		String[][] winds = winds();
		shadowOf((Activity) manager).receiveResult(list, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertHour(map, loaded(map, winds), 0);
	}

	/** S2 from LocationOptions' "Scent Cone" (M16): the ScentCone tab opens on that place with its winds. */
	@Test
	public void locationOptionsScentConeOpensThatPlacesWinds() {
		LocationMap first = start("37.5,-80.25,1");
		// The path starts on tab 0: tapping the pin opens its info bubble, whose action button
		// starts LocationOptions for a result.
		touch(first, first.mHuntingOverlay.getItem(0).getPoint());
		waitUntil(() -> first.infoBubble != null && first.infoBubble.actionButton.getVisibility() == View.VISIBLE);
		first.infoBubble.actionButton.performClick();
		Intent options = shadowOf(first).getNextStartedActivityForResult().intent;
		Activity screen = Robolectric.buildActivity(LocationOptions.class, options).setup().get();
		screen.findViewById(R.id.scentcone_btn).performClick();
		// The result goes to the tab 0 map, yet the place must then show on the ScentCone tab's
		// own LocationMap.
		shadowOf(first).receiveResult(options, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		LocationMap map = (LocationMap) manager.getLocalActivityManager().getActivity("scentcone");
		lat = 37.5;
		lon = -80.25;
		assertHour(map, loaded(map, winds()), 0);
		// The tab's map is also centred on the place: 37.5 degrees is 37500000 microdegrees.
		assertEquals((int) (lat * 1e6), map.mapView.getMapCenter().getLatitudeE6());
	}

	/** S2 error path: a wind/ error reply shows its text in "Weather Data Down"; no cone. */
	@Test
	public void windErrorReplyShowsWeatherDataDown() {
		LocationMap map = scentConeTab();
		LocationData nowhere = new LocationData();
		// A latitude of 91 lies outside -90 to 90; the reply for it carries the error text checked
		// below.
		nowhere.setLatitude(91.0);
		// Nothing is tapped: building the controller with the place is all that comes before the
		// wait for the error dialog.
		map.mScentControl = new WindDialogController(nowhere, map);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Weather Data Down".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("No wind data for this location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(map.mScentControl.getItem());
	}

	/** S2 when the wind request gets no reply: the wait closes and a toast says so. */
	@Test
	public void windRequestWithoutReplyClosesTheWait() {
		LocationMap map = scentConeTab("39.75,-104.5,0");
		// Requests now go to port 1 on the local machine, where no reply is expected.
		MapManager.serviceUrl = "http://127.0.0.1:1/";
		touch(map, map.mHuntingOverlay.getItem(0).getPoint());
		waitUntil(() -> "There was an error loading this location's wind information.".equals(ShadowToast.getTextOfLatestToast()));
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("Loading wind information...", shadowOf((AlertDialog) wait).getMessage().toString());
		assertFalse(wait.isShowing());
	}

	/** A place dropped by a long press on the tab is listed once, and gets its winds. */
	@Test
	@Config(shadows = HostGeocoder.class)
	public void longPressDropsAPlaceListedOnce() {
		HostGeocoder.reset();
		HostGeocoder.atPoint.add(address("US", "Kansas", 38.5, -98.5, "1 Wheat Rd", "Hays, KS"));
		LocationMap map = scentConeTab();
		// Both static flags are cleared so the press starts a fresh add and does not carry on a
		// state left from before.
		MapManager.addingLocation = MapManager.holdActive = false;
		// The finger stays down until the controller exists and awaitingAdd clears, which makes
		// this a long press, and only then lifts.
		MapJobsTest.touch(MotionEvent.ACTION_DOWN, 200, 100);
		waitUntil(() -> map.mScentControl != null && !LocationMap.awaitingAdd);
		MapJobsTest.touch(MotionEvent.ACTION_UP, 200, 100);
		// The name is the geocoder's two address lines joined by a space.
		assertEquals("1 Wheat Rd Hays, KS", map.mScentControl.getLocation().getName());
		assertEquals(1, Collections.frequency(MapManager.displayedLocations, map.mScentControl.getLocation()));
	}

	/** S4: Prev/Next step through the hours, label and cone follow, and stop at both ends. */
	@Test
	public void prevNextStepThroughHoursAndStopAtEnds() {
		LocationMap map = scentConeTab("33.25,-97.75,7");
		String[][] winds = tapPin(map);
		TimeSelectorView time = map.timeSelector;
		// Back at hour 0 stays on hour 0, and 24 forward presses from hour 1 stop at the last
		// hour, 23, instead of running past the end.
		time.backButton.performClick();
		assertHour(map, winds, 0);
		time.forwardButton.performClick();
		assertHour(map, winds, 1);
		for (int i = 0; i < winds.length; i++) time.forwardButton.performClick();
		assertHour(map, winds, winds.length - 1);
		time.backButton.performClick();
		assertHour(map, winds, winds.length - 2);
	}

	/** S5: the time button opens NotePad "Select a Time" with every hour; the picked row's hour is shown. */
	@Test
	public void timeButtonNotepadPicksAnHour() {
		LocationMap map = scentConeTab("45.5,-110.25,1");
		String[][] winds = tapPin(map);
		map.timeSelector.openNotepadButton.performClick();
		NotePad pad = Robolectric.buildActivity(NotePad.class, shadowOf(map).getNextStartedActivity()).setup().get();
		// The list shows the title, then each hour's "date hour timezone" label in order.
		assertTrue(screenText(pad).startsWith("Select a Time\n" + winds[0][0] + "\n" + winds[1][0] + "\n"));
		ViewGroup rows = pad.findViewById(R.id.notepad_layout);
		// The hour list is the last child of notepad_layout; row 5 is clicked with its own view.
		ListView list = (ListView) rows.getChildAt(rows.getChildCount() - 1);
		list.performItemClick(list.getChildAt(5), 5, 5);
		assertTrue(pad.isFinishing());
		assertHour(map, winds, 5);
	}

	/** S3/S4 rules: turn = direction + 180 (wrapping past 360), colour bands with their upper bounds, and no steps before winds. */
	@Test
	public void coneTurnWrapsAndColourFollowsSpeedBands() throws Exception {
		LocationMap map = scentConeTab();
		TimeSelectorView time = map.timeSelector;
		// Before any winds the three controls do nothing: the index stays 0, the prompt stays, no
		// activity starts and no cone exists.
		time.forwardButton.performClick();
		time.backButton.performClick();
		time.openNotepadButton.performClick();
		assertEquals(0, map.coneIndex);
		assertEquals("Tap a Marker", time.openNotepadButton.getText().toString());
		assertNull(shadowOf(map).getNextStartedActivity());
		assertNull(map.mSetZoneOverlay);

		// Each speed sits on or just above a band's upper bound, so 5 is blue, 5.1 and 12 are
		// green, 12.1 is yellow, and so on up to 30.1, which is purple.
		double[] speed = {5, 5.1, 12, 12.1, 20, 20.1, 30, 30.1};
		int[] direction = {0, 179, 180, 181, 359, 90, 270, 1};
		// The turn is the direction plus 180, less 360 only when the sum is above 360: 181 gives
		// 361, so 1; 180 gives 360 and stays 360; 359 gives 539, so 179.
		int[] turn = {180, 359, 360, 1, 179, 270, 90, 181};
		int[] colour = {0, 1, 1, 2, 2, 3, 3, 4};
		StringBuilder xml = new StringBuilder("<winds>");
		for (int i = 0; i < speed.length; i++) {
			xml.append("<wind><date>Mon</date><hour>" + i + " AM</hour><timezone>CST</timezone><speed>" + speed[i]
					+ "</speed><direction>" + direction[i] + "</direction></wind>");
		}
		// The winds are parsed here and put straight into a controller, with no server call, and
		// RefreshTimerTask then draws from that controller onto the map.
		WindDialogController session = new WindDialogController();
		session.windParser = new WindXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml + "</winds>")), session.windParser);
		session.map = map;
		session.location = new LocationData();
		session.location.setLatitude(lat = 40.25);
		session.location.setLongitude(lon = -95.5);
		new RefreshTimerTask(session).run();
		waitUntil(() -> time.timeItems.size() > 0);
		for (int i = 0; i < speed.length; i++) {
			// Each label is "date hour timezone" from the XML, e.g. "Mon 3 AM CST" for i = 3.
			assertEquals("Mon " + i + " AM CST", time.openNotepadButton.getText().toString());
			assertCone(map, turn[i], COLOURS[colour[i]]);
			time.forwardButton.performClick();
		}
	}

	/** The map (tab 0) started for a fresh user with places "lat,lon,category" created on the server. */
	private LocationMap start(String... places) {
		int user = newUser();
		for (String place : places) {
			String[] p = place.split(",");
			// Each place is named "Spot " plus its latitude text, and its category comes from the
			// third field.
			place(user, "Spot " + p[0], Integer.parseInt(p[2]), Double.parseDouble(p[0]), Double.parseDouble(p[1]));
		}
		// These statics outlive an activity, so they are reset before every start to keep one
		// test's state out of the next.
		MapManager.currentLocation = null;
		MapManager.locationReady = false;
		LocationMap.awaitingAdd = false;
		LocationMap.animatePending = false;
		LoginScreen.pendingId = -1;
		manager = MapStartTest.startMap(user);
		return MapManager.locationMap;
	}

	/** As start, then the ScentCone tab chosen and loaded. */
	private LocationMap scentConeTab(String... places) {
		start(places);
		MapManager.tabHost.setCurrentTab(2);
		LocationMap map = (LocationMap) manager.getLocalActivityManager().getActivity("scentcone");
		waitUntil(() -> map.mHuntingOverlay != null && !MapManager.progressDialog.isShowing());
		return map;
	}

	private String[][] tapPin(LocationMap map) {
		return tap(map, map.mHuntingOverlay.getItem(0).getPoint());
	}

	/** Taps the point and waits for the winds loaded for it. */
	private String[][] tap(LocationMap map, GeoPoint point) {
		// GeoPoint holds microdegrees; dividing by 1e6 gives the degrees used in the wind/
		// request, e.g. 39750000 gives 39.75.
		lat = point.getLatitudeE6() / 1e6;
		lon = point.getLongitudeE6() / 1e6;
		// The expected winds are fetched before the touch, so they are ready when the app's own
		// request is answered.
		String[][] winds = winds();
		touch(map, point);
		return loaded(map, winds);
	}

	/** Waits for the winds and the cone at lat/lon; the stand-in's reply starts at the current hour, so a reply fetched across an hour is fetched again. */
	private String[][] loaded(LocationMap map, String[][] winds) {
		waitUntil(() -> map.timeSelector.timeItems.size() > 0 && map.mSetZoneOverlay != null && map.mSetZoneOverlay.size() > 0
				&& map.mSetZoneOverlay.getItem(0).getPoint().getLatitudeE6() == (int) (lat * 1e6));
		// The shown label is compared with the first expected label; a mismatch means the two
		// replies began at different hours.
		return winds[0][0].equals(map.timeSelector.openNotepadButton.getText().toString()) ? winds : winds();
	}

	/** The stand-in's wind/ reply for lat/lon: {"date hour timezone", speed, direction} per hour. */
	private String[][] winds() {
		// One match per hour: groups 1 to 3 make the label, group 4 is the speed and group 5 the
		// direction.
		Matcher m = Pattern.compile("<date>(.*?)</date><hour>(.*?)</hour><timezone>(.*?)</timezone><speed>(.*?)</speed><direction>(.*?)</direction>")
				.matcher(post("wind/", "action=GET&lat=" + lat + "&lon=" + lon));
		List<String[]> winds = new ArrayList<>();
		while (m.find()) winds.add(new String[] {m.group(1) + " " + m.group(2) + " " + m.group(3), m.group(4), m.group(5)});
		assertEquals(24, winds.size());
		return winds.toArray(new String[0][]);
	}

	private void assertHour(LocationMap map, String[][] winds, int i) {
		assertEquals(i, map.coneIndex);
		assertEquals(winds[i][0], map.timeSelector.openNotepadButton.getText().toString());
		double speed = Double.parseDouble(winds[i][1]);
		int direction = Integer.parseInt(winds[i][2]);
		// Same rules as the table test: a direction of 200 gives 380, which is above 360, so the
		// turn is 20; a speed of 12 is still band 1.
		assertCone(map, direction + 180 > 360 ? direction - 180 : direction + 180,
				COLOURS[speed <= 5 ? 0 : speed <= 12 ? 1 : speed <= 20 ? 2 : speed <= 30 ? 3 : 4]);
	}

	/** What the map draws: one "Set Zone" cone at the place, first overlay (under the pins), turned and coloured. */
	private void assertCone(LocationMap map, int turn, int colour) {
		// The cone overlay must come first in the map's list, so the pins are drawn over it.
		assertSame(map.mSetZoneOverlay, map.mapView.getOverlays().get(0));
		assertEquals(1, map.mSetZoneOverlay.size());
		OverlayItem cone = map.mSetZoneOverlay.getItem(0);
		assertEquals("Set Zone", cone.getTitle());
		assertEquals((int) (lat * 1e6), cone.getPoint().getLatitudeE6());
		assertEquals((int) (lon * 1e6), cone.getPoint().getLongitudeE6());
		// OverlayItem keeps its marker in a private field, so reflection reads it, then the
		// marker's rotation and the icon it wraps, whose source resource gives the colour.
		Object drawn = field(cone, "marker");
		assertEquals(turn, field(drawn, "rotation"));
		assertEquals(colour, shadowOf((Drawable) field(drawn, "icon")).getCreatedFromResId());
	}

	private static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses; any
			// lookup failure fails the test.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
