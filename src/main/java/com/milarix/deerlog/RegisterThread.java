package com.milarix.deerlog;

/**
 * Registers off the main thread and reports through the same screen fields and LoginTimerTask as
 * LoginThread.
 */
final class RegisterThread extends Thread {

	final LoginScreen screen;
	RegisterThread(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		try {
		    StatusXmlHandler xmlHandler = new StatusXmlHandler();
	        XmlRequest request = new XmlRequest(xmlHandler);
	        request.setAction("CREATE");
	        request.setEmail(String.valueOf(screen.registerEmail.getText()));
	        request.setPassword(String.valueOf(screen.registerPassword.getText()));
	        request.setPassword2(String.valueOf(screen.registerPasswordConfirm.getText()));
	        request.setUserName(String.valueOf(screen.registerUsername.getText()));
	        // rememberMe comes from the remember checkbox: 1 if checked, 0 if not.
	        request.setOffers(screen.rememberMe);
	        request.send("register/");
	        request.parse();
	        
	        // A value of 0 or more is the new user id. A negative value means failure, and its
	        // message goes to failureMessage.
	        if(xmlHandler.getValue() >= 0) {
	        	// Registration successful
	            screen.userId = xmlHandler.getValue();
	            screen.email = screen.registerEmail.getText().toString();
		        screen.password = screen.registerPassword.getText().toString();
	            screen.succeeded = true;
	        } else {
	        	// Registration was unsuccessful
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
