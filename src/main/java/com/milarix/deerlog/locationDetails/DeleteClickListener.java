/*
 * Builds and shows the delete-confirmation dialog on LocationSave's shared dialog builder, with
 * the yes and no buttons wired to labels and listeners that LocationSave supplies.
 */
package com.milarix.deerlog.locationDetails;

import android.view.View;

import com.milarix.deerlog.R;

final class DeleteClickListener implements View.OnClickListener {
    final LocationSave save;
    DeleteClickListener(LocationSave action) { save = action; }
    public final void onClick(View view) {
        // The builder is shared with the save checks, so the title, message and both buttons are
        // set anew on each click.
        save.dialogBuilder.setTitle("Delete Location?");
        save.dialogBuilder.setMessage(save.getString(R.string.delete_message));
        save.dialogBuilder.setPositiveButton(save.yesLabel, save.yesListener);
        save.dialogBuilder.setNegativeButton(save.noLabel, save.noListener);
        save.dialogBuilder.show();
    }
}
