/*
 * When the delete dialog's positive button is pressed, this returns RESULT_OK with choice "delete"
 * and the item index to the caller of LocationOptions, then closes that screen.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LocationOptions options;
    DeleteConfirmListener(LocationOptions action) { options = action; }
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent deleteIntent = new Intent();
        deleteIntent.putExtra("itemIndex", options.itemIndex);
        deleteIntent.putExtra("RETURN_CHOICE", "delete");
        // The result code is OK even for a delete, so the caller must read RETURN_CHOICE to know
        // what happened.
        options.setResult(Activity.RESULT_OK, deleteIntent);
        options.finish();
    }
}
