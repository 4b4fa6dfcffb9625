// Stand-in for the NIM IM SDK's RequestCallback: the result of an asynchronous SDK request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
