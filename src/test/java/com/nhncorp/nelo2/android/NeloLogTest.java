/*
 * Robolectric tests of NeloLog's static facade and its CrashHandler, run against an in-process
 * Collector stub whose events list holds each posted JSON body in arrival order. Before each test,
 * start empties the static logger map, sets the global switches and then calls init, so a fresh
 * default logger takes up those settings. Each test then reports crashes, or raises them through a
 * CrashHandler in the NONE, SLIENT or DIALOG mode, and checks how many events reach the collector
 * and what they contain.
 */
package com.nhncorp.nelo2.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReportingApp.class)
public class NeloLogTest {
    private StubServers.Collector collector;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so init has to come after this line to read the
        // real address from url().
        collector = new StubServers.Collector(0);
        // The loggers live in static state that outlives a test, so the map is emptied before the
        // setters and init rebuild the default logger.
        NeloLog.getLoggers().clear();
        NeloLog.setEnabled(true);
        NeloLog.setSendMode(NeloSendMode.ALL);
        // 1048576 bytes is 1 MiB, the value a never-configured name reports in
        // settingsPerNameAnswerDefaultsUntilSet.
        NeloLog.setMaxFileSize(1048576);
        NeloLog.init(RuntimeEnvironment.getApplication(), collector.url(), "shop", "1.2");
    }

    @After
    public void stop() {
        // Stops the server so that the next test's collector gets a fresh port.
        collector.stop();
    }

    @Test
    public void startRegistersTheDefaultLoggerWithSettingsMadeBefore() {
        NeloLog.setSendMode(NeloSendMode.SESSION_BASE);
        NeloLog.setMaxFileSize(4096);
        // The map is cleared again so that this init builds a new default logger from SESSION_BASE
        // and 4096 rather than keeping start's.
        NeloLog.getLoggers().clear();
        NeloLog.init(RuntimeEnvironment.getApplication(), collector.url(), "shop", "1.2");

        NeloLogger logger = NeloLog.getLogger();
        assertTrue(logger.isInitialized());
        assertEquals(NeloSendMode.SESSION_BASE, logger.getSendMode());
        assertEquals(4096, logger.getSizeListener().getLimit());
    }

    @Test
    public void settingsPerNameAnswerDefaultsUntilSet() {
        // "other" was never configured, so it reports start's global values, with debug and
        // send-init-log off.
        assertTrue(NeloLog.isEnabled("other"));
        assertFalse(NeloLog.isDebug("other"));
        assertEquals(NeloSendMode.ALL, NeloLog.getSendMode("other"));
        assertEquals(1048576, NeloLog.getMaxFileSize("other"));
        assertFalse(NeloLog.isSendInitLog("other"));

        NeloLog.setDebug("other", true);
        // These setters take no name and act on the default logger, as the reads through
        // getLogger() and getMaxFileSize() show.
        NeloLog.setSendInitLog(true);
        NeloLog.setMaxFileSize(2048);
        assertTrue(NeloLog.isDebug("other"));
        assertTrue(NeloLog.getLogger().isSendInitLog());
        assertEquals(2048, NeloLog.getMaxFileSize());
    }

    @Test
    public void reportCrashSendsOneFatalEventWithTheStackTrace() {
        NeloLog.reportCrash(new IllegalStateException("cart is empty"), "S-1", "10.1.1.1");

        // The count is checked straight after the call with no wait, so in ALL mode the post must
        // be done when reportCrash returns.
        assertEquals(1, collector.events.size());
        String event = collector.events.get(0);
        assertTrue(event, event.contains("\"logLevel\":\"FATAL\""));
        assertTrue(event, event.contains("java.lang.IllegalStateException: cart is empty"));
        assertTrue(event, event.contains("\"sessionId\":\"S-1\""));
        assertTrue(event, event.contains("\"projectName\":\"shop\""));
        // A frame from this test method must appear, so the event carries the stack trace and not
        // only the message.
        assertTrue(event, event.contains("NeloLogTest.reportCrashSendsOneFatalEventWithTheStackTrace"));
    }

    @Test
    public void disabledOrUnstartedLoggerSendsNothing() {
        NeloLog.setEnabled(false);
        NeloLog.reportCrash(new RuntimeException("off"), "S", null);

        NeloLog.getLoggers().clear();
        NeloLog.reportCrash(new RuntimeException("no logger"), "S", null);

        // A logger registered under the default name but never passed to init, the third case that
        // must send nothing.
        NeloLog.getLoggers().put(NeloLog.getDefaultName(), new NeloLogger());
        // Cleared here so the "uninitialized" error checked below can only come from the third
        // call.
        ShadowLog.clear();
        NeloLog.reportCrash(new RuntimeException("unstarted"), "S", null);

        assertEquals(0, collector.events.size());
        assertTrue(ShadowLog.getLogsForTag("[NELO2] NeloLog").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("uninitialized")));
    }

    @Test
    public void sessionBaseKeepsEventsWithinTheMaxFileSizeUntilFlush() throws Exception {
        NeloLog.setSendMode(NeloSendMode.SESSION_BASE);
        NeloLog.reportCrash(new RuntimeException("first"), "S", null);
        assertEquals(0, collector.events.size());

        NeloLog.setMaxFileSize(collector.url().length());
        NeloLog.reportCrash(new RuntimeException("over the limit"), "S", null);
        NeloLog.getLogger().flush();

        assertEquals(1, collector.events.size());
        assertTrue(collector.events.get(0).contains("first"));
    }

    @Test
    public void setCrashReportModeCatchesUncaughtExceptions() throws Exception {
        NeloLog.setCrashReportMode(CrashReportMode.SLIENT);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        Thread crashing = new Thread(() -> {
            throw new ArithmeticException("divide by zero");
        });
        crashing.start();
        // join waits for the handler to finish, so the event is in the collector before the check.
        crashing.join();

        assertEquals(1, collector.events.size());
        assertTrue(collector.events.get(0).contains("java.lang.ArithmeticException: divide by zero"));
    }

    @Test
    public void modesSendOrPassTheCrashOn() {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Each CrashHandler below is built while this recorder is the default handler, and every
        // crash it handles reaches the recorder.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            new CrashHandler(RuntimeEnvironment.getApplication(), CrashReportMode.NONE, "x", false)
                    .uncaughtException(Thread.currentThread(), new RuntimeException("none"));
            assertEquals(0, collector.events.size());

            NeloLog.setSendMode(NeloSendMode.SESSION_BASE);
            // In SESSION_BASE, "kept" stays held until the silent crash below, which sends it
            // first and then its own event.
            NeloLog.reportCrash(new RuntimeException("kept"), "S", null);
            CrashHandler silent = new CrashHandler(RuntimeEnvironment.getApplication(), CrashReportMode.SLIENT, "x", false);
            silent.uncaughtException(Thread.currentThread(), new RuntimeException("silent"));
            // the session is over: a second crash is passed on but not sent
            silent.uncaughtException(Thread.currentThread(), new RuntimeException("again"));
        } finally {
            // Restores the process-wide handler so that later tests see the one they started with.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Three crashes were passed on: "none", "silent" and "again".
        assertEquals(3, passedOn.size());
        assertEquals(2, collector.events.size());
        assertTrue(collector.events.get(0).contains("kept"));
        assertTrue(collector.events.get(1).contains("silent"));
    }

    @Test
    public void dialogShowsTheAppsResourcesAndSendsOnConfirmOnly() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        new CrashHandler(RuntimeEnvironment.getApplication(), CrashReportMode.DIALOG, "x", false)
                .notifyDialog(new OutOfMemoryError("no room"));
        // The handler is saved and restored around building the CrashHandler, so the test leaves
        // the process-wide default handler unchanged.
        Thread.setDefaultUncaughtExceptionHandler(before);
        // The intent that notifyDialog started is used below to launch the dialog twice, once to
        // cancel and once to confirm.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashReportDialog.class.getName(), intent.getComponent().getClassName());

        ActivityController<CrashReportDialog> cancelled = Robolectric.buildActivity(CrashReportDialog.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The title and message are the framework strings that ReportingApp names in its
        // ResDialogProvider.
        assertEquals(app.getString(android.R.string.dialog_alert_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(android.R.string.unknownName), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work that the click queued before finishing and sending
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.get().isFinishing());
        assertEquals(0, collector.events.size());

        ActivityController<CrashReportDialog> confirmed = Robolectric.buildActivity(CrashReportDialog.class, intent).setup();
        // The positive button must send exactly one event, carrying the error passed to
        // notifyDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get().isFinishing());
        assertEquals(1, collector.events.size());
        assertTrue(collector.events.get(0).contains("java.lang.OutOfMemoryError: no room"));
    }
}
