/*
 * Gathers default settings as constants: debug log level, SLIENT crash reports, ALL send mode, and
 * a send-log flag that reuses DEFAULT_FALSE.
 */
package com.nhncorp.nelo2.android;

public class Nelo2Defaults {
    public static final Boolean DEFAULT_FALSE = Boolean.FALSE;
    public static final Nelo2LogLevel DEFAULT_LOG_LEVEL = Nelo2LogLevel.DEBUG;
    public static final CrashReportMode DEFAULT_REPORT_MODE = CrashReportMode.SLIENT;
    public static final Boolean DEFAULT_SEND_LOG = DEFAULT_FALSE;
    public static final NeloSendMode DEFAULT_SEND_MODE = NeloSendMode.ALL;
    public static final Boolean DEFAULT_TRUE = Boolean.TRUE;
}
