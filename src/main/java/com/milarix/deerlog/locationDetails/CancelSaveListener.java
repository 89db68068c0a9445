package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CancelSaveListener implements View.OnClickListener {
    final LocationSave save;
    CancelSaveListener(LocationSave action) { save = action; }
    public final void onClick(View view) {
        Intent cancelIntent = new Intent();
        cancelIntent.putExtra("RETURN_CHOICE", "cancel");
        // Cancel still reports RESULT_OK, so the caller tells it apart only by RETURN_CHOICE
        // "cancel".
        save.setResult(Activity.RESULT_OK, cancelIntent);
        save.finish();
    }
}
