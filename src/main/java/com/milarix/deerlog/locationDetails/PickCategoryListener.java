/*
 * Opens NotePad in "SAVE" mode, listing LocationSave's category labels so the user can pick one.
 * The choice returns to LocationSave's result handler under categoryRequestCode.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.NotePad;

final class PickCategoryListener implements View.OnClickListener {
    final LocationSave save;
    PickCategoryListener(LocationSave action) { save = action; }
    public final void onClick(View view) {
        Intent noteIntent = new Intent(save, NotePad.class);

        noteIntent.putExtra("List", save.categoryLabels);
        noteIntent.putExtra("NoteType", "SAVE");
        noteIntent.putExtra("NoteTitle", "Select a Category");
        save.startActivityForResult(noteIntent, save.categoryRequestCode);
    }
}
