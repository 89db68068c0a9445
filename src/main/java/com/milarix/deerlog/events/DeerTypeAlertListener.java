/*
 * Click handler for the deer-type alert's OK button; its body is empty and it keeps no state.
 */
package com.milarix.deerlog.events;

import android.content.DialogInterface;

final class DeerTypeAlertListener
  implements DialogInterface.OnClickListener
{
  DeerTypeAlertListener(DeerTypeCheckListener listener)
  {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
