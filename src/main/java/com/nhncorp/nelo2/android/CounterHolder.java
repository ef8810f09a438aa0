/*
 * Declares a package-private holder whose count accessor is synchronized on the instance.
 */
package com.nhncorp.nelo2.android;

class CounterHolder {
    public synchronized int getCount() {
        throw null;
    }
}
