/*
 * Dialog button handler with an empty body: pressing its button does nothing beyond the dialog's
 * own default handling.
 */
package com.milarix.deerlog.locationDetails;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final LocationSave save;
    DismissDialogListener(LocationSave action) { save = action; }
    public final void onClick(DialogInterface dialogInterface, int i) {}
}
