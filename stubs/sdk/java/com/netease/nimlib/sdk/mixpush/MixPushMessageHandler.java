// Stand-in for the NIM IM SDK's MixPushMessageHandler: the app's handler for taps on vendor-push
// notifications (registered with NIMPushClient).
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import java.util.Map;

public interface MixPushMessageHandler {
    /** Returns true when the app handled the tap itself. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    boolean cleanMixPushNotifications(int indicatorType);
}
