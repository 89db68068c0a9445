/*
 * Checks the quick-save form before saving: a button whose text still equals its prompt counts as
 * unpicked. If anything is missing, one alert names all missing picks; otherwise
 * LocationSaveQuick.saveAndFinish runs.
 */
package com.milarix.deerlog.locationDetails;

import android.view.View;

final class QuickSaveClickListener implements View.OnClickListener {
    final LocationSaveQuick quick;
    QuickSaveClickListener(LocationSaveQuick action) { quick = action; }
    public final void onClick(View view) {
        boolean categoryFlag = false;
        boolean nameFlag = false;

        if (quick.categoryButton.getText().toString().equals(quick.categoryPrompt)) { categoryFlag = true; }
        if (quick.nameButton.getText().toString().equals(quick.namePrompt)) { nameFlag = true; }

        if (categoryFlag || nameFlag) {
            quick.dialogBuilder.setTitle("ScoutMarx");

            String alertMessage = null;
            // Example: a category is picked but no sign, so only nameFlag is set and the message
            // asks for a ScoutMarx Sign. The null starting value is never shown, because this
            // block runs only when at least one flag is set.
            if (categoryFlag && nameFlag) { alertMessage = "Please select a Category and a ScoutMarx Sign"; }
            else if (nameFlag) { alertMessage = "Please select a ScoutMarx Sign"; }
            else if (categoryFlag) { alertMessage = "Please select a Category"; }

            quick.dialogBuilder.setMessage(alertMessage);
            quick.dialogBuilder.setNegativeButton("OK", quick.dialogListener);
            quick.dialogBuilder.show();
        } else {
            LocationSaveQuick.saveAndFinish(quick);
        }
    }
}
