/*
 * Reports the running device's API level, so callers can branch on what the platform supports.
 */
package com.nhncorp.nelo2.android.errorreport;

import android.os.Build;

public class Compatibility {
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
}
