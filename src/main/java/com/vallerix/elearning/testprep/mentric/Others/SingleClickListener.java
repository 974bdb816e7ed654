package com.vallerix.elearning.testprep.mentric.Others;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap coming within a second of the one before.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 1000;
    private long lastClickTime = -INTERVAL;

    public abstract void performClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        performClick(v);
    }
}
