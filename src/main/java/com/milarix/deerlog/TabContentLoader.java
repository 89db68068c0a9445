/*
 * Background request for one tab's content. The ScentCone places go through ServerRequest and the
 * logs through EventSubmission, each with the caller's title and a request id for the reply
 * handler. Any failure closes the progress dialog.
 */
package com.milarix.deerlog;

import com.milarix.deerlog.events.DeerLogXmlHandler;
import com.milarix.deerlog.events.EventSubmission;

/**
 * Thread to load the places of the ScentCone tab ("deer", request 2) or the logs of the DeerLog
 * tab ("logs", request 3).
 */
final class TabContentLoader extends Thread {

	final MapManager manager;
	final String tab;
	final String title;

	TabContentLoader(MapManager manager, String tab, String title) {
		this.manager = manager;
		this.tab = tab;
		this.title = title;
	}

	@Override
	public final void run() {
		try {
			if (tab.equals("deer")) {
				ServerRequest request = new ServerRequest(manager, new LocationsXmlHandler(), 2, title);
				request.setAction("GET");
				request.setLocType(tab);
				request.setUserId(MapManager.userId);
				// The outfitter id is sent only for a validated code that is not the user's own
				// id. pendingId 42 with userId 7 sends 42, while pendingId 7 with userId 7, or
				// pendingId -1, sends none.
				if (LoginScreen.pendingId >= 0) {
					if (LoginScreen.pendingId != MapManager.userId)
						request.setOutfitterId(LoginScreen.pendingId);
				}
				request.send("locations/");
			} else if (tab.equals("logs")) {
				EventSubmission submission = new EventSubmission(manager, new DeerLogXmlHandler(), 3, title);
				submission.setAction("GET");
				submission.setUserId(MapManager.userId);
				submission.submit("mylogsDeer/");
			}
		} catch (Exception e) {
			// The success paths dismiss the dialog once the reply is shown.
			MapManager.dismissProgress();
		}
	}
}
