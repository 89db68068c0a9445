package com.milarix.deerlog;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class ToolbarHideRunnable implements Runnable {

	final TimeSelectorView parent;

	ToolbarHideRunnable(TimeSelectorView parent) { this.parent = parent; }
	
	@Override
	public final void run() {
		parent.toolbarLayout.setVisibility(LinearLayout.GONE);

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, replacing the measured size set in the
		// constructor.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, -2);
		MapManager.toolbarLayout.setLayoutParams(layout);
	}
}
