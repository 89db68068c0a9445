/*
 * Activity that hosts the radar WebView. onCreate loads the radar page with JavaScript enabled and
 * a JavaScriptInterface bridge named "Android". Each finished page load has RadarPageClient call
 * initMap, which sizes the map from screen and toolbar heights and calls the page's init. The
 * other methods drive the page by loading javascript: URLs. State is shared with MapManager and
 * LocationMap statics, and locationMap, assigned only through setLocationMap, must be non-null
 * when onCreate builds the bridge and the exit dialog.
 */
package com.milarix.deerlog.radar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

import com.milarix.deerlog.LocationMap;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;

public class RadarWebView extends Activity {
    /**
     * Built from MapManager.serviceUrl when the instance is constructed, so later changes to
     * serviceUrl do not reach an existing activity.
     */
    private final String radarUrl = MapManager.serviceUrl + "radar_tiles/webview.html";
    /**
     * Fallback value only: onCreate replaces it with the display's real density before any page
     * load can finish and reach initMap.
     */
    private float density = 1.5f;

    LocationMap locationMap;

    /**
     * When true, the next onResume skips the page reload and clears the flag, so it suppresses
     * exactly one reload.
     */
    public Boolean skipReload = false;

    /** Whether the page animates; a (re)loaded page does not, so Play then starts it. */
    public boolean playing = false;

    ProgressDialog progressDialog;
    public DialogInterface.OnCancelListener cancelListener;

    private WebView webView;

    private AlertDialog.Builder exitDialog;

    /**
     * The cancel listener is created in the constructor so it already exists when onCreate passes
     * it to ProgressDialog.show.
     */
    public RadarWebView() {
        cancelListener = new ProgressCancelListener(this);
    }

    public final void startAnimate() {
        webView.loadUrl("javascript:startAnimateRadar();");
    }

    /**
     * Converts screen pixels to density-independent units for the page. Example: screenWidth 1080
     * and density 3 give (1085 / 3) + 0.5 = 362.17, truncated to 362; the + 0.5 rounds to the
     * nearest unit.
     */
    public final void initMap(double latitude, double longitude) {
    	TabWidget tabs = (TabWidget) locationMap.getParent().findViewById(android.R.id.tabs);
    	int tabHeight = tabs.getMeasuredHeight();
        
        LinearLayout layerLayout = (LinearLayout) locationMap.getParent().findViewById(R.id.radarControlLayout);
        int radarControlHeight = layerLayout.getMeasuredHeight();
        
    	LinearLayout toolBarLayout = (LinearLayout) locationMap.getParent().findViewById(R.id.toolbar_layout);
    	int toolBarHeight = toolBarLayout.getMeasuredHeight() - 7;
        
        // getMeasuredHeight returns 0 for views not yet measured, so this total depends on layout
        // having run before the page finishes loading.
        int totalHeight = radarControlHeight + tabHeight + toolBarHeight;
        
    	int mapWidth = (int) (((LocationMap.screenWidth + 5) / density) + 0.5f);
    	int mapHeight = (int) (((LocationMap.screenHeight - totalHeight) / density) + 0.5f);
        
    	int mapHeight2 = mapHeight - 24;
    	
    	// The page receives the map size, the user's current position from MapManager, the map
    	// center, the user id and a platform tag.
    	webView.loadUrl("javascript:init(" + mapWidth + "," + mapHeight2 + "," + MapManager.currentLat + "," + MapManager.currentLng + 
    			"," + latitude + "," + longitude + "," + MapManager.getCurrentUserId() + ",'Android');");
    }
    
    public final void setLocationMap(LocationMap map) {
    	this.locationMap = map;
    }

    public final void stopAnimate() {
        webView.loadUrl("javascript:stopAnimateRadar();");
    }

    public final void setMapLocation(double lat, double lon) {
        webView.loadUrl("javascript:setMapLocation(" + lat + "," + lon + ");");
    }

    public final void requestLocation() {
        webView.loadUrl("javascript:getLocation();");
    }

    public final void loadRadar(double lat, double lon) {
        webView.loadUrl("javascript:getRadar(" + lat + "," + lon + ");");
    }

    public final void updateTime() {
        webView.loadUrl("javascript:updateAndroidTime();");
    }

    private int pointerCount = 0;
    private float pinchDistance = 0.0f;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// Pinch distance is tracked only while tab 1 is current, and every event still goes on to
    	// super, so the WebView always receives it.
    	if (MapManager.tabHost.getCurrentTab() == 1) {
    		// ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN matches whichever
    		// finger lands.
    		switch (event.getAction() & MotionEvent.ACTION_MASK) {
    		case MotionEvent.ACTION_POINTER_DOWN:
    			pointerCount = event.getPointerCount();
    			if (pointerCount == 2) {
    				float x = event.getX(0) - event.getX(1);
    				float y = event.getY(0) - event.getY(1);
    				// Straight-line distance between the first two pointers: x and y gaps of 30
    				// and 40 px give 50.
    				pinchDistance = (float) Math.sqrt(x * x + y * y);
    			}
    			break;
    		}
    	}
    	
    	return super.dispatchTouchEvent(event);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radar_webview);
        
        MapManager.tracking = true;
		MapManager.tabMode = 1;
		
		MapManager.attachLocationMap(this);
        
        density = getResources().getDisplayMetrics().density;

        MapManager.radarControlLayout.setVisibility(View.INVISIBLE);
		
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The dialog is indeterminate and cancelable, and stays up until the page calls
        // mapIsLoaded or the user cancels it.
        progressDialog = ProgressDialog.show(this, "Please Wait...", "Loading Radar...", true, true, cancelListener);
        // The bridge holds progressDialog, so the dialog must be created first, and locationMap
        // must already be set at this point.
        webView.addJavascriptInterface(new JavaScriptInterface(this, locationMap, progressDialog), "Android");
        webView.loadUrl(radarUrl);
        // RadarPageClient runs initMap on every finished load, including the reloads that onResume
        // starts.
        webView.setWebViewClient(new RadarPageClient(this));
        
        exitDialog = locationMap.alertBuilder;

        updateTime();
        
        View vPlayPause = MapManager.playPauseButton;
        LinearLayout llPlayPause = (LinearLayout) MapManager.playPauseImage.getParent();
        // Sizes the play/pause view to the measured size of the image's parent layout; both sizes
        // are 0 if that layout has not been measured yet.
        RelativeLayout.LayoutParams llParamPlayPause = new RelativeLayout.LayoutParams(llPlayPause.getMeasuredWidth(), llPlayPause.getMeasuredHeight());
        vPlayPause.setLayoutParams(llParamPlayPause);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the activity directly: it shows the LocationMap's alert builder and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { exitDialog.show(); return true; }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the page loads twice unless
        // skipReload was set. playing is reset because a freshly loaded page is not animating.
        if(!skipReload) { playing = false; webView.loadUrl(radarUrl); }
        else { skipReload = false; }
    }
}
