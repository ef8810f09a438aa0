package com.nhncorp.nelo2.android;

public class ValueHolder {
    public int getValue() {
        throw null;
    }

    public void setValue(int value) {
        throw null;
    }

    public int getLimit() {
        throw null;
    }
}
