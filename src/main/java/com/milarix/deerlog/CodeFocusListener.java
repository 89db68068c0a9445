/*
 * Revalidates the outfitter code when the access code field loses focus; gaining focus, or focus
 * changes on other fields, do nothing.
 */
package com.milarix.deerlog;

import android.view.View;
import android.widget.EditText;

final class CodeFocusListener implements View.OnFocusChangeListener {

	final LoginScreen screen;
	CodeFocusListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onFocusChange(View view, boolean focused) {
		EditText field = (EditText) view;
		if((field == screen.accessCodeField) && (focused == false)) {
			screen.revalidateCode();
		}
	}

}
