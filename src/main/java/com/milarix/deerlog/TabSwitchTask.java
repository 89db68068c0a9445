/*
 * Timer task that posts LocationMapTabSetup to the main looper so that the tab setup runs on the
 * UI thread; loaded tells that setup whether to report a failed load.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task to switch to the location map tab.
 */

public final class TabSwitchTask extends TimerTask {

	private Handler handler = new Handler(Looper.getMainLooper());
	final MapManager manager;
	boolean loaded = true;

	public TabSwitchTask(MapManager manager) {
		this.manager = manager;
		loaded = true;
	}

	@Override
	public final void run() {
		handler.post(new LocationMapTabSetup(this));
	}
}
