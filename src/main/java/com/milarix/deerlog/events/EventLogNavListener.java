/*
 * Back-style navigation for the logs web view: finishes the screen when the view is on the start
 * URL or has none, otherwise reloads that start URL.
 */
package com.milarix.deerlog.events;

import android.view.View;

final class EventLogNavListener
  implements View.OnClickListener
{
  final EventRecordedLogs logs;

  EventLogNavListener(EventRecordedLogs logs)
  {
    this.logs = logs;
  }

  @Override
  public final void onClick(View view)
  {
    String currentUrl = this.logs.logWebView.getUrl();
    if ((currentUrl == null) || (currentUrl.equals(this.logs.url))) {
      this.logs.finish();
    }
    else {
      this.logs.logWebView.loadUrl(this.logs.url);
    }
  }
}
