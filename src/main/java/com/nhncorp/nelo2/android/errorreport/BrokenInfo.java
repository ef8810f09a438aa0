/*
 * Carries a Throwable, the dialog's resource ids and the send settings to CrashReportDialog by
 * Java serialization. It is filled through setters before it goes into the Intent. Only the
 * throwable and the dialog ids have getters, so they are all the dialog can read back. The Boolean
 * fields are boxed, so they stay null when never set.
 */
package com.nhncorp.nelo2.android.errorreport;

import com.nhncorp.nelo2.android.CrashReportMode;
import com.nhncorp.nelo2.android.NeloSendMode;

import java.io.Serializable;

/**
 * A crash and the settings in force when it happened, handed to the report dialog as an Intent
 * extra.
 */
public class BrokenInfo implements Serializable {
    private Throwable throwable;
    /**
     * Passed to setIcon as it is, with no check for 0.
     */
    private int dialogIcon;
    /**
     * An id of 0 makes CrashReportDialog leave out the title.
     */
    private int dialogTitle;
    /**
     * An id of 0 makes CrashReportDialog leave out the message.
     */
    private int dialogText;
    private CrashReportMode crashReportMode;
    private NeloSendMode sendMode;
    private Boolean enabled;
    private Boolean debug;
    private int maxFileSize;
    private Boolean sendInitLog;

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public int getDialogIcon() {
        return dialogIcon;
    }

    public void setDialogIcon(int dialogIcon) {
        this.dialogIcon = dialogIcon;
    }

    public int getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(int dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public int getDialogText() {
        return dialogText;
    }

    public void setDialogText(int dialogText) {
        this.dialogText = dialogText;
    }

    public void setCrashReportMode(CrashReportMode crashReportMode) {
        this.crashReportMode = crashReportMode;
    }

    public void setSendMode(NeloSendMode sendMode) {
        this.sendMode = sendMode;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setSendInitLog(Boolean sendInitLog) {
        this.sendInitLog = sendInitLog;
    }
}
