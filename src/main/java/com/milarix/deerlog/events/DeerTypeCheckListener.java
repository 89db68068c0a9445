/*
 * Save-button guard: saves the event only when the deer-type preference has a non-empty summary,
 * otherwise shows an alert asking for a type.
 */
package com.milarix.deerlog.events;

import android.app.AlertDialog;
import android.view.View;

final class DeerTypeCheckListener
  implements View.OnClickListener
{
  final EventManager manager;

  DeerTypeCheckListener(EventManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.manager.deerTypePref.getSummary() == null) || (this.manager.deerTypePref.getSummary().toString().equals("")))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.manager);
      builder.setTitle("Deer Type");
      builder.setMessage("Please select a Deer Type.");
      builder.setNegativeButton("OK", new DeerTypeAlertListener(this));
      builder.show();
      // Returning here keeps saveEvent from running until a type is chosen.
      return;
    }
    this.manager.saveEvent();
  }
}
