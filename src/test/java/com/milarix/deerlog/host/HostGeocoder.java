/*
 * Answers every Geocoder in a Robolectric test from the same static fields, so a test fills
 * atPoint or byName once and a geocoder made on any thread sees them. Reverse lookups read atPoint
 * and can be made to fail with down. Name lookups read byName. reset puts all three back to empty
 * and false between tests.
 */
package com.milarix.deerlog.host;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host side: the device's geocoding service. Robolectric's ShadowGeocoder keeps its answer per
 * Geocoder instance (empty until setFromLocation), but the app makes its own instances on its own
 * threads, and getFromLocationName(name, max) is not shadowed at all. This shadow answers every
 * instance: a point with {@link #atPoint}, a place name with its entry in {@link #byName}.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
	public static List<Address> atPoint = new ArrayList<>();
	public static Map<String, List<Address>> byName = new HashMap<>();
	/** The service can't be reached: every lookup fails as the platform's does, after a wait. */
	public static boolean down;

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		if (down) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			throw new IOException("Service not Available");
		}
		// The caller gets at most maxResults entries from the front, as a new list. With three
		// addresses and maxResults 1 it gets the first; with maxResults 0 it gets an empty list.
		return new ArrayList<>(atPoint.subList(0, Math.min(maxResults, atPoint.size())));
	}

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		// A name with no entry gives an empty list. The name must match the key exactly, and down
		// has no effect on this lookup.
		List<Address> found = byName.getOrDefault(name, new ArrayList<>());
		return new ArrayList<>(found.subList(0, Math.min(maxResults, found.size())));
	}

	@Resetter
	public static void reset() {
		atPoint = new ArrayList<>();
		byName = new HashMap<>();
		down = false;
	}
}
