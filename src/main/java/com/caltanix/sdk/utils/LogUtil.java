/*
 * Writes every message at error priority under the given tag, with the throwable's stack trace
 * when there is one.
 */
package com.caltanix.sdk.utils;

import android.util.Log;

/**
 * Plain terminal logging, with the throwable when there is one.
 */
public class LogUtil {
    public enum LogType {
        e
    }

    public static void terminal(LogType type, Throwable throwable, String tag, String message) {
        Log.e(tag, message, throwable);
    }
}
