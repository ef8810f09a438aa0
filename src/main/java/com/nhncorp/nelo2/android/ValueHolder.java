package com.nhncorp.nelo2.android;

/**
 * Carries a logger's max file size to its transport: the value set is the limit that the
 * SESSION_BASE queue keeps to.
 */
public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public synchronized int getValue() {
        return value;
    }

    public synchronized void setValue(int value) {
        this.value = value;
    }

    public int getLimit() {
        return getValue();
    }
}
