/*
 * Background thread that sends the access code field's text as a GET to isValidOutfitterCode/
 * through EventSubmission. Any exception is caught and ignored, so a failed request produces no
 * result from here.
 */
package com.milarix.deerlog;

import com.milarix.deerlog.events.EventSubmission;
import com.milarix.deerlog.events.DeerLogXmlHandler;

final class OutfitterCodeThread extends Thread {

	final LoginScreen screen;
    OutfitterCodeThread(LoginScreen screen) {
		this.screen = screen;
	}

	public final void run() {
    DeerLogXmlHandler xmlHandler = new DeerLogXmlHandler();
    try {
    	EventSubmission request = new EventSubmission(screen, xmlHandler, 0, "");
    	request.setAction("GET");
    	request.setOutfitter(screen.accessCodeField.getText().toString());
    	request.submit("isValidOutfitterCode/");
    } catch(Exception e) {
    	// Do nothing
    }
}

}
