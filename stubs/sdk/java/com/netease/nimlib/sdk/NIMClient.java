// Stand-in for the NIM IM SDK's NIMClient: the entry point. It serves the in-process IM of
// NimStandIn (no server): services by interface, status-bar notification settings.
package com.netease.nimlib.sdk;

import android.content.Context;
import com.netease.nimlib.sdk.auth.LoginInfo;

public final class NIMClient {
    private NIMClient() {
    }

    /** Keeps the context for notifications; a non-null loginInfo signs in at once. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimStandIn.init(context, loginInfo, options);
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(NimStandIn.service(service));
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimStandIn.notificationConfig = config;
    }

    public static void toggleNotification(boolean on) {
        NimStandIn.notificationsOn = on;
    }
}
