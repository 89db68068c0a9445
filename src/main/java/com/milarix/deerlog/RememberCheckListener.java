package com.milarix.deerlog;

import android.widget.CompoundButton;

final class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginScreen screen;
	RememberCheckListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// rememberMe is 1 when checked, else 0. RegisterThread sends it as the offers value.
		if(isChecked) {
			screen.rememberMe = 1;
		} else {
			screen.rememberMe = 0;
		}
	}

}
