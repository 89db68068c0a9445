/*
 * When time items exist, opens the NotePad screen as a tracker list titled "Select a Time". It
 * passes the labels built by loadEntries.
 */
package com.milarix.deerlog;

import android.content.Intent;
import android.view.View;

final class OpenNotepadClickListener implements View.OnClickListener {

	final TimeSelectorView parent;
	
	OpenNotepadClickListener(TimeSelectorView parent) { this.parent = parent; }
	
	@Override
	public final void onClick(View v) {
		if (parent.timeItems.size() > 0) {
			Intent intent = new Intent(parent.locationMap.getApplicationContext(), NotePad.class);
            intent.putExtra("List", parent.timeLabels);
            intent.putExtra("NoteType", "TRACKER");
            intent.putExtra("NoteTitle", "Select a Time");
            
            parent.locationMap.startActivity(intent);
		}
	}
}
