/*
 * Checks whether a host accepts a TCP connection. The blocking work runs on a new named thread,
 * and the result goes to the callback on the main thread.
 */
package com.caltanix.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;

public class SystemUtil {
    public interface pingCallBack {
        void connect(boolean success);
    }

    /**
     * Tries a TCP connection to host[:port] (port 80 when none is given) off the main thread, then
     * calls back on the main thread.
     */
    public static void ping(final pingCallBack callBack, final String host) {
        new Thread(() -> {
            // "example.com:8080" gives port 8080. A port that is not a number throws inside the
            // try, so the call reports false.
            String[] hostPort = host.split(":");
            boolean success;
            try (Socket socket = new Socket()) {
                // The connect gives up after 3000 ms, and that counts as a failure.
                socket.connect(new InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80), 3000);
                success = true;
            } catch (Exception e) {
                success = false;
            }
            final boolean connected = success;
            new Handler(Looper.getMainLooper()).post(() -> callBack.connect(connected));
        }, "ping " + host).start();
    }
}
