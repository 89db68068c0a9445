/*
 * Posted to the main looper by EventSubmission.submit, it starts the SubmitTask for that
 * submission on the UI thread.
 */
package com.milarix.deerlog.events;

final class SubmissionRunner
  implements Runnable
{
	final EventSubmission submission;

	SubmissionRunner(EventSubmission submission)
	{
	this.submission = submission;
	}

  /**
   * Starts the submission task.
   */
  @Override
  public final void run()
  {
    new SubmitTask(this.submission).execute(new String[0]);
  }
}
