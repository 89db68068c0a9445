package com.milarix.deerlog;

import android.content.DialogInterface;

final class ClearCodeYesListener implements DialogInterface.OnClickListener
{
  final LoginScreen screen;
  ClearCodeYesListener(LoginScreen screen) {
	  this.screen = screen;
  }

  public final void onClick(DialogInterface invalidDialog, int i)
  {
      screen.accessCodeField.setText("");
	  if(screen.validating) {
		  screen.validateAccessCode();
	  }
  }
}
