// Stand-in for Walle's Pair (used by the project's APK-channel reader in AppUtilsKt).
package com.meituan.android.walle;

public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
