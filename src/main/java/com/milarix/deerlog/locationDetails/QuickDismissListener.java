/*
 * Dialog button handler with an empty body: pressing its button triggers nothing beyond the
 * dialog's own default handling.
 */
package com.milarix.deerlog.locationDetails;

import android.content.DialogInterface;

final class QuickDismissListener implements DialogInterface.OnClickListener {
    final LocationSaveQuick quick;
    QuickDismissListener(LocationSaveQuick action) { quick = action; }
    public final void onClick(DialogInterface dialogInterface, int i) {}
}
