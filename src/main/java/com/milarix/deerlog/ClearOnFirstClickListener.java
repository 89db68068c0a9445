/*
 * Clears the clicked username field only while canSubmit is still true, then sets canSubmit false
 * so later clicks keep the text.
 */
package com.milarix.deerlog;

import android.view.View;
import android.widget.EditText;

final class ClearOnFirstClickListener implements View.OnClickListener {

	final LoginScreen screen;
	ClearOnFirstClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must be an EditText, or this cast throws ClassCastException.
		EditText usernameField = (EditText) v;
		if(screen.canSubmit) {
			usernameField.setText("");
		}
		screen.canSubmit = false;
	}

}
