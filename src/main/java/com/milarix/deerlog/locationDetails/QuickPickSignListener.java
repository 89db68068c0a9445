/*
 * Opens NotePad in "SAVE" mode, listing the quick labels as ScoutMarx signs. The choice comes back
 * to LocationSaveQuick under nameRequestCode, which keeps it separate from the category pick.
 */
package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

import com.milarix.deerlog.NotePad;

final class QuickPickSignListener implements View.OnClickListener {
    final LocationSaveQuick quick;
    QuickPickSignListener(LocationSaveQuick action) { quick = action; }
    public final void onClick(View view) {
        Intent signIntent = new Intent(quick, NotePad.class);

        signIntent.putExtra("List", quick.quickLabels);
        signIntent.putExtra("NoteType", "SAVE");
        signIntent.putExtra("NoteTitle", "Select a ScoutMarx Sign");
        quick.startActivityForResult(signIntent, quick.nameRequestCode);
    }
}
