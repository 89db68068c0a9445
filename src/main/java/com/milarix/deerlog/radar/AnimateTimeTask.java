/*
 * Timer task that carries a frame-time label. Each run posts a SetAnimateTextRunnable to the main
 * looper, so the text reaches the UI on the main thread even when run from another thread.
 */
package com.milarix.deerlog.radar;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public final class AnimateTimeTask extends TimerTask {
    final JavaScriptInterface jsInterface;
    String text;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AnimateTimeTask(JavaScriptInterface jsObject, String animateText) {
        super();
        jsInterface = jsObject;
        text = animateText;
    }

    public final void run() {
        handler.post(new SetAnimateTextRunnable(this));
    }
}
