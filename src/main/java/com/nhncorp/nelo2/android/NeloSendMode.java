/*
 * A plain two-value choice with no fields; the code that sends events decides what each value
 * does.
 */
package com.nhncorp.nelo2.android;

/**
 * ALL sends each event at once; SESSION_BASE keeps events until the logger is flushed.
 */
public enum NeloSendMode {
    ALL, SESSION_BASE
}
