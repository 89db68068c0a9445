/*
 * TimerTask that may run on any thread and hands the map redraw to the main thread by posting an
 * InvalidateRunnable; LocationOverlay also calls run() directly after removing items.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class OverlayRedrawTask extends TimerTask{
    private Handler handler;
    final LocationOverlay overlay;
    
    public OverlayRedrawTask(LocationOverlay overlay){
        super();
        this.overlay = overlay;
        handler = new Handler(Looper.getMainLooper());
    }
    
    @Override
    public void run() {        
        this.handler.post(new InvalidateRunnable(this));
    }
}
