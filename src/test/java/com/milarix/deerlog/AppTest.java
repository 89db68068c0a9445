package com.milarix.deerlog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Shared setup: every test talks to the stand-in server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static StandInServer server;

	@Before
	public void pointAtServer() {
		if (server == null) {
			server = StandInServer.start();
		}
		MapManager.serviceUrl = server.baseUrl();
	}

	/** Runs posted work on the main looper until the condition holds (background threads are real). */
	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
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

	/** Registers a fresh user on the stand-in server (so tests do not share data) and returns its id. */
	static int newUser() {
		String email = "user" + System.nanoTime() + "@standin.test";
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "register/").openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(("action=CREATE&email=" + email + "&password=pw&password2=pw&user_name=u&offers=0")
					.getBytes(StandardCharsets.UTF_8));
			String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			return Integer.parseInt(reply.replaceAll("<[^>]*>", "").trim());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The texts a user sees on a screen, in view order. */
	static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence shown = ((TextView) view).getText();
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
