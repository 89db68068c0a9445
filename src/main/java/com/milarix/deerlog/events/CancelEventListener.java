package com.milarix.deerlog.events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Finishes with RESULT_OK, so the caller must read RETURN_CHOICE to tell that the
 * event was cancelled.
 */
final class CancelEventListener
  implements View.OnClickListener
{
  final EventManager manager;

  CancelEventListener(EventManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onClick(View view)
  {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("RETURN_CHOICE", "cancel_event");
    this.manager.setResult(Activity.RESULT_OK, resultIntent);
    
    this.manager.finish();
  }
}
