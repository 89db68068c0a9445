/*
 * Closes MyLocations when a list row is picked and returns RESULT_OK with a "returnedIndex" extra.
 * The row's value comes from the section list keyed by the parent view's id, read as an Integer at
 * the clicked position. In tab mode 1 that value is the returned index itself. In other modes it
 * is turned into an index in activity.locations.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

  final class LocationPickListener implements AdapterView.OnItemClickListener {
    
    final MyLocations activity;
    
    LocationPickListener(MyLocations activity){
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        Intent intent = new Intent();
        int index = -1;
        
        // Outside mode 1 a section entry holds a location id, which is matched against each named
        // location. The last match wins, and -1 is returned if none matches.
        if(MapManager.tabMode != 1){
            for(int n = 0; n < this.activity.locations.size(); n++){
                if(((LocationData) this.activity.locations.get(n)).getName() != null 
                        && ((LocationData) this.activity.locations.get(n)).getId() == ((Integer) ((ArrayList) this.activity.sections.get(parent.getId())).get(position)).intValue()){
                    index = n;
                }
            }
        }else{
            // Mode 1 passes the stored value through as is, without checking it against the
            // locations list.
            index = ((Integer) ((ArrayList) this.activity.sections.get(parent.getId())).get(position)).intValue();
        }
        
        // Outside mode 1, -1 reaches the caller as is when no named location has the stored id.
        intent.putExtra("returnedIndex", index);
        
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
