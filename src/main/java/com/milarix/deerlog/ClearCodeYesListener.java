/*
 * Positive-button handler that empties the access code field and, if an explicit validation is
 * running, validates the now-empty code again.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class ClearCodeYesListener implements DialogInterface.OnClickListener
{
  final LoginScreen screen;
  ClearCodeYesListener(LoginScreen screen) {
	  this.screen = screen;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
      screen.accessCodeField.setText("");
	  if(screen.validating) {
		  screen.validateAccessCode();
	  }
  }
}
