/*
 * NeloLog.setCrashReportMode chooses one of these at run time.
 */
package com.nhncorp.nelo2.android;

/**
 * What CrashHandler does with an uncaught exception: pass it on, send it quietly, or ask the user.
 */
public enum CrashReportMode {
    NONE, SLIENT, DIALOG
}
