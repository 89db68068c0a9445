/*
 * Applies an outfitter code check result on the main thread. An invalid code shows a Yes/No dialog
 * during an explicit validation, or a plain alert otherwise. A valid code sets pendingId and,
 * while validating, starts login.
 */
package com.milarix.deerlog;

import android.app.AlertDialog;

final class OutfitterCodeResultRunnable implements Runnable {

	final OutfitterCodeResultTask task;
	
	OutfitterCodeResultRunnable(OutfitterCodeResultTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		boolean proceed = false;
		
	    // An invalid code always hides the cover, whichever message is shown.
	    if (!task.valid)
	    {
	    	if(task.screen.validating) {
	    		AlertDialog.Builder invalidDialog = new android.app.AlertDialog.Builder(task.screen);
	    		invalidDialog.setTitle("Invalid Outfitter Code");
	    		invalidDialog.setMessage("Your code is not valid. Would you like to clear out the code and login?");
	    		invalidDialog.setPositiveButton("Yes", new ClearCodeYesListener(task.screen));
	    		invalidDialog.setNegativeButton("No", new IgnoreDialogNoListener(task.screen));
	    		invalidDialog.show();
	    	} else {
		    	task.screen.showAlert("Invalid Outfitter Code","Your code is not valid. Input a valid code or clear the Outfitter Code field.");
	    	}
	    	task.screen.coverVisible = false;
	    } else {
	    	proceed = true;
	    	task.screen.coverVisible = true;
	    	// code must be a decimal integer string; otherwise Integer.valueOf throws
	    	// NumberFormatException.
	    	task.screen.pendingId = Integer.valueOf(task.code);
	    }
	    
	    // Only an explicitly started validation logs in; in every other case the progress dialog,
	    // if present, is dismissed.
	    if(proceed && task.screen.validating) {
	    	task.screen.login();
	    } else if(task.screen.progressDialog != null) {
	    	task.screen.progressDialog.dismiss();
	    }
	}

}
