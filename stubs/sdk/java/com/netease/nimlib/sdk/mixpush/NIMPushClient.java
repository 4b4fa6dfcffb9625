// Stand-in for the NIM IM SDK's NIMPushClient: vendor push (mix push). No vendor push service
// exists here; the registered handler is called when NimStandIn.clickMixPushNotification reports
// a tap on such a notification.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.NimStandIn;

public final class NIMPushClient {
    private NIMPushClient() {
    }

    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        NimStandIn.mixPushHandler = handler;
    }
}
