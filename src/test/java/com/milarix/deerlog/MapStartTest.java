/*
 * Starts the map screen for one user the way a logged-in start does. It checks that the refused
 * licence shows its toast and finishes the screen, yet all four tabs are still built and hosted by
 * it. Other test classes reuse startMap, which sets static login state before the activity is
 * built and then blocks until the map is ready.
 */
package com.milarix.deerlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.milarix.deerlog.radar.RadarWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapStartTest extends AppTest {
	/** As LoginTimerTask opens the map for a logged-in user. */
	static MapManager startMap(int userId) {
		LoginScreen.userId = userId;
		MapManager.loginRequired = "no";
		MapManager.needsLocation = true;
		MapManager manager = Robolectric.buildActivity(MapManager.class).setup().get();
		// locationMap is static, so the identity check stops a map left by an earlier start from
		// passing; needsLocation turning false shows the request set above was handled.
		waitUntil(() -> MapManager.locationMap != null && MapManager.locationMap.mapManager == manager && !MapManager.needsLocation);
		return manager;
	}

	@Test
	public void mapManagerStartsFourTabsBehindRefusedLicence() {
		MapManager manager = startMap(newUser());
		assertEquals("This application is not licensed.", ShadowToast.getTextOfLatestToast());
		assertTrue(manager.isFinishing());

		Class<?>[] expected = {LocationMap.class, RadarWebView.class, LocationMap.class, LocationMap.class};
		assertEquals(4, MapManager.tabHost.getTabWidget().getTabCount());
		for (int tab = 0; tab < 4; tab++) {
			MapManager.tabHost.setCurrentTab(tab);
			// The tab's load (its dialog keeps the user on the tab) is answered before the next tab.
			settle();
			Activity activity = manager.getLocalActivityManager().getActivity(MapManager.tabHost.getCurrentTabTag());
			assertEquals(expected[tab], activity.getClass());
			assertEquals(manager, activity.getParent());
		}
	}
}
