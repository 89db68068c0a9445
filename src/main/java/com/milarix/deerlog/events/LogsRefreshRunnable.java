package com.milarix.deerlog.events;

 final class LogsRefreshRunnable
  implements Runnable
{
   final MyLogs logs;

	LogsRefreshRunnable(MyLogs logs)
	{
    this.logs = logs;
	}

  @Override
  public final void run()
  {
    // Passed to another thread, which calls access$100 on the logs screen.
    MyLogs.access$100(this.logs);
  }
}
