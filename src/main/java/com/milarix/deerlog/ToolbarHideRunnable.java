/*
 * Hides the time toolbar and gives MapManager's toolbar layout full width and content height.
 */
package com.milarix.deerlog;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class ToolbarHideRunnable implements Runnable {

	final TimeSelectorView parent;

	ToolbarHideRunnable(TimeSelectorView parent) { this.parent = parent; }
	
	@Override
	public final void run() {
		// GONE also removes the toolbar from the layout, not only from view.
		parent.toolbarLayout.setVisibility(LinearLayout.GONE);

		// These replace the measured size set in the constructor.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		MapManager.toolbarLayout.setLayoutParams(layout);
	}
}
