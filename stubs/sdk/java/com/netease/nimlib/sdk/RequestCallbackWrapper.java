// Stand-in for the NIM IM SDK's RequestCallbackWrapper: folds the three RequestCallback outcomes into
// one onResult(code, data, exception); code 200 means success.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T data, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(NimStandIn.CODE_SUCCESS, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(NimStandIn.CODE_EXCEPTION, null, exception);
    }
}
