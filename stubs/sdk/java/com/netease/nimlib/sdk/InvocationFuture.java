// Stand-in for the NIM IM SDK's InvocationFuture: the pending result of a request; the callback is
// called on the main thread once the result is known.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
