/*
 * Installs itself as the process-wide uncaught exception handler and handles each crash by the
 * configured mode. It may pass the crash straight on, flush pending logs and report it as fatal,
 * or open a report dialog and end the process. The constructor first registers lifecycle callbacks
 * that remember the last created non-dialog activity, then saves the prior default handler and
 * replaces it. sendPendingReports walks every registered logger and uses the SendGate to flush
 * each name once. The DIALOG path hands off to an AsyncTask that starts the dialog activity and
 * then kills the process.
 */
package com.nhncorp.nelo2.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.nhncorp.nelo2.android.errorreport.ActivityLifecycleCallbacks;
import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.errorreport.Compatibility;
import com.nhncorp.nelo2.android.errorreport.ReportRegistry;

import java.lang.ref.WeakReference;
import java.util.Map;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static String logTag = "[NELO2] CrashHandler";
    private final Application application;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final boolean debug;
    private final CrashReportMode mode;
    /**
     * Held weakly so the remembered activity can still be garbage collected; it starts empty, so
     * get returns null until an activity is created.
     */
    WeakReference<Activity> activityRef = new WeakReference<>(null);
    /**
     * Tracks which logger names were already flushed; it is consulted only on the SLIENT path,
     * through sendPendingReports.
     */
    private SendGate sendGate = new SessionSendGate();

    public CrashHandler(Application application, CrashReportMode crashReportMode, String name, boolean debug) {
        this.application = application;
        this.debug = debug;
        this.mode = crashReportMode;
        this.log("[CrashHandler] crashReportMode : " + crashReportMode);
        // Lifecycle tracking needs API 14 or later; on older devices activityRef stays empty and
        // exitProcess skips the finish step.
        if (Compatibility.getApiLevel() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.log("Compatibility.getAPILevel() ?= 14");
            ReportRegistry.register(application, new ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    CrashHandler.this.log("[CrashHandler] onActivityCreated called : " + CrashHandler.this.activityName(activity));
                    // The report dialog is excluded so that exitProcess finishes the app's own
                    // screen rather than the dialog.
                    if (!(activity instanceof CrashReportDialog)) {
                        CrashHandler.this.log("!(activity instanceof CrashReportDialog called " + NeloLog.isActive());
                        CrashHandler.this.activityRef = new WeakReference<>(activity);
                    } else {
                        CrashHandler.this.log("not !(activity instanceof CrashReportDialog called ");
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

            });
        } else {
            this.log("CrashReportDialog.getAPILevel() < 14");
        }
        // The previous handler must be read before this one is installed; in the other order it
        // would be this object, and delegating to it would recurse without end.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Finishes the remembered activity if it is still reachable and clears the reference, then
     * kills the current process; System.exit(10) follows the kill call.
     */
    private void exitProcess() {
        Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.finish();
            this.activityRef.clear();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    /**
     * Every branch except DIALOG ends by handing the crash to the saved default handler when one
     * exists. DIALOG returns at once and leaves ending the process to CrashReportDialogTask.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable errors) {
        try {
            // NONE sends nothing; its messages reach logcat only when debug is set.
            if (this.mode == CrashReportMode.NONE) {
                this.log("[uncaughtException] CrashReportMode is None. Don't send any infomation");
                this.log("[uncaughtException] error occur : " + errors.toString() + " / message : " + errors.getMessage());
                if (this.defaultHandler != null) {
                    this.defaultHandler.uncaughtException(thread, errors);
                }
            } else if (this.mode == CrashReportMode.SLIENT) {
                this.log("[uncaughtException] CrashReportMode is SLIENT. Don't ask for user");
                this.log("[uncaughtException] error occur : " + errors.toString() + " / message : " + errors.getMessage());
                if (this.sendGate != null) {
                    // With a gate, reports are sent only while its session is active. clearSession
                    // runs only after sending returns, so if sending throws, the catch below
                    // delegates without clearing the session.
                    if (this.sendGate.isSessionActive()) {
                        this.sendPendingReports(thread, errors);
                        this.sendGate.clearSession();
                    }
                } else {
                    this.sendPendingReports(thread, errors);
                }
                if (this.defaultHandler != null) {
                    this.defaultHandler.uncaughtException(thread, errors);
                }
            } else if (this.mode == CrashReportMode.DIALOG) {
                this.log("[uncaughtException] CrashReportMode is DIALOG.");
                this.log("[uncaughtException] error occur : " + errors.toString() + " / message : " + errors.getMessage());
                // The task runs notifyDialog off this thread and then kills the process; the
                // default handler is not called on this path.
                new CrashReportDialogTask().execute(new Throwable[]{errors});
            } else {
                // Any other mode logs through Log.e whatever the debug flag, then delegates.
                Log.e(CrashHandler.logTag, "[uncaughtException] CrashReportMode is unknown");
                Log.e(CrashHandler.logTag, "[uncaughtException] error occur : " + errors.toString() + " / message : " + errors.getMessage());
                if (this.defaultHandler != null) {
                    this.defaultHandler.uncaughtException(thread, errors);
                }
            }
        } catch (Exception ignored) {
            // A failure inside any branch, including starting the task, still reaches the default
            // handler.
            Log.e(CrashHandler.logTag, "[uncaughtException] error occur : " + errors.toString() + " / message : " + errors.getMessage());
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, errors);
            }
        }
    }

    /**
     * Builds a log label of package name and local class name joined by a slash; a null activity
     * gives a fixed placeholder.
     */
    private String activityName(Activity activity) {
        return activity == null ? "[Activity is null]" : activity.getPackageName() + "/" + activity.getLocalClassName();
    }

    /**
     * Reinstalls the handler saved at construction and returns true; when there was none, it
     * returns false and leaves this handler in place.
     */
    public boolean restoreDefaultHandler() {
        if (this.defaultHandler == null) {
            return false;
        }
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
        return true;
    }

    /**
     * Skips null or inactive loggers. With a gate, a name not yet marked is flushed if its mode is
     * SESSION_BASE and is marked either way. Example: with active SESSION_BASE loggers A and B and
     * an empty gate, both flush and both are marked; a later call finds both marked and flushes
     * neither.
     */
    private void sendPendingReports(Thread thread, Throwable errors) {
        for (Map.Entry<String, NeloLogger> entry : NeloLog.getLoggers().entrySet()) {
            String name = entry.getKey();
            NeloLogger neloLogger = entry.getValue();
            if (neloLogger != null && neloLogger.isActive()) {
                if (this.sendGate != null) {
                    if (!this.sendGate.isSent(name)) {
                        if (neloLogger.getSendMode() == NeloSendMode.SESSION_BASE) {
                            neloLogger.flush();
                        }
                        this.sendGate.markSent(name);
                    }
                } else if (neloLogger.getSendMode() == NeloSendMode.SESSION_BASE) {
                    neloLogger.flush();
                }
                // Only the logger whose name matches the default name, ignoring case, gets the
                // fatal report, and it gets it even when the gate had already marked the name. Its
                // sender is switched to ALL before the report and is left on ALL afterwards.
                if (name.equalsIgnoreCase(NeloLog.getDefaultName())) {
                    if (errors != null) {
                        neloLogger.getSender().setSendMode(NeloSendMode.ALL);
                        neloLogger.reportFatal(errors, neloLogger.getSessionId(), null);
                    }
                    neloLogger.getSender().setSendMode(NeloSendMode.ALL);
                }
            }
        }
    }

    /**
     * Starts CrashReportDialog with the throwable, a BrokenInfo snapshot of the current NeloLog
     * settings and the session id. It does nothing without an application. Failures while building
     * or starting the intent are logged and swallowed, so the caller's exitProcess still runs.
     */
    public void notifyDialog(Throwable errors) {
        if (this.application != null) {
            Intent intent = new Intent(this.application, CrashReportDialog.class);
            try {
                BrokenInfo brokenInfo = new BrokenInfo();
                brokenInfo.setThrowable(errors);
                brokenInfo.setDialogIcon(NeloLog.getConfig().resDialogIcon());
                brokenInfo.setDialogTitle(NeloLog.getConfig().resDialogTitle());
                brokenInfo.setDialogText(NeloLog.getConfig().resDialogText());
                brokenInfo.setCrashReportMode(NeloLog.getCrashReportMode());
                brokenInfo.setSendMode(NeloLog.getSendMode());
                brokenInfo.setEnabled(Boolean.valueOf(NeloLog.isEnabled()));
                brokenInfo.setDebug(Boolean.valueOf(NeloLog.isDebug()));
                brokenInfo.setMaxFileSize(NeloLog.getMaxFileSize());
                brokenInfo.setSendInitLog(Boolean.valueOf(NeloLog.isSendInitLog()));
                intent.putExtra("BROKEN_INFO", brokenInfo);
                intent.putExtra("SessionID", NeloLog.getSessionId());
                // Needed to start an activity from an Application context rather than from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.application.startActivity(intent);
            } catch (Exception e) {
                Log.e(CrashHandler.logTag, "[notifyDialog] notifyDialog : " + e.toString() + " / message : " + e.getMessage());
            }
        }
    }

    /**
     * Logs only when debug is set; the error paths in this class call Log.e directly, so they are
     * written either way.
     */
    private void log(String msg) {
        if (this.debug) {
            Log.d(CrashHandler.logTag, msg);
        }
    }

    /**
     * Runs the dialog launch on AsyncTask's background thread, then ends the process in the same
     * call, whether or not the dialog started.
     */
    public class CrashReportDialogTask extends AsyncTask<Throwable, Void, Void> {
        @Override
        protected Void doInBackground(Throwable... errors) {
            // uncaughtException always passes exactly one throwable. Any other count is logged and
            // no dialog is shown, but the process is still killed.
            if (errors == null || errors.length != 1) {
                Log.e(CrashHandler.logTag, "[CrashReportDialogAsyncTask] doInBackground : errors is null or length is not 1");
            } else {
                notifyDialog(errors[0]);
            }
            exitProcess();
            return null;
        }
    }
}
