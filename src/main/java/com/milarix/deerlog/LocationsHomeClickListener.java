/*
 * Closes MyLocations with RESULT_OK and an intent carrying isHome=true, unlike
 * LocationPickListener, which sends returnedIndex instead.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class LocationsHomeClickListener implements View.OnClickListener{
    final MyLocations activity;
    
    LocationsHomeClickListener(MyLocations activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("isHome", true);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
