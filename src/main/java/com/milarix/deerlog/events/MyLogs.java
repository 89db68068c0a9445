package com.milarix.deerlog.events;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milarix.deerlog.LocationMap;
import com.milarix.deerlog.LoginScreen;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.ParseCallback;
import com.milarix.deerlog.R;

import java.util.ArrayList;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Lists the user's logs by date. The logs are loaded on LogsLoaderThread, and the parsed result
 * arrives through handle().
 */
public class MyLogs extends Activity implements ParseCallback {
	
    LinearLayout container;
    LocationMap locationMap;
    ProgressDialog loadingDialog;
    public int logCount = 0;
    
    /**
     * Builds the list at a fixed pixel height so it shows every row without scrolling itself.
     */
    final ListView createLogList() {
    	
    	ListView logList;
    	
    	ArrayList logNames = new ArrayList();
    	// MapManager.logs is assumed to hold only LogEntry items. Each row shows the entry's
    	// date.
    	for (LogEntry logItem : (ArrayList<LogEntry>) MapManager.logs) {
    		logNames.add(logItem.getDate());
		}
    	
    	String[] arrLogs = (String[]) logNames.toArray(new String[0]);
    	logList = new ListView(this.getApplicationContext());
    	LinearLayout.LayoutParams listLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	
        ListAdapter listAdapter = new LogListAdapter(this, this, arrLogs);
        logList.setCacheColorHint(0);
        logList.setAdapter(listAdapter);
        
        logList.setOnItemClickListener(itemClickListener);
        logList.setFooterDividersEnabled(false);
        logList.setScrollContainer(false);
        
        int[] lineColor = new int[] {0xFFCECABF, 0xFFCECABF, 0xFFCECABF };
        Drawable lineDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, lineColor);
        logList.setDivider(lineDrawable);
        logList.setDividerHeight(1);
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double screenWidth = 0;
        if (metrics.densityDpi == 320) {
        	screenWidth = 1.44;
        } else {
        	screenWidth = 1.38;
        }
        
        // Row height is estimated from density. At 320 dpi it is 320/1.44 ≈ 222 px; at 240 dpi it
        // is 240/1.38 ≈ 174 px.
        int listHeight = (int)Math.round((metrics.densityDpi/screenWidth));
        
        if (MapManager.logs.size() != 0 && MapManager.logs.size() != 1) {
        	if (MapManager.logs.size() > 1) {
        		// For n items the height is n rows plus n−1 one-pixel dividers. Three items at 320
        		// dpi give 222×3 + 2 = 668 px.
        		listHeight *= MapManager.logs.size();
        		int dividerHeight = (MapManager.logs.size() - 1) * logList.getDividerHeight();
        		listHeight += dividerHeight;
        	} else {
        		listHeight = 0;
        	}
		}
        
        listLayout.width=LinearLayout.LayoutParams.FILL_PARENT;
        listLayout.height = listHeight;
        logList.setLayoutParams(listLayout);   
        return logList;
		
    }
    
    /**
     * Builds the "My Logs" card and appends it to the container. It must run on the UI thread, and
     * it closes the loading dialog when done.
     */
    void showLogs() {
    	TextView titleView = new TextView(this);
    	LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	titleView.setTextSize(16f);
    	titleView.setTextColor(0xFF474D4C);
    	titleView.setText("My Logs");
    	titleView.setTypeface(null, Typeface.BOLD);
    	titleView.setPadding(15, 5, 10, 0);
    	titleView.setLayoutParams(titleLayout);
    	
    	TextView subtitleView = new TextView(this);
    	LinearLayout.LayoutParams subtitleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	subtitleView.setTextSize(14f);
    	subtitleView.setTextColor(0xFF474D4C);
    	subtitleView.setText("Manage yours at deerlogsite.example");
    	subtitleView.setPadding(15, 0, 10, 10);
    	subtitleView.setLayoutParams(subtitleLayout);
    	
    	View separator = new View(this);
    	separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
    	separator.setBackgroundColor(0xFFA9B4B3);
    	separator.setPadding(0, 5, 0, 5);
    	
    	LinearLayout logsLayout = new LinearLayout(this);
    	LinearLayout.LayoutParams logsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	logsLayout.setOrientation(LinearLayout.VERTICAL);
    	logsLayout.setBackgroundResource(R.layout.rounded_corners_mylogs);
    	logsLayout.setPadding(8, 10, 8, 10);
    	logsLayoutParams.setMargins(0, 5, 0, 0);
    	logsLayout.setLayoutParams(logsLayoutParams);
    	logsLayout.addView(titleView);
    	logsLayout.addView(subtitleView);
    	logsLayout.addView(separator);
    	
    	// createLogList is used only when there is at least one log. Otherwise a text message
    	// takes its place.
    	if (MapManager.logs.size() > 0) {
    		logsLayout.addView(createLogList());
    	} else {
    		TextView emptyView = new TextView(getApplicationContext());
    		LinearLayout.LayoutParams emptyLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		emptyView.setTextColor(0xFF474D4C);
    		emptyView.setText("You currently do not have any logs.");
    		emptyView.setPadding(15, 13, 10, 10);
    		emptyView.setLayoutParams(emptyLayout);
    		logsLayout.addView(emptyView);
    	}
    	
    	container.addView(logsLayout);
    	
    	if (loadingDialog != null) {
    		loadingDialog.dismiss();
    	}
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new LogItemClickListener(this);
    
    public DialogInterface.OnCancelListener cancelListener = new LogsCancelListener(this);
    
    // handle the parsed XML result
    @Override
    public final void handle(DefaultHandler postHandler, int requestCode)  {
    	// requestCode 1 is the log list, and postHandler must then be a DeerLogXmlHandler. Other
    	// codes are ignored.
    	switch (requestCode) {
		case 1:
			MapManager.logs = ((DeerLogXmlHandler) postHandler).getLogs();
			
			// The view changes are posted to the main looper so they run on the UI thread,
			// whichever thread calls handle.
			Handler logsRefresh = new Handler(Looper.getMainLooper());
			logsRefresh.post(new LogsRefreshRunnable(this));
			break;
			
		default:
			break;
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylocations_main);
		
        if (MapManager.tabHost == null) { 
			Intent loginIntent = new Intent(MyLogs.this, LoginScreen.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
		} else {
			
	    	TextView mapViewTitle = (TextView) this.findViewById(R.id.myLocationsTitle);
	    	mapViewTitle.setVisibility(View.GONE);
	        
	    	// The current tab's LocationMap (set by TabChangeListener); the tab view's context is no
	    	// longer the activity on newer Android (DecorContext).
	    	locationMap = MapManager.locationMap;
	        
	        container = (LinearLayout) findViewById(R.id.main_layout);
	        LinearLayout currLayout = (LinearLayout) container.findViewById(R.id.currentLoc_layout);
	        currLayout.setVisibility(View.GONE);
	        
	        // The dialog can be cancelled by the user, which runs cancelListener.
	        loadingDialog = ProgressDialog.show(this, "Please Wait...", "Loading Logs...", true, true, cancelListener);
	        
	        // load the logs on a separate thread
			Thread thread = new LogsLoaderThread(this);
			thread.start();
		}
       
    }
    
}
