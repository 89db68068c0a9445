/*
 * Runs on the main thread for each refresh tick. With no parser message it stores the winds,
 * reloads the time selector and draws the scent cone. Otherwise it shows the message in the
 * session's dialog. An inactive task shows the error dialog.
 */
package com.milarix.deerlog;

final class RefreshRunnable implements Runnable {

	final RefreshTimerTask timerTask;

	RefreshRunnable(RefreshTimerTask timerTask) { this.timerTask = timerTask; }
	
	@Override
	public final void run() {
		if (timerTask.active) {
			if (timerTask.session.windParser.getMessage().equals("")) {
				timerTask.session.setWinds(timerTask.session.windParser.getWinds());
				if (timerTask.session.map.timeSelector != null) {
					timerTask.session.map.timeSelector.setSession(timerTask.session);
					timerTask.session.map.timeSelector.loadEntries(timerTask.session);
				}
				timerTask.session.map.addScentCone(timerTask.session);
			} else {
				timerTask.session.dialog.setMessage(timerTask.session.windParser.getMessage());
				timerTask.session.dialog.show();
			}
		} else {
			MapManager.locationMap.showErrorDialog(MapManager.locationMap, "", "");
		}
	}
}
