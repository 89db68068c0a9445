/*
 * Background thread that requests the user's logs with a GET to mylogsDeer/, parsed by a
 * DeerLogXmlHandler; any exception is swallowed, so a failed fetch shows nothing here.
 */
package com.milarix.deerlog;

import com.milarix.deerlog.events.DeerLogXmlHandler;
import com.milarix.deerlog.events.EventSubmission;

/**
 * Thread to load the user's logs.
 */

final class MyLogsFetcher extends Thread {

	final MapManager manager;

	MyLogsFetcher(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		DeerLogXmlHandler xmlHandler = new DeerLogXmlHandler();
		try {
			EventSubmission eventSubmission = new EventSubmission(manager, xmlHandler, 4, "loading your logs");
			eventSubmission.setAction("GET");
			eventSubmission.setUserId(MapManager.userId);
			eventSubmission.submit("mylogsDeer/");
		} catch (Exception e) {
		}
	}
}
