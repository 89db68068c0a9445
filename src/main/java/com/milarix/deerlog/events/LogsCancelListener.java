/*
 * When the loading dialog is cancelled, dismisses the dialog held in MyLogs.loadingDialog rather
 * than the one passed in.
 */
package com.milarix.deerlog.events;

import android.content.DialogInterface;

final class LogsCancelListener
  implements DialogInterface.OnCancelListener
{
  final MyLogs logs;

  LogsCancelListener(MyLogs logs)
  {
    this.logs = logs;
  }

  /**
   * Dismiss the loading dialog on cancel
   */
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.logs.loadingDialog.dismiss();
  }
}
