/*
 * Shows one hunting log page from the web service in a WebView. A positive curParentLogID selects
 * the list of logs under that parent; otherwise a positive curLogID selects that log's detail. The
 * user's id is appended as a query parameter. The progress bar is made visible before loading, and
 * LogWebViewClient and EventLogNavListener both receive this activity.
 */
package com.milarix.deerlog.events;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;

public class EventRecordedLogs extends Activity {

	/**
	 * userId and baseUrl are read from MapManager when the activity is constructed, before
	 * onCreate runs.
	 */
	private int userId = MapManager.getCurrentUserId();
	
	private String baseUrl = MapManager.serviceUrl + "webviews/hunting/";
	String url = "";
	WebView logWebView;
	private int curLogID;
	private int curParentLogID;
	private Button backButton;
	ProgressBar progressBar;
    
	private View.OnClickListener backListener = new EventLogNavListener(this);
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.events_record_logs);
		
		Bundle extras = getIntent().getExtras();
		// A missing id defaults to -1, which neither branch below accepts.
		curParentLogID = extras.getInt("curParentLogID",-1);
		curLogID = extras.getInt("curLogID",-1);
		
        backButton = (Button) this.findViewById(R.id.back_btn);
        logWebView = (WebView) this.findViewById(R.id.log_webview);
        progressBar = (ProgressBar) this.findViewById(R.id.webProgressBar);
        backButton.setOnClickListener(backListener);
        progressBar.setVisibility(View.VISIBLE);
		 
        String webUrl = "";
        if (curParentLogID > 0) {
        	webUrl = "log_list.php?parent_id=" + curParentLogID;
        } else if (curLogID > 0) {
        	webUrl = "log_detail.php?log_id=" + curLogID;
        }
        
        url = baseUrl + webUrl + "&user_id=" + userId;
        
        Log.i("URL", url);
        logWebView.getSettings().setJavaScriptEnabled(true);
        logWebView.getSettings().setBuiltInZoomControls(false);
        logWebView.getSettings().setSupportZoom(false);
        logWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        logWebView.loadUrl(url);
        logWebView.setWebViewClient(new LogWebViewClient(this));  
		
	}
	
}
