/*
 * Opens the reset.php page under MapManager.serviceUrl by starting an ACTION_VIEW intent for that
 * URI.
 */
package com.milarix.deerlog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ResetPasswordListener implements View.OnClickListener {

	final LoginScreen screen;
	ResetPasswordListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse(MapManager.serviceUrl + "reset.php");
		screen.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

}
