/*
 * Cancel handler for RadarWebView's loading dialog: when the user cancels the dialog, it dismisses
 * the activity's progressDialog.
 */
package com.milarix.deerlog.radar;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final RadarWebView view;

    ProgressCancelListener(RadarWebView radarView) {
        view = radarView;
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        view.progressDialog.dismiss();
    }
}
