/*
 * Posts a map redraw to the main thread each time it runs, and once as soon as it is constructed.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class MapRedrawTask extends TimerTask {

	final LocationMap map;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public MapRedrawTask(LocationMap map) {
		this.map = map;
		// The constructor queues one redraw right away, before any timer schedules this task.
		run();
	}
	
	@Override
	public final void run() {
		handler.post(new MapRedrawRunnable(this));
	}

}
