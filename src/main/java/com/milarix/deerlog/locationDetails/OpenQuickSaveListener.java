/*
 * Starts the LocationSaveQuick screen with itemType "new", the current item index and the home
 * flag, and expects a result back in LocationOptions.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

final class OpenQuickSaveListener implements View.OnClickListener {
    final LocationOptions options;
    OpenQuickSaveListener(LocationOptions action) { options = action; }
    public final void onClick(View view) {
        Intent locationIntent = new Intent(view.getContext(), LocationSaveQuick.class);

        locationIntent.putExtra("itemIndex", options.itemIndex);
        locationIntent.putExtra("itemType", "new");
        locationIntent.putExtra("isHome", options.isHome);

        // This shares editRequestCode with OpenLocationSaveListener, so the request code alone
        // does not show which save screen returned.
        options.startActivityForResult(locationIntent, options.editRequestCode);
    }
}
