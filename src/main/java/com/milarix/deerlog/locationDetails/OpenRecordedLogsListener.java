/*
 * Opens EventRecordedLogs for the current LocationOptions log, passing logId as "curParentLogID".
 * It uses plain startActivity, so no result returns to the options screen.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.events.EventRecordedLogs;

final class OpenRecordedLogsListener implements View.OnClickListener {
    final LocationOptions options;
    OpenRecordedLogsListener(LocationOptions action) { options = action; }
    public final void onClick(View view) {
        Intent recordedIntent = new Intent(options.getApplicationContext(), EventRecordedLogs.class);
        recordedIntent.putExtra("curParentLogID", options.logId);
        options.startActivity(recordedIntent);
    }
}
