/*
 * Starts the full LocationSave editor with itemType "new", the current item index and the home
 * flag, and expects a result back in LocationOptions.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

final class OpenLocationSaveListener implements View.OnClickListener {
    final LocationOptions options;
    OpenLocationSaveListener(LocationOptions action) { options = action; }
    public final void onClick(View view) {
        Intent locationIntent = new Intent(view.getContext(), LocationSave.class);

        locationIntent.putExtra("itemIndex", options.itemIndex);
        locationIntent.putExtra("itemType", "new");
        locationIntent.putExtra("isHome", options.isHome);

        // OpenQuickSaveListener uses the same editRequestCode, so the result handler cannot tell a
        // full save from a quick save by request code alone.
        options.startActivityForResult(locationIntent, options.editRequestCode);
    }
}
