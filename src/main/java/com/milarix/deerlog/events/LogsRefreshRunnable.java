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
    // Passed to another thread, which calls showLogs on the logs screen.
    this.logs.showLogs();
  }
}
