/*
 * Opens NotePad in "SAVE" mode with LocationSaveQuick's category labels and the title "Select a
 * Category". The pick returns under categoryRequestCode, as in PickCategoryListener, but on the
 * quick-save screen.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.NotePad;

final class QuickPickCategoryListener implements View.OnClickListener {
    final LocationSaveQuick quick;
    QuickPickCategoryListener(LocationSaveQuick action) { quick = action; }
    public final void onClick(View view) {
        Intent categoryIntent = new Intent(quick, NotePad.class);

        categoryIntent.putExtra("List", quick.categoryLabels);
        categoryIntent.putExtra("NoteType", "SAVE");
        categoryIntent.putExtra("NoteTitle", "Select a Category");
        quick.startActivityForResult(categoryIntent, quick.categoryRequestCode);
    }
}
