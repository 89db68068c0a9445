/*
 * Acts on the place last chosen on the map, reading shared MapManager statics and LocationMap
 * fields. Outside mode 3 it may start a forecast load and sets infoVisible once one has started.
 * In mode 3 it resets pending map state and builds extras that tell LocationOptions whether the
 * place is home, new or being edited.
 */
package com.milarix.deerlog;

import android.content.Intent;

import com.google.android.maps.OverlayItem;
import com.milarix.deerlog.locationDetails.LocationOptions;

/**
 * Runs after a tap. In mode 3 it opens LocationOptions for MapManager.selectedLocation. In other
 * modes it may start a forecast load for map.lastItem.
 */
final class LocationOptionsLauncher implements Runnable {

    LocationOptionsLauncher(LocationMap map) {
        super();
        this.map = map;
    }

    @Override
    public final void run() {
        if(MapManager.tabMode != 3) {
            // Once infoVisible is set, later runs start no new load and only clear addingLocation.
            if(!this.map.infoVisible) {
                // A flagged (home) place starts no load and leaves infoVisible false.
                if(!MapManager.selectedLocation.isFlagged()) {
                    OverlayItem item = this.map.lastItem;
                    // Microdegrees to degrees: 40500000 becomes 40.5.
                    double lat = item.getPoint().getLatitudeE6() / 1000000.0D;
                    double lon = item.getPoint().getLongitudeE6() / 1000000.0D;
                    if(MapManager.tabMode == 0) {
                        this.map.showProgress("Please Wait...",
                                "Loading Current Forecast...");
                        new WeatherLoaderThread(this.map, lat, lon).start();
                    } else if(MapManager.tabMode == 3) {
                        new LocationUpdateTask(this.map).run();
                    }
                    this.map.infoVisible = true;
                }
            } else {
                MapManager.addingLocation = false;
            }
            return;
        }

        // Pending animation, overlays, the adding flag and eventPending are all reset before the
        // options screen opens.
        LocationMap.animatePending = false;
        this.map.clearOverlays();
        MapManager.addingLocation = false;
        this.map.eventPending = false;
        Intent intent = new Intent(this.map.getApplicationContext(),
                LocationOptions.class);
        // The defaults describe a new place that is not home and has no log; the checks below only
        // change them.
        String mode = "new";
        int logId = 0;
        boolean isHome = false;
        if(MapManager.selectedLocation.isFlagged()) {
            isHome = true;
        } else if(MapManager.tabMode == 0) {
            // Matches by reference: the displayed entry at selectedIndex counts as existing when
            // it is the same object as one of MapManager.locations. isValidIndex keeps get from
            // seeing an out-of-range index.
            for(LocationData place : MapManager.locations) {
                if(MapManager.isValidIndex(MapManager.displayedLocations, this.map.selectedIndex) && MapManager.displayedLocations
                        .get(this.map.selectedIndex) == place) {
                    mode = "edit";
                }
            }

            if(MapManager.isValidIndex(MapManager.displayedLocations, this.map.selectedIndex) && MapManager.displayedLocations
                    .get(this.map.selectedIndex).isMarked()) {
                mode = "edit";
            }
        } else if(MapManager.tabMode == 3 && this.map.getSelectedLogId() > 0) {
            mode = "edit";
            logId = this.map.getSelectedLogId();
        }
        intent.putExtra("isHome", isHome);
        intent.putExtra("lat", MapManager.selectedLocation.getLatitude());
        intent.putExtra("lon", MapManager.selectedLocation.getLongitude());
        intent.putExtra("itemIndex", this.map.selectedIndex);
        intent.putExtra("itemType", mode);
        if(logId > 0) {
            intent.putExtra("logID", logId);
        }

        intent.putExtra("locationType", MapManager.selectedLocation.getType());
        this.map.dismissProgress();
        // Request code 1 sets this result apart from the weather screen, which is started with 2.
        this.map.startActivityForResult(intent, 1);
    }

    final LocationMap map;
}
