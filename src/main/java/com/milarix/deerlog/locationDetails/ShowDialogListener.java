/*
 * Shows whatever dialog LocationOptions has already set up on its shared builder; this listener
 * sets no title, message or buttons itself.
 */
package com.milarix.deerlog.locationDetails;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
    final LocationOptions options;
    ShowDialogListener(LocationOptions action) { options = action; }
    public final void onClick(View view) {
        options.dialogBuilder.show();
    }
}
