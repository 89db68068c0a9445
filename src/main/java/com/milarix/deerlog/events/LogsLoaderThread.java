package com.milarix.deerlog.events;

import com.milarix.deerlog.MapManager;

 final class LogsLoaderThread
  extends Thread
{
	final MyLogs logs;

	  LogsLoaderThread(MyLogs logs)
	  {
	  this.logs = logs;
	  }
  
  // This gets called once the new thread is started
  @Override
  public final void run()
  {
    // Start the event submission
    DeerLogXmlHandler handler = new DeerLogXmlHandler();
    // Request id 1 identifies this load to the callback. MyLogs is the context, so it must
    // implement ParseCallback.
    EventSubmission submission = new EventSubmission(this.logs, handler, 1, "loading your logs");
    submission.setAction("GET");
    // user_id is taken from MapManager.getCurrentUserId.
    submission.setUserId(MapManager.getCurrentUserId());
    submission.setAdditionalInfo("true");
    
    try
    {
      submission.submit("mylogsDeer/");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
}
