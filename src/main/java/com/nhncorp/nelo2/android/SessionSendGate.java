/*
 * Keeps one flag and one set of names behind a single lock, so checks and marks made on different
 * threads see each other's changes.
 */
package com.nhncorp.nelo2.android;

import java.util.HashSet;
import java.util.Set;

/**
 * The process's one reporting session: active from the start until cleared, remembering which
 * logger names were already sent in it.
 */
class SessionSendGate implements SendGate {
    private boolean active = true;
    private final Set<String> sent = new HashSet<>();

    @Override
    public synchronized void clearSession() {
        // Nothing here makes the session active again after this, and the names already sent are
        // forgotten with it.
        active = false;
        sent.clear();
    }

    @Override
    public synchronized boolean isSessionActive() {
        return active;
    }

    @Override
    public synchronized boolean isSent(String name) {
        // A name counts as sent only from markSent until the next clearSession.
        return sent.contains(name);
    }

    @Override
    public synchronized void markSent(String name) {
        sent.add(name);
    }
}
