/*
 * Redraws the map view on whichever thread runs it, and does nothing while mapView is null;
 * OverlayRedrawTask posts it to the main looper.
 */
package com.milarix.deerlog;

final class InvalidateRunnable implements Runnable{
    final OverlayRedrawTask task;
    
    InvalidateRunnable(OverlayRedrawTask task){
        this.task = task;
    }
    
    @Override
    public void run() {
        if(task.overlay.map.mapView != null){
            task.overlay.map.mapView.invalidate();
        }
    }
}
