package com.milarix.deerlog;

import com.milarix.deerlog.events.EventRequest;
import com.milarix.deerlog.events.EventXmlHandler;

final class OutfitterCodeThread extends Thread {

	final LoginScreen screen;
    OutfitterCodeThread(LoginScreen screen) {
		this.screen = screen;
	}

	/**
	 * Checks the outfitter code off the main thread. Any exception ends the thread without
	 * reporting anything from here.
	 */
	public final void run() {
    EventXmlHandler xmlHandler = new EventXmlHandler();
    try {
    	EventRequest request = new EventRequest(screen, xmlHandler, 0, "");
    	request.setAction("GET");
    	request.setOutfitter(screen.accessCodeField.getText().toString());
    	request.submit("isValidOutfitterCode/");
    } catch(Exception e) {
    	// Do nothing
    }
}

}
