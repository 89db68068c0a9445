/*
 * When the dialog is cancelled, for example with the back key, the map's progress dialog is
 * dismissed.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class LocationCancelListener implements DialogInterface.OnCancelListener {
	
	final LocationMap map;

	LocationCancelListener(LocationMap map) { this.map = map; }
	
	@Override
	public final void onCancel(DialogInterface d) {
		map.dismissProgress();
	}
}
