/*
 * Shows the help screen's progress bar while a page loads and routes link taps: PDFs go to the
 * screen's openUrl, mailto and tel links to outside apps, and anything else loads in the same
 * WebView.
 */
package com.milarix.deerlog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class HelpWebViewClient extends WebViewClient {
	
	final HelpScreen screen;
	
	HelpWebViewClient(HelpScreen helpScreen) {
		screen = helpScreen;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		screen.progressBar.setVisibility(ProgressBar.INVISIBLE);
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		screen.progressBar.setVisibility(ProgressBar.VISIBLE);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith(".pdf")) {
			screen.openUrl(url);
		} else if (url.startsWith("mailto:")) {
			Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			screen.startActivity(emailIntent);
		} else if (url.startsWith("tel:")) {
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			screen.startActivity(phoneIntent);
		} else {
			view.loadUrl(url);
		}
		
		// Returning true tells the WebView the tap was handled here, including the in-place
		// loadUrl.
		return true;
	}
}
