/*
 * Each timer tick posts a RefreshRunnable to the main looper, so the refresh touches views on the
 * UI thread.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {

	private Handler handler = new Handler(Looper.getMainLooper());
	final WindDialogController session;

	public RefreshTimerTask(WindDialogController session) { this.session = session; }
		
	/**
	 * When false, the posted runnable shows the error dialog instead of refreshing.
	 */
	boolean active = true;
	
	@Override
	public final void run() {
		handler.post(new RefreshRunnable(this));
	}
}
