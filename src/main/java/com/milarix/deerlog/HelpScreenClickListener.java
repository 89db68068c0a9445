/*
 * Handles a click on the help screen: if the web view shows a page other than baseUrl, it reloads
 * baseUrl; if it shows baseUrl or no page, it closes the screen with RESULT_OK.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.view.View;

final class HelpScreenClickListener implements View.OnClickListener{

    final HelpScreen screen;
    
    HelpScreenClickListener(HelpScreen screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
    	String currentUrl = screen.webView.getUrl();
		if(currentUrl == null || currentUrl.equals(screen.baseUrl)){
		    screen.setResult(Activity.RESULT_OK);
	        screen.finish();
		} else {
			screen.webView.loadUrl(screen.baseUrl);
		}
    }    
}
