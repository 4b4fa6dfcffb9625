// Stand-in for the NIM IM SDK's Observer: the callback that the SDK's observe* calls register.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
