package com.milarix.deerlog.locationDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class RemoveLocationClickListener implements View.OnClickListener {
    final LocationOptions options;
    RemoveLocationClickListener(LocationOptions action) { options = action; }
    /**
     * Returns RESULT_OK with choice "remove", plus the item index and home flag, then closes
     * this screen.
     */
    public final void onClick(View view) {
        Intent resultData = new Intent();
        resultData.putExtra("returnedIndex", options.itemIndex);
        resultData.putExtra("isHome", options.isHome);
        resultData.putExtra("RETURN_CHOICE", "remove");
        options.setResult(Activity.RESULT_OK, resultData);
        options.finish();
    }
}
