/*
 * On each tab switch, records the tab index, points the shared map state at the map of a map tab,
 * shows only the controls that belong to the new tab and starts loading content for the ScentCone
 * and logs tabs.
 */
package com.milarix.deerlog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

/**
 * Points the shared map state at the new tab's map and shows the controls of that tab.
 */
final class TabChangeListener implements TabHost.OnTabChangeListener {

	final MapManager manager;

	TabChangeListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// CurrentLocationOverlay compares this index with 0, 2 and 3, so the tab order decides
		// those modes.
		MapManager.tabMode = MapManager.tabHost.getCurrentTab();

		// Only these three tabs host a LocationMap. On the other tabs, locationMap keeps pointing
		// at the last map tab.
		if (tabId.equals("location_map") || tabId.equals("scentcone") || tabId.equals("logs")) {
			LocationMap map = (LocationMap) manager.getLocalActivityManager().getActivity(tabId);
			MapManager.locationMap = map;
			map.mapManager = manager;
			MapManager.lastMapTabTag = tabId;
			map.setupZoomControls(map.mapView);
			// The logs map needs its own location dot.
			if (tabId.equals("logs") && map.myLocationOverlay == null) {
				map.refreshMyLocation();
			}
		}

		// Undo the ScentCone controls on every other tab.
		if (!tabId.equals("scentcone")) {
			MapManager.keyLayout.setVisibility(View.GONE);
			MapManager.scentConeLogo.setVisibility(View.GONE);
			MapManager.trackLayout.setVisibility(View.GONE);
			((LinearLayout) MapManager.zoomControls.getParent()).setPadding(0, 0, 0, 0);
		}
		// The log-current-location row needs both the logs tab and a known current location.
		if (tabId.equals("logs") && MapManager.currentLocation != null) {
			MapManager.logCurrentLocLayout.setVisibility(View.VISIBLE);
		} else {
			MapManager.logCurrentLocLayout.setVisibility(View.GONE);
		}
		MapManager.radarControlLayout.setVisibility(tabId.equals("radar") ? View.VISIBLE : View.GONE);

		if (tabId.equals("scentcone")) {
			MapManager.loadTabContent(manager, "deer");
		} else if (tabId.equals("logs")) {
			MapManager.loadTabContent(manager, "logs");
		}
	}
}
