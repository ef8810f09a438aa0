/*
 * Passes a click on to onSafeClick only when at least 500 ms have gone by since the last click
 * that passed.
 */
package com.naver.plug.cafe.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a second click in quick succession (within 500 ms).
 */
public abstract class SafeClickListener implements View.OnClickListener {
    /**
     * Starts at -500 so the first click always passes: elapsedRealtime is never negative, so now -
     * lastClick is at least 500.
     */
    private long lastClick = -500;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A dropped click leaves lastClick alone, so with clicks at 1000, 1300 and 1600 ms the
        // first and third pass.
        if (now - lastClick >= 500) {
            lastClick = now;
            onSafeClick(v);
        }
    }
}
