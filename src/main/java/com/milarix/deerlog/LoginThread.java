package com.milarix.deerlog;

/**
 * Logs in off the main thread and leaves the result in screen fields for LoginTimerTask.
 */
final class LoginThread extends Thread {

	final LoginScreen screen;
	LoginThread(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		try {
		    StatusXmlHandler xmlHandler = new StatusXmlHandler();
	        XmlRequest request = new XmlRequest(xmlHandler);
	        request.setAction("GET");
	        request.setEmail(String.valueOf(screen.loginEmail.getText()));
	        request.setPassword(String.valueOf(screen.loginPassword.getText()));
	        request.send("login/");
	        request.parse();
	        
	        // A value of 0 or more is the user id. A negative value is a failure, and its message
	        // goes to failureMessage.
	        if(xmlHandler.getValue() >= 0) {
	        	// Login successful
	            screen.userId = xmlHandler.getValue();
	            screen.email = screen.loginEmail.getText().toString();
		        screen.password = screen.loginPassword.getText().toString();
	            screen.succeeded = true;
	        } else {
	        	// Login was unsuccessful
	        	screen.failureMessage = xmlHandler.getMessage();
	        	screen.succeeded = false;
	        }
		} catch (Exception e) {
		}
			

      	// Pass the message to the timer
		new LoginTimerTask(screen).run();
		
        // Hide the login window
        screen.progressDialog.dismiss();
	}

}
