// Stand-in for ShareSDK's logger: writes to android.util.Log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public final class SSDKLog {
    private static final SSDKLog INSTANCE = new SSDKLog();

    private SSDKLog() {
    }

    public static SSDKLog getInstance() {
        return INSTANCE;
    }

    public int d(String tag, String message) {
        return Log.d(tag, String.valueOf(message));
    }
}
