/*
 * A checked exception that holds only a message, with no cause.
 */
package com.nhncorp.nelo2.android.exception;

public class Nelo2Exception extends Exception {
    public Nelo2Exception(String message) {
        super(message);
    }
}
