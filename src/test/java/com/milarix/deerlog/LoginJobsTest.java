/*
 * Starts LoginScreen from a launcher intent and drives it as a user would: the user agreement, log
 * in, register, remember me, the forgotten password link, the access code field, logout and
 * leaving. Requests go to the server at MapManager.serviceUrl behind the screen's progress dialog,
 * so each action is followed by settle before its results are read. Shared state sits in static
 * fields of LoginScreen and MapManager and in the default shared preferences, and tests reset
 * these fields where an earlier step could have set them. When the screen starts the map, map
 * builds MapManager from the recorded intent, and returnFrom hands MapManager's result back to the
 * screen.
 */
package com.milarix.deerlog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.milarix.deerlog.events.DeerLogXmlHandler;
import com.milarix.deerlog.events.EventManager;
import com.milarix.deerlog.events.MyLogs;
import com.milarix.deerlog.locationDetails.LocationOptions;
import com.milarix.deerlog.locationDetails.LocationSave;
import com.milarix.deerlog.locationDetails.LocationSaveQuick;
import com.milarix.deerlog.weatherDetails.WeatherManager;

import java.io.StringReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;

/** Section L: the login screen from the launcher, used as a user does, against the stand-in server. */
public class LoginJobsTest extends AppTest {
	private static final String PW = "pw1";

	/**
	 * Builds LoginScreen through create, start and resume with a bare launcher intent, and leaves
	 * any agreement dialog to the caller.
	 */
	private static LoginScreen launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(LoginScreen.class, main).setup().get();
	}

	/** A start from the launcher: Accept when the agreement is asked, then the splash goes. */
	private static LoginScreen open() {
		// Clears activities queued by earlier steps, so that later getNextStartedActivity calls
		// see only what this screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		LoginScreen screen = launch();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		// The agreement is asked once per version, so only a first start shows a new dialog;
		// comparing it with the dialog seen before the launch tells whether one appeared.
		if (asked != before) answer(asked, BUTTON_POSITIVE);
		// Idling 1500 ms lets the splash cover go, as l1 checks.
		idleFor(1500);
		return screen;
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Until the server's answer is handled (every request runs behind the screen's progress dialog). */
	private static void settle(LoginScreen screen) {
		// The progress dialog being hidden marks the answer as handled, so any alert that the
		// answer raised is already showing.
		waitUntil(() -> !screen.progressDialog.isShowing());
	}

	private static void logIn(LoginScreen screen, String email, String password) {
		type(screen, R.id.loginEmail, email);
		type(screen, R.id.loginPassword, password);
		screen.findViewById(R.id.loginButton).performClick();
		settle(screen);
	}

	private static void register(LoginScreen screen, String email, String password, String confirm) {
		type(screen, R.id.registerEmail, email);
		type(screen, R.id.registerPassword, password);
		type(screen, R.id.registerPasswordConfirm, confirm);
		// The username is always the same; only the e-mail and the passwords vary between calls.
		type(screen, R.id.registerUsername, "Hunter L");
		screen.findViewById(R.id.registerButton).performClick();
		settle(screen);
	}

	private static String freshEmail() {
		// nanoTime keeps each address unique within a run, so registration does not meet the
		// taken-email reply.
		return "l" + System.nanoTime() + "@standin.test";
	}

	/** Registers a fresh user through the form; returns its e-mail (password PW; LoginScreen.userId is its id). */
	private static String account() {
		String email = freshEmail();
		register(open(), email, PW, PW);
		return email;
	}

	/** Title and message of the alert on screen. */
	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Title, a colon and the message: the form the tests compare against.
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	/** Builds the map the screen started (startActivityForResult, request 1) and waits until it is set up. */
	private static MapManager map(LoginScreen screen) {
		// The next activity started for a result must be MapManager, with request code 1.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MapManager.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
		MapManager manager = Robolectric.buildActivity(MapManager.class, started.intent).setup().get();
		// Returns only once MapManager.needsLocation is false.
		waitUntil(() -> !MapManager.needsLocation);
		return manager;
	}

	/** MapManager's result handed back to the login screen, as the system does when the map ends. */
	private static void returnFrom(MapManager manager, LoginScreen screen, int value) {
		assertTrue(manager.isFinishing());
		ShadowActivity ended = Shadow.extract(manager); // MapManager's shadow is the host's tab shadow
		// Return Value carries the outcome: 2 after logout and 3 after leaving, as l10 and l11
		// use.
		assertEquals(value, ended.getResultIntent().getIntExtra("Return Value", 0));
		// Delivers the map's result code and intent to the login screen's onActivityResult, as the
		// system would when the map ends.
		shadowOf(screen).receiveResult(manager.getIntent(), ended.getResultCode(), ended.getResultIntent());
	}

	@Test
	public void l1AgreementOncePerVersionDeclineEndsApp() throws Exception {
		// The preference key ends with the package's version code, so an acceptance is remembered
		// per version.
		String key = "eua_" + RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
		LoginScreen declined = launch();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("User Agreement", shadowOf(agreement).getTitle());
		// Declining finishes the screen and stores nothing under the key.
		answer(agreement, BUTTON_NEGATIVE);
		assertTrue(declined.isFinishing());
		assertFalse(prefs().contains(key));

		LoginScreen accepted = launch();
		agreement = ShadowAlertDialog.getLatestAlertDialog();
		answer(agreement, BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean(key, false));
		idleFor(1500);
		assertEquals(View.GONE, accepted.findViewById(R.id.login_cover).getVisibility());

		LoginScreen next = launch();
		// The third launch shows no new dialog: the latest one is still the agreement answered
		// above.
		assertSame(agreement, ShadowAlertDialog.getLatestAlertDialog());
		// The splash cover shows on every start and is gone after 1500 ms.
		assertEquals(View.VISIBLE, next.findViewById(R.id.login_cover).getVisibility());
		idleFor(1500);
		assertEquals(View.GONE, next.findViewById(R.id.login_cover).getVisibility());
		assertTrue(screenText(next).contains("Log In"));
	}

	@Test
	public void l2LogInOpensMapAsUser() {
		String email = account();
		int id = LoginScreen.userId;
		// userId and loginRequired are cleared, so the values read below come from this log in and
		// not from the registration inside account.
		LoginScreen.userId = -1;
		MapManager.loginRequired = null;
		LoginScreen screen = open();
		logIn(screen, email, PW);
		MapManager manager = map(screen);
		// Logging in sets loginRequired to no and the map's user to the registered id; four tabs
		// are built and the location map is the current activity.
		assertEquals("no", MapManager.loginRequired);
		assertEquals(id, MapManager.userId);
		assertEquals(4, MapManager.tabHost.getTabWidget().getTabCount());
		assertEquals(LocationMap.class, manager.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void l3WrongPasswordShowsServerTextAndFormStays() {
		LoginScreen screen = open();
		logIn(screen, "hunter@standin.test", "wrong");
		assertEquals("Login Failed: Wrong email or password", alert());
		// No activity is started, and the typed e-mail stays in its field.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
		assertEquals("hunter@standin.test", text(screen, R.id.loginEmail));
	}

	@Test
	public void l4RegisterLogsInAsNewUser() {
		LoginScreen screen = open();
		// Cleared so that the id read after registering can only come from this registration.
		LoginScreen.userId = -1;
		register(screen, freshEmail(), PW, PW);
		int id = LoginScreen.userId;
		assertTrue("a new id after the seeded users", id > 3);
		map(screen);
		assertEquals(id, MapManager.userId);
	}

	@Test
	public void l4TakenEmailOrDifferentPasswordsShowServerText() {
		LoginScreen screen = open();
		register(screen, "hunter@standin.test", PW, PW);
		assertEquals("Login Failed: Email already registered", alert());
		// Mismatched passwords come back from the server as a Login Failed alert, just like the
		// taken e-mail.
		register(screen, freshEmail(), PW, "pw2");
		assertEquals("Login Failed: Passwords do not match", alert());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void l5RememberMeFillsNextStartUntickedForgets() {
		LoginScreen screen = open();
		// Ticking remember me before registering keeps the e-mail and password for the next start.
		screen.findViewById(R.id.rememberMe).performClick();
		String email = freshEmail();
		register(screen, email, PW, PW);

		LoginScreen next = open();
		assertEquals(email, text(next, R.id.loginEmail));
		assertEquals(PW, text(next, R.id.loginPassword));
		assertTrue(((CheckBox) next.findViewById(R.id.rememberMe)).isChecked());
		// Unticking it and logging in clears the kept credentials, which the third start shows as
		// empty fields.
		next.findViewById(R.id.rememberMe).performClick();
		next.findViewById(R.id.loginButton).performClick();
		settle(next);
		assertEquals(MapManager.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());

		LoginScreen third = open();
		assertEquals("", text(third, R.id.loginEmail));
		assertEquals("", text(third, R.id.loginPassword));
		assertFalse(((CheckBox) third.findViewById(R.id.rememberMe)).isChecked());
	}

	@Test
	public void l6ForgotPasswordOpensResetPageInBrowser() throws Exception {
		LoginScreen screen = open();
		screen.findViewById(R.id.forgotPassword).performClick();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(MapManager.serviceUrl + "reset.php", browser.getDataString());
		// Opening the URL fetches the page from the server, and its text must be the reset form.
		assertTrue(new String(new URL(browser.getDataString()).openStream().readAllBytes()).contains("Reset password"));
	}

	@Test
	public void l7ValidCodeIsCheckedStoredAndBringsOutfittersPlaces() {
		String email = account();
		int id = LoginScreen.userId;
		LoginScreen screen = open();
		screen.accessCodeField.performClick(); // the first tap clears the label
		screen.accessCodeField.setText("NORTHWOODS");
		logIn(screen, email, PW);
		// A valid code sets pendingId to its outfitter, 1, and stores the code along with today's
		// date in the M/d/yyyy pattern.
		assertEquals(1, LoginScreen.pendingId);
		assertEquals("NORTHWOODS", prefs().getString("userCode", null));
		assertEquals(new SimpleDateFormat("M/d/yyyy").format(new Date()), prefs().getString("userDate", null));

		map(screen);
		assertEquals(id, MapManager.userId);
		assertEquals("NORTHWOODS", MapManager.userCode);
		// The marked places must be exactly outfitter 1's three, in this order.
		List<String> outfitterPlaces = MapManager.locations.stream().filter(LocationData::isMarked)
				.map(LocationData::getName).collect(Collectors.toList());
		assertEquals(List.of("Lodge", "Ridge Stand", "Creek Blind"), outfitterPlaces);
	}

	@Test
	public void l7CodeReplyStatusEndsAtItsEndTag() throws Exception {
		// Parses a reply directly: the status text must be 42 alone, so the 1 inside the following
		// x element is not appended to it.
		DeerLogXmlHandler handler = new DeerLogXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(
				"<r><status success=\"true\">42</status><x>1</x></r>")), handler);
		assertTrue(handler.isSuccess());
		assertEquals("42", handler.getStatusMessage());
	}

	@Test
	public void l8InvalidCodeAtLogInYesLogsInWithoutCode() {
		String email = account();
		LoginScreen screen = open();
		screen.accessCodeField.performClick();
		screen.accessCodeField.setText("NOSUCHCODE");
		logIn(screen, email, PW);
		// A bad code stops the log in and asks first; the map is not started yet.
		assertTrue(alert().startsWith("Invalid Outfitter Code: "));
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Yes clears the code, forgets the outfitter and goes on to log in without it.
		answer(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		settle(screen);
		assertEquals("", screen.accessCodeField.getText().toString());
		assertEquals(-1, LoginScreen.pendingId);
		assertFalse(prefs().contains("userCode"));
		assertEquals(MapManager.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void l8LeavingCodeFieldOrDoneWithBadCodeAlerts() {
		LoginScreen screen = open();
		String invalid = "Invalid Outfitter Code: Your code is not valid. Input a valid code or clear the Outfitter Code field.";
		screen.accessCodeField.requestFocus();
		screen.accessCodeField.setText("OLDTIMBER"); // expired
		// Moving focus off the code field has the code checked, as the Done action does below.
		screen.findViewById(R.id.loginPassword).requestFocus();
		settle(screen);
		assertEquals(invalid, alert());
		answer(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);

		screen.accessCodeField.setText("NOSUCHCODE");
		screen.accessCodeField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle(screen);
		assertEquals(invalid, alert());
		// A rejected code leaves no pending outfitter and stores nothing.
		assertEquals(-1, LoginScreen.pendingId);
		assertFalse(prefs().contains("userCode"));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void l9ClearForgetsStoredCode() {
		LoginScreen screen = open();
		screen.accessCodeField.setText("NORTHWOODS");
		// Done on the code field checks the code without logging in, and a valid code already sets
		// pendingId and is stored.
		screen.accessCodeField.onEditorAction(EditorInfo.IME_ACTION_DONE);
		settle(screen);
		assertEquals(1, LoginScreen.pendingId);
		assertEquals("NORTHWOODS", prefs().getString("userCode", null));

		// Clear empties the field, sets pendingId back to -1 and removes both the stored code and
		// the stored date.
		screen.findViewById(R.id.clearCode).performClick();
		assertEquals("", screen.accessCodeField.getText().toString());
		assertEquals(-1, LoginScreen.pendingId);
		assertFalse(prefs().contains("userCode") || prefs().contains("userDate"));
		// A fresh start no longer fills in the cleared code.
		assertFalse(open().accessCodeField.getText().toString().contains("NORTHWOODS"));
	}

	@Test
	public void l10LogoutComesBackToForm() {
		LoginScreen screen = open();
		register(screen, freshEmail(), PW, PW);
		MapManager manager = map(screen);
		manager.findViewById(R.id.btnLogout).performClick();
		// Logout finishes the map with Return Value 2, and the login screen stays open showing its
		// form.
		returnFrom(manager, screen, 2);
		assertFalse(screen.isFinishing());
		assertTrue(screenText(screen).contains("Log In"));
	}

	@Test
	public void l11BackThenOkLeavesApplicationCancelStays() {
		LoginScreen screen = open();
		register(screen, freshEmail(), PW, PW);
		MapManager manager = map(screen);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is sent to the location map activity, which shows the leave dialog.
		MapManager.locationMap.dispatchKeyEvent(back);
		assertEquals("Leave Application?: This will end the application.", alert());
		answer(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
		// Cancel keeps the map running with no result set.
		assertNull(((ShadowActivity) Shadow.extract(manager)).getResultIntent());

		MapManager.locationMap.dispatchKeyEvent(back);
		answer(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
		// OK finishes the map with 3, and that result finishes the login screen too.
		returnFrom(manager, screen, 3);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void l12MapWithoutLoginAndInnerScreensWithoutTabsSendToLogin() {
		// Clearing loginRequired and locationMap leaves MapManager without a logged-in user when
		// it starts.
		MapManager.loginRequired = null;
		MapManager.locationMap = null;
		assertSentToLogin(Robolectric.buildActivity(MapManager.class).setup().get());
		// With no tab host, each inner screen also sends the user to login.
		MapManager.tabHost = null;
		for (Class<? extends Activity> inner : List.of(MyLocations.class, NotePad.class, LocationOptions.class, LocationSave.class,
				LocationSaveQuick.class, EventManager.class, MyLogs.class, WeatherManager.class)) {
			assertSentToLogin(Robolectric.buildActivity(inner).setup().get());
		}
	}

	private static void assertSentToLogin(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getClass().getName(), LoginScreen.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing login screen and closes what is above
		// it, instead of stacking a new one.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
