/*
 * Holds one failure message, fixed when made, for display.
 */
package com.naver.plug.core.api;

/**
 * Why a community API request failed, in words for the screen.
 */
public class PlugError {
    private final String message;

    public PlugError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
