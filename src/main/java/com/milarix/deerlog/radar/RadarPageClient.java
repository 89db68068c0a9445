/*
 * WebView client for the radar page. It keeps link navigation inside the same WebView, and when a
 * page finishes loading it starts the page's map at the LocationMap's current center.
 */
package com.milarix.deerlog.radar;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RadarPageClient extends WebViewClient {
    final RadarWebView view;

    RadarPageClient(RadarWebView radarView) {
        super();
        view = radarView;
    }

    public final boolean shouldOverrideUrlLoading(WebView awebView, String url) {
        awebView.loadUrl(url);
        return true;
    }
    
    @Override
	public final void onPageFinished(WebView awebView, String url) {
    	super.onPageFinished(awebView, url);
    	
    	// getLatitudeE6 gives microdegrees, so dividing by 1E6 gives degrees: 45123456 becomes
    	// 45.123456.
    	double mapLat = view.locationMap.mapView.getMapCenter().getLatitudeE6() / 1E6;
    	double mapLon = view.locationMap.mapView.getMapCenter().getLongitudeE6() / 1E6;
    	
    	view.initMap(mapLat, mapLon);
    }
    
}
