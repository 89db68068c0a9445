/*
 * Timer task that carries a code check result and posts an OutfitterCodeResultRunnable to the main
 * looper, so the UI is updated on the main thread.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class OutfitterCodeResultTask extends TimerTask {

	final LoginScreen screen;
	boolean valid;
	String code;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public OutfitterCodeResultTask(LoginScreen screen, boolean valid, String code) {
		this.screen = screen;
		this.valid = valid;
		this.code = code;
	}
	
	@Override
	public final void run() {
		handler.post(new OutfitterCodeResultRunnable(this));
	}

}
