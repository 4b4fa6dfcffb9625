// Stand-in for the NIM IM SDK's StatusCode: the online status reported to AuthServiceObserver.
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * Only three states exist here; the real StatusCode also reports states such as being kicked
     * out or the network dropping.
     */
    UNLOGIN,
    LOGINING,
    LOGINED
}
