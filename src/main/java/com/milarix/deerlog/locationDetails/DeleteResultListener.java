/*
 * Dialog button handler that ends LocationSave with RESULT_OK and choice "delete". Unlike the
 * LocationOptions delete, it sends no item index, so the caller must already know which item it
 * opened.
 */
package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DeleteResultListener implements DialogInterface.OnClickListener {
    final LocationSave save;
    DeleteResultListener(LocationSave action) { save = action; }
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RETURN_CHOICE", "delete");
        save.setResult(Activity.RESULT_OK, resultIntent);
        save.finish();
    }
}
