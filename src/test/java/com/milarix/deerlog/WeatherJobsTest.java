/*
 * Drives the weather screens end to end under Robolectric, starting from a saved place's pin on
 * the map or from the map's first location fix, and checks what they show against the same
 * forecast/ reply the app received, fetched again and parsed with DOM. The helpers run in a fixed
 * order: notAtHourEnd, then openOptions or firstFix, then click, then reply, which leaves the
 * activities, their request intents and the reply in instance fields for the test to use. pass
 * carries each finished screen's result back up the chain by hand, mirroring the system. The last
 * three tests feed ForecastHandler hand-written XML through the static WeatherManager.forecast and
 * WeatherManager.location and build the tab activities on their own.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.deerlog.locationDetails.LocationOptions;
import com.milarix.deerlog.locationDetails.LocationSave;
import com.milarix.deerlog.weatherDetails.ForecastHandler;
import com.milarix.deerlog.weatherDetails.WeatherCurrent;
import com.milarix.deerlog.weatherDetails.WeatherHourly;
import com.milarix.deerlog.weatherDetails.WeatherManager;
import com.milarix.deerlog.weatherDetails.WeatherResponse;
import com.milarix.deerlog.weatherDetails.WeatherSeven;
import com.milarix.deerlog.weatherDetails.WeatherSolunar;

import java.io.StringReader;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Jobs W1-W11: the weather screens, reached as a user does, from a saved place's pin on the map. */
public class WeatherJobsTest extends AppTest {
	/**
	 * Coordinates of the place that openOptions saves for most tests.
	 */
	static final double LAT = 44.5, LON = -93.2;
	/**
	 * Id of the user created for the current test; later checks query locations/ with it.
	 */
	int user;
	LocationMap map;
	/**
	 * The LocationOptions screen opened from the weather bubble; pass sends WeatherManager's
	 * result back to it.
	 */
	LocationOptions options;
	/**
	 * The intents that started LocationOptions and WeatherManager, kept so results can be returned
	 * against the same request.
	 */
	Intent optionsIntent, weatherIntent;
	/**
	 * Root element of the forecast/ reply fetched right after the app's own request, so both fall
	 * in the same hour.
	 */
	Element r;

	/** The forecast/ reply the server gives for lat/lon (it changes only by the hour). */
	static Element reply(double lat, double lon) throws Exception {
		// The doubles are appended with their default string form, for example 44.5 and -93.2,
		// which gives lat=44.5&lon=-93.2.
		String xml = post("forecast/", "action=GET&lat=" + lat + "&lon=" + lon);
		// Parses the raw XML string with DOM and returns its root element, so tests can read
		// attributes straight from the reply.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	/**
	 * getElementsByTagName matches descendants at any depth in document order, not only direct
	 * children, so a caller narrows the search by passing an inner element such as one day.
	 */
	static List<Element> els(Element in, String tag) {
		NodeList n = in.getElementsByTagName(tag);
		List<Element> l = new ArrayList<>();
		for (int i = 0; i < n.getLength(); i++) l.add((Element) n.item(i));
		return l;
	}

	/**
	 * DOM returns an empty string for an absent attribute, so expected texts built from a missing
	 * value hold an empty part, not null.
	 */
	static String at(Element e, String name) {
		return e.getAttribute(name);
	}

	/** A fresh user's saved place at lat/lon on the map: tap its pin, then the weather bubble's arrow. */
	void openOptions(double lat, double lon) {
		// Each call makes a fresh user, so the map shows exactly the one place created below.
		user = newUser();
		post("locations/", "action=CREATE&user_id=" + user + "&lat=" + lat + "&lon=" + lon
				+ "&scoutmarx=0&loc_name=Ridge+Stand&loc_type=1&loc_description=Oaks&loc_realName=Ridge+Stand");
		MapStartTest.startMap(user);
		map = MapManager.locationMap;
		// The tap needs the pin's screen position, so the test waits until the overlay holds
		// exactly that one item.
		waitUntil(() -> map.mHuntingOverlay != null && map.mHuntingOverlay.size() == 1);
		// Turns the pin's geographic point into map pixels so the touch lands on it.
		Point p = map.mapView.getProjection().toPixels(map.mHuntingOverlay.getItem(0).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same time and spot make a tap; it lands 3 pixels above the
		// projected point.
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		// The bubble opens asynchronously after the tap, so the test waits for its arrow button to
		// show before clicking.
		waitUntil(() -> map.infoBubble != null && map.infoBubble.actionButton.isShown());
		map.infoBubble.actionButton.performClick();
		// Robolectric records activity starts without running them, so the test builds
		// LocationOptions itself from the recorded intent.
		optionsIntent = started(LocationOptions.class);
		options = Robolectric.buildActivity(LocationOptions.class, optionsIntent).setup().get();
	}

	/** "Weather" or "Solunar": "Loading Weather Data..." while WeatherLaunchThread starts WeatherManager. */
	WeatherManager click(int button) {
		options.findViewById(button).performClick();
		// The dialog is taken right after the click, before the launch thread can close it, so its
		// message can still be checked.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading Weather Data...", shadowOf(loading).getMessage());
		// The weather screen's start intent is only recorded after loading ends, so the test waits
		// for the dialog to close first.
		waitUntil(() -> !loading.isShowing());
		weatherIntent = started(WeatherManager.class);
		return Robolectric.buildActivity(WeatherManager.class, weatherIntent).setup().get();
	}

	/** Opens the weather of a saved place at lat/lon and keeps the same forecast/ reply in r. */
	WeatherManager weather(double lat, double lon, int button) throws Exception {
		// Runs before anything is requested so the app's request and the later reply() call fall
		// in the same hour.
		notAtHourEnd();
		openOptions(lat, lon);
		WeatherManager wm = click(button);
		// Four tabs mean the forecast has loaded; the reply is fetched only after that.
		waitUntil(() -> wm.getTabWidget().getTabCount() == 4);
		r = reply(lat, lon);
		return wm;
	}

	/** The reply changes on the hour: a test starts far enough from it to see the one the app got. */
	static void notAtHourEnd() {
		// Blocks only during the last 12 seconds of an hour: at 10:59:50 it waits until 11:00:00,
		// while at 10:59:47 it returns at once.
		waitUntil(() -> LocalTime.now().getMinute() < 59 || LocalTime.now().getSecond() < 48);
	}

	/** The next activity started of class c, once it is started. */
	static Intent started(Class<?> c) {
		// A one-slot array, because the lambda below cannot assign a local variable.
		Intent[] hit = {null};
		waitUntil(() -> {
			// Drains the queue of started activities until one matches c; intents of other classes
			// are taken off the queue and dropped, and polling goes on while the queue is empty.
			for (Intent i; hit[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				if (new ComponentName(RuntimeEnvironment.getApplication(), c).equals(i.getComponent())) hit[0] = i;
			}
			return hit[0] != null;
		});
		return hit[0];
	}

	/** Gives a finished screen's result to the screen that started it with request, as the system does. */
	static void pass(Activity from, Activity to, Intent request) {
		// A screen hands back a result only once it has finished, so an unfinished screen fails
		// here.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		// Idles the main looper so whatever the receiver does in response, such as toasts, dialogs
		// or its own finish, runs before the next step.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** What a user sees under v, a line per view: texts, and drawables' names in brackets. */
	static String text(View v) {
		// A hidden view adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE) return "";
		// An ImageView adds its drawable's resource name, or nothing.
		String s = v instanceof ImageView ? name(((ImageView) v).getDrawable()) : "";
		// A TextView gives its left compound drawable's name, then its text as one line.
		if (v instanceof TextView) s = name(((TextView) v).getCompoundDrawables()[0]) + ((TextView) v).getText() + "\n";
		// A ViewGroup adds its children's text in child order, so the result reads top to bottom
		// as laid out.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static String name(Drawable d) {
		// Uses the resource id the drawable was loaded from; a null drawable or one built in code
		// gives 0, which yields an empty string.
		int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
		return id <= 0 ? "" : "[" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + "]\n";
	}

	static String shown(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** Each expected line is shown, whole, after the one before. */
	static void assertShows(String shown, List<String> expected) {
		int from = 0;
		for (String e : expected) {
			// Prefixing shown with a newline lets the first line match as a whole line too. After
			// a match, from points at the newline ending e, which also serves as the next line's
			// leading newline. Tracing shown "A\nB\n": e "A" matches at 0, from becomes 2; e "B"
			// matches at 2.
			int i = ("\n" + shown).indexOf("\n" + e + "\n", from);
			assertTrue("'" + e + "' not after " + from + " in:\n" + shown, i >= 0);
			from = i + e.length() + 1;
		}
	}

	static Activity tab(WeatherManager wm, int index) {
		// Selecting a tab makes its activity current in the local activity manager, and that
		// activity is returned for lookups.
		wm.getTabWidget().getChildTabViewAt(index).performClick();
		return wm.getLocalActivityManager().getCurrentActivity();
	}

	/** W1, W4: "Weather" opens the four tabs with Current open, showing the reply's current values. */
	@Test
	public void w1WeatherOpensCurrentTab() throws Exception {
		WeatherManager wm = weather(LAT, LON, R.id.weather_details_btn);
		// The loading dialog has been dismissed by the time the tabs exist.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("current", wm.getTabHost().getCurrentTabTag());
		Element c = els(r, "current").get(0);
		// Expected lines in screen order: the action buttons, the four tab labels, the place name,
		// then the current values with their units; the large icon carries an _lg suffix and the
		// pressure trend picks an arrow_ drawable.
		List<String> want = new ArrayList<>(Arrays.asList("Map", "Edit", "Current", "Hourly 72", "7 Day", "Solunar", "Ridge Stand",
				"[" + at(c, "icon") + "_lg]", at(c, "temp") + "℉", at(c, "high") + " HI", at(c, "low") + " LO", at(c, "condition"),
				at(c, "feelslike") + "°", at(c, "windspeed") + "MPH", at(c, "windgust") + "MPH", at(c, "winddir"),
				at(c, "precipchance") + "%", at(c, "rain") + "\"", at(c, "snow") + "\"", "[arrow_" + at(c, "pressuretrend") + "]",
				at(c, "pressure") + "\"", at(c, "humidity") + "%", at(c, "cloudcover") + "%"));
		// Each narrative adds its name and text lines, in reply order, after the current values.
		for (Element n : els(r, "narrative")) want.addAll(Arrays.asList(at(n, "name"), at(n, "text")));
		assertShows(shown(wm), want);
		// The hazard banner shows exactly when the reply holds at least one hazard.
		assertEquals(!els(r, "hazard").isEmpty(), wm.findViewById(R.id.hazard_alert).isShown());
	}

	/** W2, W7: "Solunar" opens the Solunar tab: sun times, moon phase, solunar, lunar and tide rows of the reply. */
	@Test
	public void w2SolunarOpensSolunarTab() throws Exception {
		WeatherManager wm = weather(LAT, LON, R.id.solunar_details_btn);
		assertEquals("solunar", wm.getTabHost().getCurrentTabTag());
		Element s = els(r, "solunar").get(0);
		List<String> want = new ArrayList<>(Arrays.asList(at(s, "sunrise"), at(s, "sunset"), at(s, "phase"),
				at(s, "illumination") + "% Illumination", "[" + at(s, "phaseimage") + "]"));
		// Solunar times, lunar positions and tides are expected in that order, with a TIDE PEAKS
		// header before the tide rows, even when there are none.
		for (String tag : new String[] {"solunartime", "lunarposition", "tide"}) {
			if (tag.equals("tide")) want.add("TIDE PEAKS");
			for (Element e : els(s, tag)) want.addAll(Arrays.asList(at(e, "title"), at(e, "description")));
		}
		assertShows(shown(wm), want);
	}

	/** W5: Hourly 72: a row per hour and sun event of the day, day/night colours; Prev/Next step days, hidden at the ends. */
	@Test
	public void w5HourlyStepsThroughDays() throws Exception {
		WeatherManager wm = weather(LAT, LON, R.id.weather_details_btn);
		Activity hourly = tab(wm, 1);
		List<Element> days = els(r, "hourly");
		// Walks every day of the reply in order, stepping with Next, so each page is checked
		// against its own hourly element.
		for (int d = 0; d < days.size(); d++) {
			ViewGroup table = hourly.findViewById(R.id.hourlyInfoContainer);
			NodeList items = days.get(d).getChildNodes();
			// The table holds one more child than the day has items, so item i is compared with
			// child i + 1.
			assertEquals(items.getLength() + 1, table.getChildCount());
			for (int i = 0; i < items.getLength(); i++) {
				Element e = (Element) items.item(i);
				View row = table.getChildAt(i + 1);
				// Any child that is not an hour, such as sunrise or sunset, is a single line: its
				// upper-cased tag name, then its time.
				if (!e.getTagName().equals("hour")) {
					assertEquals(e.getTagName().toUpperCase() + " " + at(e, "time") + "\n", text(row));
					continue;
				}
				// A condition's spaces become line breaks, so a two-word condition fills two lines
				// of the row.
				assertEquals(String.join("\n", at(e, "time"), "[" + at(e, "icon") + "]", at(e, "condition").replace(' ', '\n'),
						at(e, "precipchance") + "%", "[arrow_" + at(e, "pressuretrend") + "]", at(e, "pressure") + "\"",
						at(e, "temp") + "℉", at(e, "winddir"), at(e, "windspeed") + "MPH\n"), text(row));
				// Day and night hours each use their own pair of colours, and the pair alternates
				// with the item index, so adjacent rows differ.
				int[] colour = at(e, "period").equals("day") ? new int[] {0xFFAFACA5, 0xFFD5D3CC} : new int[] {0xFF525350, 0xFF787A77};
				assertEquals(colour[i % 2], ((ColorDrawable) row.getBackground()).getColor());
			}
			assertEquals(at(days.get(d), "label"), ((TextView) hourly.findViewById(R.id.hourlyCurrentTitle)).getText().toString());
			// Prev shows the previous day's label and Next the following one's; at the first and
			// last day the button layout is hidden and text gives "".
			assertEquals(d > 0 ? at(days.get(d - 1), "label") + "\n" : "", text(hourly.findViewById(R.id.btnPrevLayout)));
			assertEquals(d + 1 < days.size() ? at(days.get(d + 1), "label") + "\n" : "", text(hourly.findViewById(R.id.btnNextLayout)));
			if (d + 1 < days.size()) hourly.findViewById(R.id.btnNext).performClick();
		}
		// After the loop the last day is showing, so one Prev goes to the second-to-last.
		hourly.findViewById(R.id.btnPrev).performClick();
		assertEquals(at(days.get(days.size() - 2), "label"), ((TextView) hourly.findViewById(R.id.hourlyCurrentTitle)).getText().toString());
	}

	/** W6: 7 Day: per day title, HI/LO, condition, sun times, solunar and lunar rows and the four periods of the reply. */
	@Test
	public void w6SevenDayShowsEachDay() throws Exception {
		WeatherManager wm = weather(LAT, LON, R.id.weather_details_btn);
		Activity seven = tab(wm, 2);
		List<String> want = new ArrayList<>();
		// els(d, ...) is scoped to this day, so each day's rows are not mixed with other days' or
		// the solunar element's rows of the same tag.
		for (Element d : els(r, "day")) {
			want.addAll(Arrays.asList(at(d, "title"), at(d, "high") + " HI", at(d, "low") + " LO", "[" + at(d, "icon") + "]",
					at(d, "condition").replace(' ', '\n'), "SUNRISE", at(d, "sunrise"), "SUNSET", at(d, "sunset")));
			for (Element e : els(d, "solunartime")) want.addAll(Arrays.asList(at(e, "title"), at(e, "description")));
			for (Element e : els(d, "lunarposition")) want.addAll(Arrays.asList(at(e, "title"), at(e, "description")));
			for (Element p : els(d, "period")) {
				// A period's condition is shown upper-cased, wind shows direction then speed, and
				// the icon uses its large variant.
				want.addAll(Arrays.asList(at(p, "title"), "[" + at(p, "icon") + "_lg]", at(p, "temp") + "℉", at(p, "condition").toUpperCase(),
						"FEELS LIKE", at(p, "feelslike") + "℉", "WIND", at(p, "winddir") + " " + at(p, "windspeed") + " MPH",
						"PREC. CHANCE", at(p, "precipchance") + "%"));
			}
		}
		assertShows(shown(seven), want);
	}

	/** A fresh user's map gets its first fix: the weather of Current Location opens. */
	WeatherManager firstFix() throws Exception {
		// The fresh user has no saved places, so the weather that opens belongs to the device's
		// own fix.
		MapStartTest.startMap(user = newUser());
		map = MapManager.locationMap;
		notAtHourEnd();
		// A first fix on the map leads the app to start WeatherManager directly, without
		// LocationOptions.
		fix(45.25, -93.75);
		WeatherManager wm = Robolectric.buildActivity(WeatherManager.class, weatherIntent = started(WeatherManager.class)).setup().get();
		waitUntil(() -> wm.getTabWidget().getTabCount() == 4);
		r = reply(45.25, -93.75);
		return wm;
	}

	/** W3: the first fix on the Location Map tab opens Current weather for the flagged Current Location, with "Save". */
	@Test
	public void w3FirstFixOpensCurrentLocationWeather() throws Exception {
		WeatherManager wm = firstFix();
		assertEquals("current", wm.getTabHost().getCurrentTabTag());
		// Checks identity, not equality: the weather screen works on the map's own
		// current-location object, which must be flagged.
		assertTrue(WeatherManager.location == MapManager.currentLocation && MapManager.currentLocation.isFlagged());
		Element c = els(r, "current").get(0);
		assertShows(shown(wm), Arrays.asList("Map", "Save", at(c, "temp") + "℉", at(c, "high") + " HI", at(c, "low") + " LO"));
	}

	/** W8: a hazard in the reply shows its banner; "MORE INFO" opens "Hazard Information" with its text. */
	@Test
	public void w8HazardBannerShowsMoreInfo() throws Exception {
		WeatherManager wm = null;
		while (wm == null || els(r, "hazard").isEmpty()) { // again if the hour turned before the app asked
			double[] spot = null;
			// Searches a grid of US spots, latitudes 33 to 45 in steps of 3 and longitudes -122 to
			// -71 in steps of 1, stopping at the first whose reply holds a hazard.
			for (double lat = 33; spot == null && lat < 48; lat += 3) {
				for (double lon = -122; spot == null && lon < -70; lon++) {
					if (!els(reply(lat, lon), "hazard").isEmpty()) spot = new double[] {lat, lon};
				}
			}
			assertNotNull("no US place with a hazard now", spot);
			// The reply is fetched again inside weather(), so the while loop repeats if the hazard
			// is gone by then.
			wm = weather(spot[0], spot[1], R.id.weather_details_btn);
		}
		Element h = els(r, "hazard").get(0);
		// The banner shows the first hazard's type and a MORE INFO line.
		assertEquals(at(h, "type") + "\nMORE INFO\n", text(wm.findViewById(R.id.hazard_alert)));
		wm.findViewById(R.id.hazardMoreOne).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Hazard Information", dialog.getTitle().toString());
		// The dialog shows the same first hazard's description.
		assertEquals(at(h, "desc"), dialog.getMessage().toString());
	}

	/** W9: "Map" closes WeatherManager and LocationOptions with "map"; the map stays. */
	@Test
	public void w9MapClosesBothScreens() throws Exception {
		WeatherManager wm = weather(LAT, LON, R.id.weather_details_btn);
		wm.findViewById(R.id.goToMap).performClick();
		// Results go up the chain one screen at a time: WeatherManager to LocationOptions, then
		// LocationOptions to the map.
		pass(wm, options, weatherIntent);
		assertEquals("map", shadowOf(options).getResultIntent().getStringExtra("RETURN_CHOICE"));
		pass(options, map, optionsIntent);
		// The map receives the choice but stays open.
		assertFalse(map.isFinishing());
	}

	/** W10: "Edit" opens LocationSave for the place; its Save comes back through both screens and updates the place on locations/. */
	@Test
	public void w10EditSavesThePlace() throws Exception {
		WeatherManager wm = weather(LAT, LON, R.id.weather_details_btn);
		wm.findViewById(R.id.editLocation).performClick();
		Intent request = started(LocationSave.class);
		LocationSave save = Robolectric.buildActivity(LocationSave.class, request).setup().get();
		EditText name = save.findViewById(R.id.editName);
		assertEquals("Ridge Stand", name.getText().toString());
		// The field is prefilled from the saved place; changing it and saving must reach the
		// server.
		name.setText("Ridge Stand 2");
		save.findViewById(R.id.saveLocation).performClick();
		// The edited place travels back through WeatherManager and LocationOptions to the map,
		// which sends the update and shows the toast.
		pass(save, wm, request);
		pass(wm, options, weatherIntent);
		pass(options, map, optionsIntent);
		waitUntil(() -> "Location updated".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(post("locations/", "action=GET&user_id=" + user).contains("<loc_name>Ridge Stand 2</loc_name>"));
	}

	/** W10, new place: "Save" on the first fix's weather; category from the NotePad, a name, Save: locations/ CREATE. */
	@Test
	public void w10SaveAddsTheNewPlace() throws Exception {
		WeatherManager wm = firstFix();
		wm.findViewById(R.id.editLocation).performClick();
		Intent request = started(LocationSave.class);
		LocationSave save = Robolectric.buildActivity(LocationSave.class, request).setup().get();
		save.findViewById(R.id.editCategory).findViewById(R.id.openNotepad).performClick();
		// The category field opens NotePad to pick from a list; its pick comes back to
		// LocationSave as a result.
		Intent pick = started(NotePad.class);
		NotePad pad = Robolectric.buildActivity(NotePad.class, pick).setup().get();
		ListView list = (ListView) ((ViewGroup) pad.findViewById(R.id.notepad_layout)).getChildAt(0);
		// Picks the list item at position 1; the stored check below expects loc_type 0 for it.
		list.performItemClick(list.getChildAt(1), 1, 1);
		pass(pad, save, pick);
		((EditText) save.findViewById(R.id.editName)).setText("Home Woods");
		save.findViewById(R.id.saveLocation).performClick();
		pass(save, wm, request);
		// A first-fix weather screen was started by the map itself, so its result goes straight to
		// the map.
		pass(wm, map, weatherIntent);
		waitUntil(() -> "Location added".equals(ShadowToast.getTextOfLatestToast()));
		// The match requires the name, type and latitude to appear next to each other in that
		// order in the listing.
		assertTrue(post("locations/", "action=GET&user_id=" + user).contains("<loc_name>Home Woods</loc_name><loc_type>0</loc_type><lat>45.25"));
	}

	/** W11: a request that can't be sent gives "Unable to Load Weather Data For This Location"; an HTTP error, the error toast. */
	@Test
	public void w11FailuresAreReported() {
		openOptions(LAT, LON);
		// Every task handed to the executor is rejected, so the weather request cannot be sent at
		// all.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			throw new RejectedExecutionException();
		});
		WeatherManager wm = click(R.id.weather_details_btn);
		countRequests();
		pass(wm, options, weatherIntent);
		// After the send failure the options screen stays open and shows an alert instead.
		assertFalse(options.isFinishing());
		assertEquals("Unable to Load Weather Data For This Location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Points the app at a path of the test server that is expected to answer with an HTTP
		// error.
		MapManager.serviceUrl = server.baseUrl() + "down/";
		WeatherManager failed = click(R.id.weather_details_btn);
		waitUntil(() -> "There was an error loading this location's weather information.".equals(ShadowToast.getTextOfLatestToast()));
		// On an HTTP error the weather screen never builds its tabs.
		assertEquals(0, failed.getTabWidget().getTabCount());
	}

	static WeatherResponse parse(String xml) throws Exception {
		ForecastHandler handler = new ForecastHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Parsing is namespace-aware, so the handler receives local names for the plain tags used
		// here.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		return handler.getResponse();
	}

	/** ForecastHandler: a day's solunar and lunar rows go to 7 Day, solunar's (and tides) to Solunar; sun events are rows among the hours; one day: no Prev/Next. */
	@Test
	public void forecastHandlerPlacesNestedRows() throws Exception {
		String hour = "<hour time='6 AM' period='night' condition='Clear' icon='clear' precipchance='0' pressure='30.01' pressuretrend='up' temp='41' winddir='N' windspeed='5'/>";
		String period = "<period title='Morning' icon='clear' temp='45' condition='Clear' feelslike='43' winddir='N' windspeed='5' precipchance='0'/>";
		// One hourly day with two identical hours around a sunrise and sunset, one day with its
		// own solunar and lunar rows and four periods, and a solunar element with different rows
		// and a tide, so each row's destination can be told apart.
		WeatherManager.forecast = parse("<forecast><hourly label='Tue 11/5'>" + hour + "<sunrise time='6:52 AM'/>" + hour
				+ "<sunset time='5:31 PM'/></hourly><day title='Tuesday' high='61' low='40' icon='cloudy' condition='Cloudy' sunrise='6:52 AM' "
				+ "sunset='5:31 PM'><solunartime title='Major' description='5:10 AM'/><lunarposition title='Overhead' description='2:05 AM'/>"
				+ period + period + period + period + "</day><solunar sunrise='6:53 AM' sunset='5:30 PM' phase='Full Moon' illumination='99' "
				+ "phaseimage='moon_full'><solunartime title='Minor' description='11:40 AM'/><lunarposition title='Moonrise' description='1:15 PM'/>"
				+ "<tide title='High' description='3:12 AM'/></solunar></forecast>");
		// The tab activities read the static location, so a blank one is set before they are
		// built.
		WeatherManager.location = new LocationData();
		String seven = shown(Robolectric.buildActivity(WeatherSeven.class).setup().get());
		String solunar = shown(Robolectric.buildActivity(WeatherSolunar.class).setup().get());
		assertShows(seven, Arrays.asList("Major", "5:10 AM", "Overhead", "2:05 AM", "Morning", "Morning", "Morning", "Morning"));
		// The 7 Day tab holds only the day's own rows, never the solunar element's or its tide.
		assertFalse(seven.contains("Minor") || seven.contains("Moonrise") || seven.contains("3:12 AM"));
		assertShows(solunar, Arrays.asList("Minor", "11:40 AM", "Moonrise", "1:15 PM", "TIDE PEAKS", "High", "3:12 AM"));
		assertFalse(solunar.contains("Major") || solunar.contains("Overhead"));
		Activity hourly = Robolectric.buildActivity(WeatherHourly.class).setup().get();
		ViewGroup rows = hourly.findViewById(R.id.hourlyInfoContainer);
		// Five children: the first, then the two hours and two sun events in reply order.
		assertEquals(5, rows.getChildCount());
		assertEquals("SUNRISE 6:52 AM\nSUNSET 5:31 PM\n", text(rows.getChildAt(2)) + text(rows.getChildAt(4)));
		assertTrue(text(rows.getChildAt(1)).startsWith("6 AM\n") && text(rows.getChildAt(3)).startsWith("6 AM\n"));
		assertEquals("Tue 11/5", ((TextView) hourly.findViewById(R.id.hourlyCurrentTitle)).getText().toString());
		// With a single day both Prev and Next are hidden.
		assertEquals("", text(hourly.findViewById(R.id.btnPrevLayout)) + text(hourly.findViewById(R.id.btnNextLayout)));
	}

	/** Missing values: Current shows "--" for each value the reply lacks (an empty one stays empty). */
	@Test
	public void currentShowsDashesForMissingValues() throws Exception {
		// temp is given, high is present but empty, and every other value is absent.
		WeatherManager.forecast = parse("<forecast><current temp='50' high=''/></forecast>");
		WeatherManager.location = new LocationData();
		WeatherManager.location.setName("Camp");
		// The empty high gives just " HI", while the absent low and every later absent value show
		// "--" with the unit they usually carry.
		assertShows(shown(Robolectric.buildActivity(WeatherCurrent.class).setup().get()), Arrays.asList("Camp", "50℉", " HI", "-- LO",
				"--", "--°", "--MPH", "--MPH", "--", "--%", "--\"", "--\"", "--\"", "--%", "--%"));
	}
}
