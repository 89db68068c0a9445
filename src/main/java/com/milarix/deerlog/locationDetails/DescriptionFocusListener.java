/*
 * Focus listener for LocationSave's description field that swaps the desc_title placeholder in and
 * out. It compares the field text with the string resource rather than tracking state of its own.
 */
package com.milarix.deerlog.locationDetails;

import android.view.View;

import com.milarix.deerlog.R;

/**
 * Holds the LocationSave whose descriptionEdit and descriptionText are read on each focus change.
 */
final class DescriptionFocusListener implements View.OnFocusChangeListener {
    final LocationSave save;
    DescriptionFocusListener(LocationSave action) { save = action; }
    public final void onFocusChange(View view, boolean hasFocus) {
        // On losing focus, the placeholder is restored only if the field is empty and
        // descriptionText still equals it.
        if (!hasFocus) {
            if(save.descriptionEdit.getText().toString().equals("") && save.descriptionText.equals(save.getString(R.string.desc_title))) {
                save.descriptionEdit.setText(save.descriptionText);
            }
        } else if(save.descriptionEdit.getText().toString().equals(save.getString(R.string.desc_title))) {
            // On gaining focus, the placeholder is cleared so typing starts blank.
            save.descriptionEdit.setText("");
        }
    }
}
