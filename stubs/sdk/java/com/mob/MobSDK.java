// Stand-in for MobSDK (the base of ShareSDK): the application context, and the user's answer to the
// privacy policy, kept in memory (nothing is sent anywhere).
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobSDK {
    private static Context context;
    private static Boolean policyGranted;

    private MobSDK() {
    }

    public static synchronized void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The context given to init, else the running application (found the way the framework keeps it). */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (Exception | LinkageError e) {
                return null;
            }
        }
        return context;
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        synchronized (MobSDK.class) {
            policyGranted = granted;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }

    /** The last answer given to submitPolicyGrantResult, or null before any. */
    public static synchronized Boolean getPolicyGrantResult() {
        return policyGranted;
    }
}
