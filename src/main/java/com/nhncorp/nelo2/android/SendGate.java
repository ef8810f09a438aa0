/*
 * Lets CrashHandler flush each logger name only once per session: it checks isSessionActive,
 * isSent and markSent, then calls clearSession.
 */
package com.nhncorp.nelo2.android;

public interface SendGate {
    public void clearSession();

    public boolean isSessionActive();

    public boolean isSent(String name);

    public void markSent(String name);
}
