/*
 * Keeps page loads inside the logs web view and ties the screen's progress bar to loading: shown
 * when a page starts, hidden when it finishes.
 */
package com.milarix.deerlog.events;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LogWebViewClient extends WebViewClient
{
	final EventRecordedLogs eventRecordedLogs;

	LogWebViewClient(EventRecordedLogs eventRecordedLogs)
	{
		this.eventRecordedLogs = eventRecordedLogs;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
	  this.eventRecordedLogs.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
	  this.eventRecordedLogs.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
	  // Loading the URL in the same view and returning true stops the system from handing the link
	  // to another app.
	  view.loadUrl(url);
	  return true;
	}
}
