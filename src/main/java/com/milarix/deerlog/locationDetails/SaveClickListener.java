/*
 * Checks the LocationSave form before saving and shows an OK alert for the first problem found.
 * LocationSave.saveAndFinish runs only when both checks pass.
 */
package com.milarix.deerlog.locationDetails;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final LocationSave save;
    SaveClickListener(LocationSave action) { save = action; }
    public final void onClick(View view) {
        if(save.categoryButton.getText().toString().equals(save.categoryPrompt)) {
            save.dialogBuilder.setTitle("Category");
            save.dialogBuilder.setMessage("Please select a Category.");
            save.dialogBuilder.setNegativeButton("OK", save.noListener);
            save.dialogBuilder.show();
        }
        else if(save.nameEdit.getText().toString().equals("")) {
            save.dialogBuilder.setTitle("Location Name");
            save.dialogBuilder.setMessage("Please name your location.");
            save.dialogBuilder.setNegativeButton("OK", save.noListener);
            save.dialogBuilder.show();
        }
        else { LocationSave.saveAndFinish(save); }
    }
}
