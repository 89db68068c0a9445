/*
 * Steps the shared cone index one entry forward, stopping at the last time item, then shows that
 * item's label and redraws the cone through applySession.
 */
package com.milarix.deerlog;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	final TimeSelectorView parent;

	ForwardClickListener(TimeSelectorView parent) { this.parent = parent; }
	
	@Override
	public final void onClick(View v) {
		if (parent.timeItems.size() > 0) {
			// With 3 items, an index of 2 stays 2, while 1 becomes 2.
			parent.locationMap.coneIndex = (parent.locationMap.coneIndex >= (parent.timeItems.size() - 1)) ? parent.timeItems.size() - 1 : parent.locationMap.coneIndex + 1;
			parent.openNotepadButton.setText((String) parent.timeItems.get(parent.locationMap.coneIndex));
			parent.applySession();
		}
	}
}
