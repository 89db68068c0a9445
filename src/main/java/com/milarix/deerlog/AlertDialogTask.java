/*
 * Closes the map's progress dialog, then shows a plain alert with the given title and message and
 * one OK button. Closing first means the progress dialog is gone before the alert appears.
 */
package com.milarix.deerlog;

import android.app.AlertDialog;
import android.content.Context;

final class AlertDialogTask implements Runnable {

    AlertDialogTask(LocationMap map, Context context, String title, String message) {
        super();
        this.map = map;
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public final void run() {
        this.map.dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.title);
        builder.setMessage(this.message);
        builder.setPositiveButton("OK", new DismissListener(this));
        builder.show();
    }

    final Context context;
    final LocationMap map;
    final String message;
    final String title;
}
