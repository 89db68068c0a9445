package com.milarix.deerlog.locationDetails;

import android.content.Intent;
import android.view.View;

final class CancelSaveListener implements View.OnClickListener {
    final LocationSave save;
    CancelSaveListener(LocationSave action) { save = action; }
    public final void onClick(View view) {
        Intent cancelIntent = new Intent();
        cancelIntent.putExtra("RETURN_CHOICE", "cancel");
        // Cancel still reports RESULT_OK (-1), so the caller tells it apart only by RETURN_CHOICE
        // "cancel".
        save.setResult(-1, cancelIntent);
        save.finish();
    }
}
