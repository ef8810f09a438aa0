/*
 * Lacks androidx Pair's equals and hashCode, so pairs compare by identity.
 */
package androidx.core.util;

/**
 * Stand-in for androidx's Pair (androidx is not on Maven Central): two values held together.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
