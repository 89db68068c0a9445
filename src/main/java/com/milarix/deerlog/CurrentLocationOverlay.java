/*
 * Extends the accuracy location overlay to feed the app's shared state. Each fix is copied into
 * MapManager's static coordinates and currentLocation, the first fix can centre the map, and a tap
 * on the user's dot starts the same place flow as other map items. Behaviour branches on
 * MapManager.tabMode, so modes 0, 2 and 3 are handled differently. The progress spinner in
 * MapManager is shown and hidden around enabling, disabling and provider changes, and the provider
 * state is mirrored in MapManager.providerDisabled.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * My-location overlay. It copies each fix into MapManager and handles taps on the user's own
 * position.
 */
public final class CurrentLocationOverlay extends AccuracyLocationOverlay {

    public CurrentLocationOverlay(final LocationMap map, Context context, MapView mapView) {
        super(context, mapView);
        this.map = map;
        this.context = context;
        this.mapView = mapView;
        // The first-fix callback need not run on the UI thread, so MainThreadPoster reposts
        // HomeLocationSetup to the main looper.
        this.runOnFirstFix(new MainThreadPoster(this, map));
    }

    @Override
    public final void disableMyLocation() {
        // Hides the spinner while location updates are off.
        MapManager.progressBarLayout.setVisibility(View.GONE);

        super.disableMyLocation();
    }

    @Override
    public final boolean dispatchTap() {
        // Overlays are cleared on every tap, even when an earlier tap is still pending and the
        // rest of this method is skipped.
        this.map.clearOverlays();
        // eventPending blocks repeated taps until LocationOptionsLauncher clears it.
        if(!this.map.eventPending) {
            this.map.eventPending = true;
            // The same object is stored, not a copy. The == checks in onLocationChanged rely on
            // this to tell that the selected place is the user's own.
            MapManager.selectedLocation = MapManager.currentLocation;
            // Requires a fix: getMyLocation() must be non-null when the overlay is tapped.
            GeoPoint point = new GeoPoint(this.getMyLocation().getLatitudeE6(), this
                    .getMyLocation().getLongitudeE6());
            MapController mapController = this.mapView.getController();
            this.map.lastItem = new OverlayItem(point, "", "");
            Log.i("HOME CLICKED", "HOME CLICKED");
            // In modes 0 and 3, the map's callback continues the flow once panning ends. Mode 2
            // pans and builds a scent cone overlay at once.
            if(MapManager.tabMode == 0 || MapManager.tabMode == 3) {
                mapController.animateTo(point, this.map.callback);
            } else if(MapManager.tabMode == 2) {
                mapController.animateTo(point);
                this.map.mScentControl = new WindDialogController(MapManager.selectedLocation,
                        this.map);
            }
        }

        // The superclass tap handling runs whether or not this tap was handled here, and its
        // result is returned.
        return super.dispatchTap();
    }

    @Override
    public final boolean enableMyLocation() {
        // The spinner is shown only when there is no fix and none is being waited for, and a
        // delayed refresh is queued.
        if(this.getMyLocation() == null && !MapManager.waitingForFix) {
            MapManager.progressBarLayout.setVisibility(View.VISIBLE);
            this.map.mapManager.scheduleLocationTimeoutCheck();
        }

        return super.enableMyLocation();
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The superclass is updated first, so getMyLocation already reflects this fix for any
        // later reads.
        super.onLocationChanged(location);
        Log.i("LOCATION UPDATED", "LOCATION UPDATED");
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        MapManager.currentLat = lat;
        MapManager.currentLng = lng;
        // GeoPoint takes integer coordinates, so the degrees are converted before building the
        // point used for centring and for anchoring the bubble.
        GeoPoint point = new GeoPoint(LocationMap.toE6(lat), LocationMap.toE6(lng));
        // The first fix in mode 0 centres the map and zooms to zoomLevel. Later fixes move
        // currentLocation to follow the user.
        if(!MapManager.firstLoad) {
            if(MapManager.currentLocation != null) {
                // Updated in place rather than replaced, so selectedLocation and any scent control
                // holding this object keep pointing at it and see the new coordinates.
                MapManager.currentLocation.setLatitude(lat);
                MapManager.currentLocation.setLongitude(lng);
            }
        } else {
            if(MapManager.tabMode == 0) {
                MapController mapController = this.mapView.getController();
                mapController.setCenter(point);
                mapController.setZoom(this.map.zoomLevel);
            }

            // Cleared in every mode, so a first fix received outside mode 0 never centres the map
            // later.
            MapManager.firstLoad = false;
        }
        // If the info bubble is open for the user's own place, it is re-anchored at the new point.
        if(MapManager.tabMode == 0 && MapManager.selectedLocation == MapManager.currentLocation && this.map.infoBubble != null && this.map.infoBubble
                .isShown()) {
            this.map.clearOverlays();
            // BOTTOM_CENTER puts the bubble's lower middle on the new point, so the bubble sits
            // above the user's position.
            MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                    MapView.LayoutParams.WRAP_CONTENT, point,
                    MapView.LayoutParams.BOTTOM_CENTER);
            this.mapView.addView(this.map.infoBubble, lp);
        }

        // The cone is rebuilt only when the scent control was made for the user's own place (the
        // same object) and a zone overlay exists.
        if(MapManager.tabMode == 2 && this.map.mScentControl != null && this.map.mScentControl.getLocation() == MapManager.currentLocation && this.map.mSetZoneOverlay != null) {
            this.map.addScentCone(this.map.mScentControl);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        MapManager.progressBarLayout.setVisibility(View.GONE);

        // providerDisabled is true while the provider is off and is reset when it returns.
        MapManager.providerDisabled = true;
    }

    @Override
    public final void onProviderEnabled(String provider) {
        this.map.mapManager.scheduleLocationTimeoutCheck();
        MapManager.providerDisabled = false;
        // Turns updates back on if they were off. Otherwise it just shows the spinner until the
        // next fix.
        if(!this.isMyLocationEnabled()) {
            this.enableMyLocation();
        } else {
            MapManager.progressBarLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        super.onStatusChanged(provider, status, extras);
    }

    /**
     * Set by the constructor. map supplies the shared flags and the bubble, and mapView supplies
     * the controller used for panning.
     */
    Context context;
    final LocationMap map;
    MapView mapView;
}
