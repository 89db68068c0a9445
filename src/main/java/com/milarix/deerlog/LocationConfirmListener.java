/*
 * Closes the map manager when the dialog's button is clicked; the button index passed in is
 * ignored.
 */
package com.milarix.deerlog;

import android.content.DialogInterface;

final class LocationConfirmListener implements DialogInterface.OnClickListener {
	
	final LocationMap map;

	LocationConfirmListener(LocationMap map) { this.map = map; }
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		map.mapManager.close();
    }
}
