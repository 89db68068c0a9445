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
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The clicked position indexes MapManager.logs directly, so that list must match the
    // adapter's order. "curLogID" carries the entry's log id to EventRecordedLogs.
    LogEntry entry = MapManager.logs.get(position);
    Intent intent = new Intent(this.logs.getApplicationContext(), EventRecordedLogs.class);
    intent.putExtra("curLogID", entry.getLogId());
    this.logs.startActivity(intent);
  }
  
 }
