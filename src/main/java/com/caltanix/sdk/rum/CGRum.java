/*
 * Keeps one eagerly made instance, which writes each traced service call as a single info line
 * under the tag CGRum.
 */
package com.caltanix.sdk.rum;

import android.util.Log;

/**
 * Real-user monitoring: each traced service call is written to the log.
 */
public class CGRum {
    private static final CGRum instance = new CGRum();

    public static CGRum getInstance() {
        return instance;
    }

    public void traceServiceMonitoring(String name, String url, String state, int duration, int requestSize,
                                       int responseSize, String responseCode, String requestId, String source,
                                       long startTs, long endTs, String detail) {
        // The two timestamps print as plain numbers around the two dots, e.g. 100..350.
        // responseCode is quoted, so an empty code still shows as ''.
        Log.i("CGRum", String.format("%s %s %s in %d ms, request %d, response %d, code '%s', id %s, from %s, %d..%d: %s",
                name, url, state, duration, requestSize, responseSize, responseCode, requestId, source, startTs, endTs, detail));
    }
}
