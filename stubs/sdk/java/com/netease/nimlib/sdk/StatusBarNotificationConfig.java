// Stand-in for the NIM IM SDK's StatusBarNotificationConfig: how incoming messages are shown in the
// status bar (the activity a tap opens, the small icon, sound and vibration).
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
}
