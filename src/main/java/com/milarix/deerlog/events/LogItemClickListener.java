package com.milarix.deerlog.events;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.milarix.deerlog.MapManager;

final class LogItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyLogs logs;

  LogItemClickListener(MyLogs logs)
  {
    this.logs = logs;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The clicked position indexes MapManager.logs directly, so that list must match the
    // adapter's order. "curLogID" carries the entry's log id to EventRecordedLogs.
    LogEntry localLogEntry = (LogEntry)MapManager.logs.get(paramInt);
    Intent localIntent = new Intent(this.logs.getApplicationContext(), EventRecordedLogs.class);
    localIntent.putExtra("curLogID", localLogEntry.getLogId());
    this.logs.startActivity(localIntent);
  }
  
 }
