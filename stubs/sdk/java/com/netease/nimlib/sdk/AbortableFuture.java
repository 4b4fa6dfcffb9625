// Stand-in for the NIM IM SDK's AbortableFuture: an InvocationFuture whose result can be dropped.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** Drops the result; returns false when it was already delivered. */
    boolean abort();
}
