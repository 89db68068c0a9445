/*
 * Steps the shared cone index one entry back, stopping at 0, then shows that entry's label on the
 * picker button and redraws the session's cone.
 */
package com.milarix.deerlog;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final TimeSelectorView parent;

	BackClickListener(TimeSelectorView parent) { this.parent = parent; }

	@Override
	public final void onClick(View v) {
        if (parent.timeItems.size() > 0) {
			parent.locationMap.coneIndex = (parent.locationMap.coneIndex <= 0) ? 0 : parent.locationMap.coneIndex - 1;
			parent.openNotepadButton.setText((String) parent.timeItems.get(parent.locationMap.coneIndex));
			parent.applySession();
		}
	}
}
