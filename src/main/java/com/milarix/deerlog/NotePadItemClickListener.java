/*
 * Closes the NotePad with RESULT_OK whenever an entry is tapped. In TRACKER mode it sets the map's
 * coneIndex, applies the session and shows the entry's text on the notepad button. In SAVE mode it
 * returns the entry as "returnedString". Any other mode returns an empty intent.
 */
package com.milarix.deerlog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class NotePadItemClickListener implements AdapterView.OnItemClickListener{
    
    final NotePad pad;
    
    NotePadItemClickListener(NotePad pad){
        this.pad = pad;
    }
    
    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Intent intent = new Intent();
        
        // ScentConeDrawable later uses coneIndex to pick the wind entry.
        if(this.pad.noteType.equals("TRACKER")){
            ((LocationMap)this.pad.context).coneIndex = position;
            ((LocationMap)this.pad.context).timeSelector.applySession();
            TextView timeButton = ((LocationMap)this.pad.context).timeSelector.openNotepadButton;
            timeButton.setText((CharSequence)this.pad.adapter.getItem(position));
        }else if(this.pad.noteType.equals("SAVE")){
            intent.putExtra("returnedString", (String)this.pad.adapter.getItem(position));
        }
        
        this.pad.setResult(Activity.RESULT_OK, intent);
        this.pad.finish();
    }
}
