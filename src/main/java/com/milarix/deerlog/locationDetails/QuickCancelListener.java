package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class QuickCancelListener implements View.OnClickListener {
    final LocationSaveQuick quick;
    QuickCancelListener(LocationSaveQuick action) { quick = action; }
    public final void onClick(View view) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RETURN_CHOICE", "cancel");
        // Cancel still reports RESULT_OK, so the caller tells it apart only by RETURN_CHOICE
        // "cancel".
        quick.setResult(Activity.RESULT_OK, resultIntent);
        quick.finish();
    }
}
