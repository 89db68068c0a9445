/*
 * Bridge object that RadarWebView registers with the radar page under the name "Android". Its
 * methods let the page dismiss the loading dialog, report failure through the LocationMap, request
 * a time refresh, read the device's UTC offset, and push frame-time text to the UI.
 */
package com.milarix.deerlog.radar;

import android.app.ProgressDialog;

import com.milarix.deerlog.LocationMap;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class JavaScriptInterface {
    private RadarWebView webView;
    private ProgressDialog pd;
    private LocationMap currentMap;

    public JavaScriptInterface(RadarWebView view, LocationMap map, ProgressDialog pleaseWait) {
        webView = view;
        currentMap = map;
        pd = pleaseWait;
    }

    public void mapIsLoaded() {
        pd.dismiss();
    }

    public void mapNotAvailable() {
        currentMap.showMessage("Map not available at this time.");
    }

    public void sendLocation(String location) {
    }

    public void setCurrentTime() {
        webView.updateTime();
    }

    // Whole hours from UTC, daylight saving included
    public int setTimeZone() {
        Calendar mCal = new GregorianCalendar();
        // Example: UTC-5 with daylight saving gives -5 + 1 = -4, which Math.abs turns into 4.
        // Integer division drops partial hours, so +5:30 gives 5.
        int dstOffset = mCal.get(Calendar.DST_OFFSET) / 1000 / 60 / 60;
        return Math.abs(mCal.get(Calendar.ZONE_OFFSET) / 1000 / 60 / 60 + dstOffset);
    }

    public void updateAnimateTime(String time) {
        // The task is run at once rather than scheduled, and it posts to the main thread; WebView
        // bridge calls arrive on a background thread.
        new AnimateTimeTask(this, time).run();
    }
}
