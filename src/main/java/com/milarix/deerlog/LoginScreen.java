/*
 * Launcher activity that shows a one-time agreement for each app version, then, after a short
 * delay, prepares the login and registration forms. The outfitter code is checked first on a
 * background thread, and its result arrives through handle with request id 0. Login and
 * registration each run on their own thread and share the flags and failureMessage held here.
 * Stored credentials and a stored outfitter code are restored into the fields, and the map screen
 * started on success reports back through onActivityResult.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milarix.deerlog.events.DeerLogXmlHandler;

import java.io.File;
import java.util.Calendar;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Launcher screen: agreement gate, login, registration and the outfitter code check.
 */
public class LoginScreen extends Activity implements ParseCallback {

	static final String EMAIL_KEY = "rememberEmail";
	static final String PASSWORD_KEY = "rememberPassword";

	static int userId;
	/**
	 * -1 means no outfitter. It is reset whenever the code is cleared or empty or the login state
	 * restarts, and TabContentLoader reads it as a static.
	 */
	static int pendingId = -1;
	EditText loginEmail, loginPassword;
	EditText registerEmail, registerPassword, registerPasswordConfirm, registerUsername;
	CheckBox rememberBox;
	String email, password;
	/**
	 * login and register preset this before their threads start, so it is the text the failure
	 * alert shows unless something replaces it.
	 */
	String failureMessage = "";
	boolean succeeded = false, validating = false, coverVisible = false, canSubmit = true;
	int rememberMe = 0;
	ProgressDialog progressDialog;
	OutfitterCodeField accessCodeField;
	View.OnClickListener fieldClickListener = new ClearOnFirstClickListener(this);
	View.OnFocusChangeListener fieldFocusListener = new CodeFocusListener(this);
	private View.OnClickListener registerListener = new View.OnClickListener() {
		public void onClick(View v) {
			register();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		loginEmail = (EditText) findViewById(R.id.loginEmail);
		loginPassword = (EditText) findViewById(R.id.loginPassword);
		registerEmail = (EditText) findViewById(R.id.registerEmail);
		registerPassword = (EditText) findViewById(R.id.registerPassword);
		registerPasswordConfirm = (EditText) findViewById(R.id.registerPasswordConfirm);
		registerUsername = (EditText) findViewById(R.id.registerUsername);
		rememberBox = (CheckBox) findViewById(R.id.rememberMe);
		rememberBox.setOnCheckedChangeListener(new RememberCheckListener(this));
		findViewById(R.id.loginButton).setOnClickListener(new OutfitterCodeClickListener(this));
		findViewById(R.id.registerButton).setOnClickListener(registerListener);
		findViewById(R.id.forgotPassword).setOnClickListener(new ResetPasswordListener(this));
		findViewById(R.id.clearCode).setOnClickListener(new ClearCodeListener(this));
		accessCodeField = new OutfitterCodeField(this, this);
		((LinearLayout) findViewById(R.id.codeLayout)).addView(accessCodeField, 0,
				new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

		// The agreement is asked once per versionCode.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// With no package info, the fallback PackageInfo has versionCode 0, so the key becomes
		// eua_0.
		if (prefs.getBoolean("eua_" + getPackageInfo().versionCode, false)) {
			delayLaunch();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("User Agreement");
			builder.setMessage("By using DeerLog you agree that weather, map and location data are estimates and that you hunt at your own risk.");
			builder.setCancelable(false);
			builder.setPositiveButton("Accept", new MarkVersionAcceptedListener(this));
			builder.setNegativeButton("Decline", new FinishActivityListener(this));
			builder.show();
		}
	}

	void delayLaunch() {
		// Posted to the main looper, so LoginInitRunnable runs on the UI thread about one second
		// later.
		new Handler(Looper.getMainLooper()).postDelayed(new LoginInitRunnable(this), 1000L);
	}

	void clearAppCache() {
		deleteContents(getCacheDir());
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a non-directory or on an I/O error, which ends this branch
		// quietly.
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File file : files) {
			// Children are removed before the entry itself, because File.delete fails on a
			// directory that still has contents.
			if (file.isDirectory()) deleteContents(file);
			file.delete();
		}
	}

	/**
	 * Puts the flags back to a fresh state: nothing has succeeded, no validation is running,
	 * submitting is allowed and there is no outfitter id.
	 */
	void initLoginState() {
		succeeded = false;
		validating = false;
		canSubmit = true;
		pendingId = -1;
	}

	void loadSavedCredentials() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		if (prefs.contains(EMAIL_KEY)) {
			loginEmail.setText(prefs.getString(EMAIL_KEY, ""));
			loginPassword.setText(prefs.getString(PASSWORD_KEY, ""));
			rememberBox.setChecked(true);
		}
		if (prefs.contains("userCode")) {
			accessCodeField.setText(prefs.getString("userCode", ""));
			canSubmit = false;
		}
	}

	private void showProgress(String message) {
		// Reuses a dialog that is already showing, so repeated calls do not stack dialogs. The
		// dialog is indeterminate and cancellable, with CancelDialogListener run on cancel.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "Please Wait...", message, true, true, new CancelDialogListener(this));
		}
	}

	/**
	 * An empty code, or the label text, means no outfitter; otherwise the code is checked first.
	 */
	void validateAccessCode() {
		String code = accessCodeField.getText().toString();
		// When no code applies, only an active validation goes on into login; otherwise pendingId
		// is just cleared.
		if (code.equals("") || code.equals(getString(R.string.login_code))) {
			pendingId = -1;
			if (validating) login();
		} else {
			showProgress("Checking outfitter code...");
			// The thread's reply comes back through handle with id 0.
			new OutfitterCodeThread(this).start();
		}
	}

	void revalidateCode() {
		// Clearing validating first means an empty code only resets pendingId and never starts a
		// login from here.
		validating = false;
		validateAccessCode();
	}

	void login() {
		showProgress("Logging in...");
		succeeded = false;
		failureMessage = "Unable to reach the server. Please try again.";
		new LoginThread(this).start();
	}

	private void register() {
		showProgress("Registering...");
		succeeded = false;
		failureMessage = "Unable to reach the server. Please try again.";
		new RegisterThread(this).start();
	}

	void showAlert(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new IgnoreDialogClickListener(this));
		builder.show();
	}

	/**
	 * Removes both stored keys, so loadSavedCredentials will not restore the code on the next
	 * start.
	 */
	void clearOutfitterCode() {
		accessCodeField.setText("");
		pendingId = -1;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		editor.remove("userCode");
		editor.remove("userDate");
		editor.commit();
	}

	PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	/**
	 * Result of the outfitter code check (request 0); the status text is the outfitter's user id.
	 */
	@Override
	public void handle(DefaultHandler handler, int id) {
		// Other request ids are ignored here.
		if (id == 0) {
			DeerLogXmlHandler xmlHandler = (DeerLogXmlHandler) handler;
			if (xmlHandler.isSuccess()) {
				// Saved as M/d/yyyy, the form MapManager.initialize reads back.
				Calendar today = Calendar.getInstance();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
				editor.putString("userCode", accessCodeField.getText().toString());
				// Calendar.MONTH is zero-based, hence the + 1. The fields are joined without zero
				// padding.
				editor.putString("userDate", (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.DAY_OF_MONTH) + "/" + today.get(Calendar.YEAR));
				editor.commit();
			}
			// Run directly on the calling thread with the trimmed status text. The code is saved
			// only on success, but the task runs either way.
			new OutfitterCodeResultTask(this, xmlHandler.isSuccess(), xmlHandler.getStatusMessage().trim()).run();
		}
	}

	/**
	 * MapManager returns 3 when the app is closed (finish here too) and 2 on logout (stay).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getIntExtra("Return Value", 0) == 3) {
			finish();
		}
	}
}
