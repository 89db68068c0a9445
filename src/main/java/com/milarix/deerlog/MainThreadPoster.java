/*
 * Can run on any thread; it hands a HomeLocationSetup built on this object to the main looper,
 * where the UI work happens.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

final class MainThreadPoster implements Runnable {

	MainThreadPoster(CurrentLocationOverlay overlay, LocationMap map) {
		super();
		this.overlay = overlay;
		this.map = map;
	}

	public final void run() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new HomeLocationSetup(this));
	}

	final CurrentLocationOverlay overlay;
	final LocationMap map;
}
