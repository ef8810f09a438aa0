/*
 * Starts crash reporting under Robolectric with the ReportingApp application and reports one
 * exception by call. It then switches to silent mode and lets a thread die from an uncaught
 * exception, so the installed handler reports that one too.
 */
package com.nhncorp.nelo2.android;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's crash reporting example: the app's part of starting reporting, then a crash by
 * call and an uncaught one. -Dcollector is the collector's address, -Dmessage the crash's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReportingApp.class)
public class CrashReportingExample {
    @Test
    public void run() throws Exception {
        // Sends the Log output that Robolectric captures to standard out, so the run's log lines
        // can be seen.
        ShadowLog.stream = System.out;
        String message = System.getProperty("message", "cart is empty");
        NeloLog.init(RuntimeEnvironment.getApplication(), System.getProperty("collector"), "example", "1.0");
        NeloLog.reportCrash(new IllegalStateException(message), "example-session", null);

        // SLIENT makes the uncaught crash go out without the report dialog.
        NeloLog.setCrashReportMode(CrashReportMode.SLIENT);
        Thread crashing = new Thread(() -> {
            throw new ArithmeticException(message);
        });
        crashing.start();
        // join returns only after the thread has died, so its uncaught exception has been handled
        // before the last log line.
        crashing.join();
        Log.i("example", "reported a crash by call and an uncaught one to " + System.getProperty("collector"));
    }
}
