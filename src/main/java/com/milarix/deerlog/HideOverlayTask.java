package com.milarix.deerlog;

/**
 * Posted by LocationOverlay.scheduleHide on the main looper, 2.5 s after the last press.
 */
final class HideOverlayTask implements Runnable{
    final LocationOverlay overlay;
    
    HideOverlayTask(LocationOverlay overlay){
        this.overlay = overlay;
    }
    
    @Override
    public void run()
    {
        // the user hasn't touched the screen since the hide was scheduled
        MapManager.zoomControls.hide();
    }
}
