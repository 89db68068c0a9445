/*
 * Opens the EventManager screen from LocationOptions for the current item, passing its index and
 * home flag, and waits for a result.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.events.EventManager;

final class OpenEventManagerListener implements View.OnClickListener {
    final LocationOptions options;
    OpenEventManagerListener(LocationOptions action) { options = action; }
    public final void onClick(View view) {
        Intent eventIntent = new Intent(options.getApplicationContext(), EventManager.class);

        eventIntent.putExtra("itemIndex", options.itemIndex);
        eventIntent.putExtra("isHome", options.isHome);

        // The result comes back through LocationOptions' onActivityResult, tagged with
        // eventRequestCode.
        options.startActivityForResult(eventIntent, options.eventRequestCode);
    }
}
