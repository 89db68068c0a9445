/*
 * Loads the help page chosen by the launching intent into a WebView, with a back button and a
 * WebView client wired to this activity. openUrl hands a link to whatever app handles viewing it.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the help page of the tab it was opened from.
 */
public class HelpScreen extends Activity {

	WebView webView;
	String baseUrl;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_record_logs);

		webView = (WebView) findViewById(R.id.log_webview);
		progressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		findViewById(R.id.back_btn).setOnClickListener(new HelpScreenClickListener(this));
		webView.setWebViewClient(new HelpWebViewClient(this));
		// A missing helpIndex extra falls back to 0. Index 2 yields serviceUrl followed by
		// help/2.html.
		baseUrl = MapManager.serviceUrl + "help/" + getIntent().getIntExtra("helpIndex", 0) + ".html";
		webView.loadUrl(baseUrl);
	}

	void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
