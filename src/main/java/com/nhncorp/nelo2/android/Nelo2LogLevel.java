/*
 * There are only two levels, DEBUG at severity 1 and FATAL at 5, so a FATAL filter drops DEBUG
 * events.
 */
package com.nhncorp.nelo2.android;

/**
 * A higher severity is more severe; a logger drops events below its filter's severity.
 */
public enum Nelo2LogLevel {
    DEBUG(1), FATAL(5);

    private final int severity;

    Nelo2LogLevel(int severity) {
        this.severity = severity;
    }

    public int getSeverity() {
        return severity;
    }
}
