/*
 * Robolectric tests of the DeerLog tab, the event form, My Logs and the recorded-logs web pages,
 * running against the server through the AppTest helpers with HostGeocoder as the geocoder. Each
 * test registers a fresh user, seeds logs and places with direct POSTs, then drives the UI.
 * logsTab starts the map, opens tab index 3 and sends a GPS fix. LocationOptions and EventManager
 * are reached through opened(), and their results are handed back with back(). The preference
 * helpers (open, choose, up, type, ok) tap rows and dialog buttons, then idle the main looper.
 * Checks read the server's stored log (logsOf, detail), the pins' E6 coordinates and the visible
 * screen text.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.milarix.deerlog.events.DateTimePicker;
import com.milarix.deerlog.events.EventManager;
import com.milarix.deerlog.events.EventRecordedLogs;
import com.milarix.deerlog.events.MyLogs;
import com.milarix.deerlog.host.HostGeocoder;
import com.milarix.deerlog.locationDetails.LocationOptions;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/** Section D of jobs.md: the DeerLog tab, the event form, My Logs and the recorded-logs pages. */
@Config(shadows = HostGeocoder.class)
public class DeerLogJobsTest extends AppTest {

	/** Host side: the device's geocoding service answers every point, and the name "Eagan", with one Minnesota address. */
	@Before
	public void geocoder() {
		// HostGeocoder's answers live in static fields, so they are cleared before each test, then
		// refilled.
		HostGeocoder.reset();
		// One address answers both point and name lookups; its 44.75, -93.25 reappears in d2 as
		// the searched pin 44750000,-93250000.
		Address eagan = address("US", "Minnesota", 44.75, -93.25, "1 Main St", "Eagan, MN");
		HostGeocoder.atPoint.add(eagan);
		HostGeocoder.byName.put("Eagan", List.of(eagan));
	}

	/** Stores a log for the user as deerLog/ CREATE does; returns its id. */
	static int log(int user, String fields) {
		// Same tag stripping as place(), giving the new log's numeric id.
		return Integer.parseInt(post("deerLog/", "action=CREATE&user_id=" + user + "&" + fields).replaceAll("<[^>]*>", ""));
	}

	static String logsOf(int user) {
		// Returns the raw reply; a user with no logs gets <mylogs></mylogs> (see d7).
		return post("mylogsDeer/", "action=GET&user_id=" + user);
	}

	/** As a user: starts the map, opens the DeerLog tab and gets a location fix there. */
	static MapManager logsTab(int user) {
		// Clearing groups first means the wait below sees the groups loaded by this start, not
		// those left from an earlier test.
		MapManager.groups = null;
		MapManager manager = MapStartTest.startMap(user);
		// Tab index 3 is the DeerLog tab; d1 checks that its "logs" activity is locationMap.
		MapManager.tabHost.getTabWidget().getChildTabViewAt(3).performClick();
		// The loading dialog is already showing before any fix arrives.
		assertEquals("Loading Logs...", shadowOf(MapManager.progressDialog).getMessage().toString());
		// This fix is the spot "Log Current Location" uses; d3 expects it stored as Latitude=30.5;
		// Longitude=-85.5 and pinned at 30500000,-85500000.
		fix(30.5, -85.5);
		// Waits for the dialog to close, the groups to load and the "Log Current Location" bar to
		// appear.
		waitUntil(() -> !MapManager.progressDialog.isShowing() && MapManager.groups != null
				&& MapManager.logCurrentLocLayout.getVisibility() == View.VISIBLE);
		return manager;
	}

	/**
	 * Sends one event of the given action with a y offset of dy (positive is down), rather than
	 * AppTest's down/up pair. d2 uses a lone ACTION_DOWN on an empty spot to drop a new pin.
	 */
	static void touch(MapView map, int action, GeoPoint at, int dy) {
		Point p = map.getProjection().toPixels(at, null);
		map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, p.x, p.y + dy, 0));
	}

	static LocationOptions options() {
		return opened(MapManager.locationMap, LocationOptions.class);
	}

	/** "Log Current Location", then the options it opens. */
	static LocationOptions here() {
		MapManager.logCurrentLocButton.performClick();
		return options();
	}

	/** "Log Deer" on the options: the event form. */
	static EventManager form(LocationOptions options) {
		options.findViewById(R.id.events_btn).performClick();
		return opened(options, EventManager.class);
	}

	/** The event form as LocationOptions opens it, for the form's rules. */
	static EventManager form(int user) {
		MapManager.groups = null;
		MapStartTest.startMap(user);
		waitUntil(() -> MapManager.groups != null);
		// Builds the form directly with isHome=true, skipping LocationOptions; the groups it lists
		// come from the map start above.
		return Robolectric.buildActivity(EventManager.class, new Intent().putExtra("isHome", true)).setup().get();
	}

	static Intent save(EventManager form) {
		// Asserts the form finished, so tests expecting a validation message click the button
		// directly instead (d4).
		form.findViewById(R.id.saveLocation).performClick();
		assertTrue(form.isFinishing());
		return shadowOf(form).getResultIntent();
	}

	/** The log the user saved last, as the server's log_detail.php page lists it (after its id and place). */
	static String detail(int user) {
		waitUntil(() -> logsOf(user).contains("<logID>"));
		// Keeps only the digits of the first <logID> element, e.g. "…<logID>17</logID>…" gives 17.
		String id = logsOf(user).replaceAll(".*?<logID>(\\d+)<.*", "$1");
		// Drops everything up to and including the Place row, and everything from </table> on,
		// then turns each <tr><th align="left">Name</th><td>Value</td></tr> row into "Name=Value;
		// ", the form d3 compares.
		return post("webviews/hunting/log_detail.php?log_id=" + id + "&user_id=" + user, "").replaceAll("(?s).*?>Place</th>.*?</tr>|</table>.*", "")
				.replace("<tr><th align=\"left\">", "").replace("</th><td>", "=").replace("</td></tr>", "; ");
	}

	/** Taps a preference of the form, as a user taps its row; returns the dialog it opens. */
	static AlertDialog open(PreferenceActivity form, String key) {
		ListView list = form.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches rows by identity with the preference object and clicks the matching row as a
			// user tap would.
			if (list.getAdapter().getItem(i) == form.findPreference(key)) list.performItemClick(null, i, i);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void choose(PreferenceActivity form, String key, int item) {
		AlertDialog dialog = open(form, key);
		// Selects the list entry at index item, counted from 0 in the preference's entry order.
		shadowOf(dialog).clickOnItem(item);
		// Host: the dialog's window is never attached here, so the dismissal ListPreference posts to its decor view
		// (as a device runs it next) is done by hand.
		dialog.dismiss();
		// Lets the change listeners posted by the selection run, so later summaries and enabled
		// states are current.
		idleFor(10);
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
	}

	static void up(PreferenceActivity form, String key, int times) {
		AlertDialog dialog = open(form, key);
		// Each press steps the number once; pointsleft starts at 1, so 3 presses give 4 (d3) and 1
		// press gives 2 (d4).
		for (int i = 0; i < times; i++) dialog.findViewById(R.id.number_up_btn).performClick();
		ok(dialog);
	}

	/** Types into a number dialog and presses Done; returns what the field then shows. */
	static String type(AlertDialog dialog, String text) {
		EditText field = dialog.findViewById(R.id.number_text);
		field.setText(text);
		// The Done action makes the dialog clamp the typed text, e.g. "0" becomes "1" and "20"
		// becomes "14+" for points (d6).
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return field.getText().toString();
	}

	static String shown(AlertDialog dialog, int button) {
		dialog.findViewById(button).performClick();
		return ((EditText) dialog.findViewById(R.id.number_text)).getText().toString();
	}

	/** The deer fields: name=summary when enabled, =summary alone when disabled but not cleared. */
	static String fields(PreferenceActivity form) {
		StringBuilder text = new StringBuilder();
		// Fixed key order; each key is looked up with the "event_" prefix.
		for (String key : "pointsleft pointsright buckage name doeage amount activity kill".split(" ")) {
			Preference field = form.findPreference("event_" + key);
			String summary = field.getSummary() == null ? "" : field.getSummary().toString();
			if (field.isEnabled()) text.append(key);
			if (!summary.isEmpty()) text.append('=').append(summary);
			// Traces: enabled with summary 2 gives "pointsleft=2 "; enabled and empty gives
			// "pointsleft "; disabled with summary Yes gives "=Yes "; disabled and empty adds
			// nothing.
			if (field.isEnabled() || !summary.isEmpty()) text.append(' ');
		}
		return text.toString();
	}

	static String points(LocationOverlay pins) {
		StringBuilder text = new StringBuilder();
		// E6 integers, so 44.25 shows as 44250000; pairs appear in overlay order, each followed by
		// a space.
		for (int i = 0; i < pins.size(); i++) text.append(pins.getItem(i).getPoint().getLatitudeE6()).append(',').append(pins.getItem(i).getPoint().getLongitudeE6()).append(' ');
		return text.toString();
	}

	@Test
	public void d1LogsTabShowsTheUsersLogsAsPins() {
		int user = newUser();
		log(user, "deerLog_lat=44.5&deerLog_lng=-93.5");
		log(user, "deerLog_lat=44.25&deerLog_lng=-93.75");
		MapManager manager = logsTab(user);

		LocationOverlay pins = MapManager.locationMap.mHuntingOverlay;
		assertEquals(MapManager.locationMap, manager.getLocalActivityManager().getActivity("logs"));
		assertEquals(2, pins.size());
		// The log created second (44.25) comes first in the overlay.
		assertEquals("44250000,-93750000 44500000,-93500000 ", points(pins));
		assertTrue(screenText(manager).contains("Log Current Location"));
	}

	/** A tap on the log pin at latE6; the options it opens, for that log. */
	static LocationOptions logPin(LocationMap map, int latE6, int logId) {
		for (int i = 0; i < map.mHuntingOverlay.size(); i++) {
			// Taps every pin at exactly that latitude; the tests keep one pin per latitude.
			if (map.mHuntingOverlay.getItem(i).getPoint().getLatitudeE6() == latE6) tap(map.mHuntingOverlay.getItem(i).getPoint());
		}
		LocationOptions options = options();
		// Pins for saved logs open options that include "Recorded Events".
		assertEquals("Log Deer\nRecorded Events\nCancel\n", screenText(options));
		// The options carry the tapped log's id as the logID extra; a missing extra reads as 0 and
		// fails the check.
		assertEquals(logId, options.getIntent().getIntExtra("logID", 0));
		return options;
	}

	@Test
	public void d2PickingASpotOpensLocationOptions() {
		int user = newUser();
		// The parent log is tied to a saved place through location_id, the id place() returned.
		int parent = log(user, "location_id=" + place(user, "North Stand", 1, 46.0, -110.0) + "&deerLog_lat=46.0&deerLog_lng=-110.0");
		int loose = log(user, "deerLog_lat=36.0&deerLog_lng=-104.0");
		logsTab(user);
		LocationMap map = MapManager.locationMap;

		LocationOptions options = logPin(map, 46000000, parent);
		options.findViewById(R.id.cancel_btn).performClick();
		assertTrue(options.isFinishing());
		logPin(map, 36000000, loose);

		// Tapping the location dot or the "Log Current Location" button opens options with only
		// Log Deer and Cancel.
		tap(map.myLocationOverlay.getMyLocation());
		assertEquals("Log Deer\nCancel\n", screenText(options()));
		MapManager.logCurrentLocButton.performClick();
		assertEquals("Log Deer\nCancel\n", screenText(options()));

		// A press on an empty spot drops a third pin and opens options offering "Remove From Map".
		touch(map.mapView, MotionEvent.ACTION_DOWN, new GeoPoint(40000000, -100000000), 0);
		options = options();
		assertEquals("Remove From Map\nLog Deer\nCancel\n", screenText(options));
		assertEquals(3, map.mHuntingOverlay.size());
		options.findViewById(R.id.remove_from_map_btn).performClick();
		// Handing the removal result back to the map takes the new pin off again, leaving 2.
		back(options, map);
		assertEquals(2, map.mHuntingOverlay.size());

		MapManager.tabHost.findViewById(R.id.btnSearch).performClick();
		MapManager.searchText.setText("Eagan");
		// The search for "Eagan" goes to HostGeocoder's byName answer and appends a pin at 44.75,
		// -93.25 after the two log pins.
		MapManager.searchGoButton.performClick();
		assertEquals("Remove From Map\nLog Deer\nCancel\n", screenText(options()));
		assertEquals("36000000,-104000000 46000000,-110000000 44750000,-93250000 ", points(map.mHuntingOverlay));

		// A deer logged from a log pin is stored at that pin's spot.
		options = logPin(map, 36000000, loose);
		EventManager form = form(options);
		// A deer type is required to save (d4).
		choose(form, "event_deer", 1);
		save(form);
		back(form, options);
		back(options, map);
		String stored = detail(user);
		// The stored coordinates are the pin's, not the 30.5, -85.5 device fix.
		assertTrue(stored, stored.contains("Latitude=36.0; Longitude=-104.0; "));
	}

	@Test
	public void d3LoggingAnEventSendsItAndPinsIt() {
		int user = newUser();
		logsTab(user);
		// Baseline count, so the final check proves saving showed no toast.
		int toasts = ShadowToast.shownToastCount();
		LocationOptions options = here();
		EventManager form = form(options);
		// The titles drawn dark grey, the summaries and the buttons read on the form's light screen.
		TypedArray theme = form.getTheme().obtainStyledAttributes(new int[] {android.R.attr.colorBackground, android.R.attr.textColorSecondary});
		// Background luminance above 0.8 means a light screen; text and Save button luminance
		// below 0.3 means dark text on it.
		assertTrue(Color.luminance(theme.getColor(0, 0)) > 0.8f);
		assertTrue(Color.luminance(theme.getColor(1, 0)) < 0.3f);
		assertTrue(Color.luminance(((Button) form.findViewById(R.id.saveLocation)).getCurrentTextColor()) < 0.3f);
		Calendar day = Calendar.getInstance();
		// Three days back keeps the date in the past and inside the allowed range, so no clamping
		// applies.
		day.add(Calendar.DAY_OF_MONTH, -3);
		AlertDialog dialog = open(form, "event_date");
		DateTimePicker picker = dialog.findViewById(R.id.pref_datetime_picker);
		picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getTimePicker().setHour(6);
		picker.getTimePicker().setMinute(45);
		ok(dialog);
		// Group entries are North Farm, South Woods, River Bottom (d9), so item 1 is South Woods.
		choose(form, "event_locgroup", 1);
		choose(form, "event_deer", 0);
		// Starting values 1, 1 and 1.5 give Points left=4, Points right=3 and Age=2.5 after 3, 2
		// and 1 presses.
		up(form, "event_pointsleft", 3);
		up(form, "event_pointsright", 2);
		up(form, "event_buckage", 1);
		dialog = open(form, "event_name");
		((EditText) dialog.findViewById(android.R.id.edit)).setText("Big Ten");
		ok(dialog);
		// Entry indexes map to the expected text: activity 3 to Chasing, kill 0 to Killed=1,
		// weapon 3 to Bow, method 0 to Stand.
		choose(form, "event_activity", 3);
		choose(form, "event_kill", 0);
		choose(form, "event_weapon", 3);
		choose(form, "event_method", 0);
		save(form);
		back(form, options);
		back(options, MapManager.locationMap);

		// %tF prints yyyy-MM-dd. Save weather is false because the date is not now (compare d5).
		assertEquals("Date=" + String.format(Locale.US, "%tF", day) + " 06:45:00; Deer type=Buck; Points left=4; Points right=3; Age=2.5; "
				+ "Name=Big Ten; Activity=Chasing; Killed=1; Weapon=Bow; Hunt method=Stand; Latitude=30.5; Longitude=-85.5; "
				+ "Group=South Woods; Save weather=false; ", detail(user));
		assertEquals("30500000,-85500000 ", points(MapManager.locationMap.mHuntingOverlay));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void d4DeerTypeEnablesItsFieldsAndClearsTheOthers() {
		EventManager form = form(newUser());
		// Clicked directly because the form must stay open: no deer type is chosen yet.
		form.findViewById(R.id.saveLocation).performClick();
		assertEquals("Please select a Deer Type.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(form.isFinishing());
		// With no type chosen, only activity and kill are enabled.
		assertEquals("activity kill ", fields(form));

		choose(form, "event_deer", 0);
		up(form, "event_pointsleft", 1);
		choose(form, "event_kill", 0);
		assertEquals("pointsleft=2 pointsright buckage name activity kill=Yes ", fields(form));
		// Switching type disables and clears the buck fields, while kill keeps its Yes.
		choose(form, "event_deer", 1);
		choose(form, "event_doeage", 2);
		assertEquals("doeage=Adult activity kill=Yes ", fields(form));
		choose(form, "event_deer", 4);
		// One step up shows 3, so amount starts at 2 (d6 saves that default).
		up(form, "event_amount", 1);
		assertEquals("amount=3 activity kill=Yes ", fields(form));
		choose(form, "event_deer", 3);
		assertEquals("activity kill=Yes ", fields(form));
		// Item 6, "No Deer Seen", disables every deer field and clears kill as well.
		choose(form, "event_deer", 6);
		assertEquals("", fields(form));
		Intent result = save(form);
		assertEquals("No Deer Seen", result.getStringExtra("DEER_TYPE"));
		// The concatenation is empty only if all three extras are empty strings; a null would add
		// "null".
		assertEquals("", result.getStringExtra("DEER_KILL") + result.getStringExtra("AGE") + result.getStringExtra("DEER_AMOUNT"));
	}

	@Test
	public void d5DateIsKeptWithinTheLastTwentyYearsAndNotAfterNow() {
		EventManager form = form(newUser());
		AlertDialog dialog = open(form, "event_date");
		DateTimePicker picker = dialog.findViewById(R.id.pref_datetime_picker);
		DatePicker date = picker.getDatePicker();
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		date.updateDate(year - 25, 0, 1);
		// A date 25 years back is clamped to 20 years back.
		assertEquals(year - 20, date.getYear());
		date.updateDate(year - 1, 5, 15);
		assertEquals(year - 1, date.getYear());
		date.updateDate(year + 1, 11, 31);
		// A future date is clamped to today. getMonth is zero-based, so 1 is added and zero
		// padding matches %tF.
		assertEquals(String.format(Locale.US, "%tF", now), date.getYear() + "-" + (date.getMonth() < 9 ? "0" : "") + (date.getMonth() + 1)
				+ "-" + (date.getDayOfMonth() < 10 ? "0" : "") + date.getDayOfMonth());
		picker.getTimePicker().setHour(23);
		picker.getTimePicker().setMinute(59);
		int minutes = picker.getTimePicker().getHour() * 60 + picker.getTimePicker().getMinute();
		// 23:59 is clamped to the current time; the 1-minute delta allows the clock to turn over
		// meanwhile.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), minutes, 1);
		ok(dialog);
		choose(form, "event_deer", 1);
		Intent result = save(form);
		assertEquals(now.get(Calendar.DAY_OF_MONTH), result.getIntExtra("DAY", 0));
		assertEquals(now.get(Calendar.MONTH), result.getIntExtra("MONTH", 0));
		// MONTH is compared with Calendar's zero-based month. A date of now keeps SAVE_WEATHER
		// "true".
		assertEquals("true", result.getStringExtra("SAVE_WEATHER"));
	}

	@Test
	public void d6NumberFieldsKeepToTheirRanges() {
		EventManager form = form(newUser());
		choose(form, "event_deer", 0);
		AlertDialog points = open(form, "event_pointsleft");
		// Down at the minimum stays at 1.
		assertEquals("1", shown(points, R.id.number_down_btn));
		// Traces: "0" to 1, "20" to 14+, "1,5" and "x" to 1.0, while "13" is kept.
		assertEquals("1 14+ 1.0 1.0 13", type(points, "0") + " " + type(points, "20") + " " + type(points, "1,5") + " " + type(points, "x")
				+ " " + type(points, "13"));
		// One step up from 13 gives "14+", and one step down from 14+ returns 13.
		assertEquals("14+", shown(points, R.id.number_up_btn));
		assertEquals("14+", type(points, "14+"));
		assertEquals("13", shown(points, R.id.number_down_btn));
		ok(points);
		assertEquals("13", form.findPreference("event_pointsleft").getSummary().toString());

		AlertDialog age = open(form, "event_buckage");
		assertEquals("1.5", shown(age, R.id.number_down_btn));
		// Buck age: minimum 1.5, "1" to 1.5, "7" to 6.5+, "2.5" kept, and up from 2.5 gives 3.5.
		assertEquals("1.5 6.5+ 2.5 3.5", type(age, "1") + " " + type(age, "7") + " " + type(age, "2.5") + " " + shown(age, R.id.number_up_btn));
		choose(form, "event_deer", 5);
		// OK without a change stores the default 2; typing 25 caps at "20+".
		ok(open(form, "event_amount"));
		assertEquals("2", form.findPreference("event_amount").getSummary().toString());
		assertEquals("20+", type(open(form, "event_amount"), "25"));
	}

	@Test
	public void d7CancelOrBackSendsNothing() {
		int user = newUser();
		logsTab(user);
		LocationOptions options = here();
		EventManager form = form(options);
		choose(form, "event_deer", 0);
		// Cancel, then Back on a second form: neither may store or pin anything.
		form.findViewById(R.id.cancelSelection).performClick();
		back(form, options);
		form = form(options);
		choose(form, "event_deer", 1);
		form.onBackPressed();
		back(form, options);

		// The options stay open, no pin is added and the server holds no logs.
		assertFalse(options.isFinishing());
		assertEquals(0, MapManager.locationMap.mHuntingOverlay.size());
		assertEquals("<mylogs></mylogs>", logsOf(user));
	}

	@Test
	public void d8NoticeOnceAndAnOutfitterCodePastItsDayIsForgotten() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// M/d/yyyy without zero padding, the same form as the stored userDate.
		String today = new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date());
		LocationOptions options = null;
		// Today's code is kept; the code for the past date must be removed once the form opens.
		for (String date : new String[] {today, "1/2/2020"}) {
			prefs.edit().putString("userCode", "NORTHWOODS").putString("userDate", date).commit();
			logsTab(newUser());
			options = here();
			form(options);
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Deer Logs", shadowOf(notice).getTitle().toString());
			assertEquals("Please note - Date/Time of Observation and Deer Type are both required. "
					+ "Weather data can only be saved for the current date and time.", shadowOf(notice).getMessage().toString());
			// Both keys remain only when the stored date was today.
			assertEquals(date.equals(today), prefs.contains("userCode") && prefs.contains("userDate"));
		}
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		form(options);
		// A further form from the same options adds no new dialog, so the notice is not shown
		// again.
		assertEquals(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void d9LocationGroupsFromTheServerAndTheChosenIdIsSent() {
		EventManager form = form(newUser());
		// The group names come from the server, in its order.
		assertEquals("[North Farm, South Woods, River Bottom]", Arrays.toString(((ListPreference) form.findPreference("event_locgroup")).getEntries()));
		choose(form, "event_locgroup", 2);
		choose(form, "event_deer", 1);
		// Item 2, River Bottom, is sent as group id "3".
		assertEquals("3", save(form).getStringExtra("LOCATION_GROUP"));

		// User id Integer.MAX_VALUE gets no groups: the list preference is absent and
		// event_locgroup_none explains why.
		form = form(Integer.MAX_VALUE);
		assertEquals(null, form.findPreference("event_locgroup"));
		assertEquals("You have no location groups yet.", shadowOf(open(form, "event_locgroup_none")).getMessage().toString());
	}

	@Test
	public void d10ListOpensMyLogs() {
		int user = newUser();
		MapManager manager = logsTab(user);
		manager.findViewById(R.id.btnLocations).performClick();
		MyLogs logs = opened(manager, MyLogs.class);
		assertEquals("Loading Logs...", shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage() + "");
		waitUntil(() -> screenText(logs).contains("My Logs"));
		// An empty account shows the header, the site line, the no-logs message and the tab label.
		assertEquals("My Logs\nManage yours at deerlogsite.example\nYou currently do not have any logs.\nDeerLog\n", screenText(logs));

		int place = place(user, "North Stand", 1, 46.0, -110.0);
		// In form encoding "+" stands for the space between date and time.
		log(user, "deerLog_lat=44.5&deerLog_lng=-93.5&deerLog_date=2024-11-05+06:45:00&deerLog_type=Buck&deerLog_age=2.5&location_id=" + place);
		log(user, "deerLog_lat=44.5&deerLog_lng=-93.5&deerLog_date=2024-11-06+17:05:00&deerLog_type=Group+of+Does&deerLog_numDeer=5");
		manager.findViewById(R.id.btnLocations).performClick();
		MyLogs again = opened(manager, MyLogs.class);
		waitUntil(() -> screenText(again).contains("My Logs"));
		// The newest log is listed first. A log with a place shows the place name; one without
		// shows its coordinates.
		assertEquals("My Logs\nManage yours at deerlogsite.example\nWednesday Nov 6, 2024 5:05pm\n44.5, -93.5\nGroup of Does\n5\n"
				+ "Tuesday Nov 5, 2024 6:45am\nNorth Stand\nBuck\n2.5\nDeerLog\n", screenText(again));
	}

	@Test
	public void d11RecordedLogsPages() {
		int user = newUser();
		int parent = log(user, "location_id=" + place(user, "North Stand", 1, 46.0, -110.0) + "&deerLog_lat=46.0&deerLog_lng=-110.0");
		MapManager manager = logsTab(user);
		manager.findViewById(R.id.btnLocations).performClick();
		MyLogs logs = opened(manager, MyLogs.class);
		waitUntil(() -> find(logs.getWindow().getDecorView(), ListView.class) != null);
		find(logs.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		// The started EventRecordedLogs is not launched by Robolectric, so it is built from the
		// captured intent.
		Activity page = Robolectric.buildActivity(EventRecordedLogs.class, shadowOf(logs).getNextStartedActivity()).setup().get();
		WebView web = page.findViewById(R.id.log_webview);
		String base = server.baseUrl() + "webviews/hunting/";
		assertEquals(base + "log_detail.php?log_id=" + parent + "&user_id=" + user, shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.back_btn).performClick();
		assertTrue(page.isFinishing());

		// Tapping the only log pin opens options whose Recorded Events button opens the list page
		// for that parent.
		tap(MapManager.locationMap.mHuntingOverlay.getItem(0).getPoint());
		LocationOptions options = options();
		options.findViewById(R.id.recorded_events_btn).performClick();
		page = Robolectric.buildActivity(EventRecordedLogs.class, shadowOf(options).getNextStartedActivity()).setup().get();
		web = page.findViewById(R.id.log_webview);
		String start = base + "log_list.php?parent_id=" + parent + "&user_id=" + user;
		assertEquals(start, shadowOf(web).getLastLoadedUrl());
		// After following a link to a detail page, the first Back reloads the list URL and keeps
		// the page open; only the second Back finishes it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "log_detail.php?log_id=" + parent + "&user_id=" + user);
		page.findViewById(R.id.back_btn).performClick();
		assertEquals(start, shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.back_btn).performClick();
		assertTrue(page.isFinishing());
	}
}
