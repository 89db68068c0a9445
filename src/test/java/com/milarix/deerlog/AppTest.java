/*
 * Provides the shared base for Robolectric tests that drive the app against a StandInServer.
 * Before each test, the server is started once per JVM, MapManager.serviceUrl is pointed at it,
 * and the AsyncTask executor is wrapped so every task is counted. After each test, settle waits
 * until that count is zero and the main looper has stayed idle. The helpers seed server data with
 * plain HTTP POSTs, feed GPS fixes and geocoder addresses, tap the map, follow activities started
 * for result, and read a screen's visible text. waitUntil is the polling loop all waits share: it
 * runs main-looper work itself while background threads run for real.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Shared setup: every test talks to the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves every test class in the JVM; it is started lazily and never
	 * stopped here.
	 */
	static StandInServer server;
	/**
	 * Number of tasks handed to the wrapped executor that have not yet finished; settle treats
	 * zero as "no request in flight".
	 */
	private static final AtomicInteger requests = new AtomicInteger();

	@Before
	public void pointAtServer() {
		// Only the first test starts the server; later tests reuse it, which is why tests keep
		// their data apart through newUser.
		if (server == null) {
			server = StandInServer.start();
		}
		// Set before every test so the app's requests go to this server's base URL.
		MapManager.serviceUrl = server.baseUrl();
		countRequests();
	}

	/** The device's serial AsyncTask executor, counting the app's requests in flight (see settle()). */
	static void countRequests() {
		// The count rises when a task is submitted, before it is queued on the serial executor, so
		// a task still waiting behind another already counts as in flight.
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			requests.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					r.run();
				} finally {
					// Decremented in finally so a task that throws still lowers the count and
					// cannot block settle forever.
					requests.decrementAndGet();
				}
			});
		});
	}

	@After
	public void settled() {
		settle();
	}

	/**
	 * Until the app's requests are answered (no AsyncTask running, nothing due on the main looper, for 200 ms), so that
	 * a reply of one test (e.g. the start's second locations/ load) never lands in the next one.
	 */
	static void settle() {
		int[] quiet = {0};
		// quiet[0] counts consecutive polls with no task running and an idle looper, and returns
		// true at the 10th, which is about 200 ms with the 20 ms sleep. Any busy poll resets it,
		// and (quiet[0] = 0) > 0 is always false, so polling goes on. An array is used because the
		// lambda cannot assign a local.
		waitUntil(() -> requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? ++quiet[0] >= 10 : (quiet[0] = 0) > 0);
	}

	/** Runs posted work on the main looper until the condition holds (background threads are real). */
	static void waitUntil(BooleanSupplier condition) {
		// A condition that never holds fails the test after 15 seconds instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs everything already due on the main looper, so replies posted by background
			// threads are delivered before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** POSTs the form body to the stand-in server's path; returns the reply text. */
	static String post(String path, String body) {
		try {
			// setDoOutput(true) makes HttpURLConnection send a POST. An HTTP error status makes
			// getInputStream throw, which surfaces as an AssertionError.
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a fresh user on the stand-in server (so tests do not share data) and returns its id. */
	static int newUser() {
		// nanoTime keeps each address unique within the run, so every call registers a new
		// account.
		String email = "user" + System.nanoTime() + "@standin.test";
		String reply = post("register/", "action=CREATE&email=" + email + "&password=pw&password2=pw&user_name=u&offers=0");
		// Strips every tag and trims, so a reply such as <x>42</x> yields 42.
		return Integer.parseInt(reply.replaceAll("<[^>]*>", "").trim());
	}

	/** A saved place of the user on the server (locations/ CREATE); returns its loc_id. */
	static int place(int user, String name, int type, double lat, double lon) {
		// The name is URL-encoded because it may contain spaces ("North Stand" becomes
		// "North+Stand"). The reply is stripped of tags but not trimmed, so it must carry only the
		// digits.
		return Integer.parseInt(post("locations/", "action=CREATE&user_id=" + user + "&lat=" + lat + "&lon=" + lon + "&loc_type=" + type
				+ "&scoutmarx=0&loc_name=" + URLEncoder.encode(name, StandardCharsets.UTF_8)).replaceAll("<[^>]*>", ""));
	}

	static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** A GPS fix at lat/lon, as the device's location service reports it. */
	static void fix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Accuracy, wall time and elapsed-realtime stamps are filled in so the fix carries a
		// current timestamp on both clocks.
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager()).simulateLocation(l);
	}

	/** An address as the host's geocoder answers it (see host.HostGeocoder). */
	static Address address(String country, String state, double lat, double lon, String... lines) {
		Address a = new Address(Locale.US);
		for (int i = 0; i < lines.length; i++) a.setAddressLine(i, lines[i]);
		a.setCountryCode(country);
		a.setAdminArea(state);
		a.setLatitude(lat);
		a.setLongitude(lon);
		return a;
	}

	/** A finger's tap (down, up) just above the point on the map: on a pin's foot, or on the dot. */
	static void touch(LocationMap map, GeoPoint point) {
		// Converts the geographic point to pixels in the map's current projection.
		Point at = map.mapView.getProjection().toPixels(point, null);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Screen y grows downward, so y - 5 lands 5 px above the point.
			MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at.x, at.y - 5, 0);
			map.mapView.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** A tap on the point of the current map tab. */
	static void tap(GeoPoint point) {
		touch(MapManager.locationMap, point);
	}

	/** The activity the app started from this one (waiting for it), built with the same intent. */
	static <T extends Activity> T opened(Activity from, Class<T> type) {
		IntentForResult[] started = {null};
		// getNextStartedActivityForResult consumes the entry it returns, so the assignment inside
		// the lambda keeps it for the lines below.
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		assertEquals(type.getName(), started[0].intent.getComponent().getClassName());
		// Robolectric does not launch the started activity; a fresh instance is built from the
		// same intent and taken through setup (create, start, resume, visible).
		return Robolectric.buildActivity(type, started[0].intent).setup().get();
	}

	/** A finished activity's result, handed back to the activity that started it. */
	static void back(Activity done, Activity to) {
		assertTrue(done.isFinishing());
		// Feeds the finished activity's result code and data back into the starter as the result
		// of the intent it sent.
		shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** A dialog button pressed; its listener runs from the main looper. */
	static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Zero duration runs only the work already due on the main looper.
		idleFor(0);
	}

	/** The first view of the type under view, or null. */
	static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, pre-order search: the view itself is checked before its children, and the
		// first match wins.
		if (type.isInstance(view)) return type.cast(view);
		// The loop condition also ends the search at once for views that are not ViewGroups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	static void idleFor(long millis) {
		// Advances the main looper's clock by millis and runs everything that becomes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The texts a user sees on a screen, in view order. */
	static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		// A view that is invisible or gone hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence shown = ((TextView) view).getText();
			// An empty field falls back to its hint. Each text ends with a newline, so a screen
			// reads like "Log Deer\nCancel\n".
			if (shown.length() == 0) shown = ((TextView) view).getHint();
			if (shown != null && shown.length() > 0) text.append(shown).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
