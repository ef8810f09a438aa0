/*
 * Makes the queue on the first add and reuses it for every later request.
 */
package com.caltanix.sdk.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The SDK's one request queue; answers are delivered on the main thread.
 */
public class NetworkUtils {
    private static RequestQueue queue;

    public static synchronized void add(Request<?> request) {
        // Because the method is synchronized, two first calls at the same moment still make only
        // one queue. NoCache stores no answers, so every request goes to the network.
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        queue.add(request);
    }
}
