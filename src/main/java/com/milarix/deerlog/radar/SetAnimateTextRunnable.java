/*
 * Runs on the main thread through AnimateTimeTask's handler and writes the task's text into
 * MapManager's shared frame-time view.
 */
package com.milarix.deerlog.radar;

import com.milarix.deerlog.MapManager;

final class SetAnimateTextRunnable implements Runnable {
    final AnimateTimeTask task;

    SetAnimateTextRunnable(AnimateTimeTask timeTask) {
        task = timeTask;
    }

    public final void run() {
        MapManager.frameTimeText.setText(task.text);
    }
}
