// Stand-in for the share service behind ShareSDK (no other app is opened). It records each share
// and reports its outcome to the platform's listener on the main thread.
//
// Hook for tests: shares() / lastShare() show what was shared, setOutcome picks how the next shares
// end (complete by default), setClientsInstalled overrides the package-manager check of
// Platform.isClientValid (null = ask the package manager), reset() clears all of it.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.mob.MobSDK;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareStandIn {
    public static final int OUTCOME_COMPLETE = 0;
    public static final int OUTCOME_CANCEL = 1;
    public static final int OUTCOME_ERROR = 2;

    /** One recorded share: the platform's name and a copy of its parameters. */
    public static final class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }

        @Override
        public String toString() {
            return platform + " " + params;
        }
    }

    private static final List<Share> shares = new ArrayList<>();
    private static int outcome = OUTCOME_COMPLETE;
    private static Boolean clientsInstalled;

    private ShareStandIn() {
    }

    public static synchronized List<Share> shares() {
        return new ArrayList<>(shares);
    }

    public static synchronized Share lastShare() {
        return shares.isEmpty() ? null : shares.get(shares.size() - 1);
    }

    public static synchronized void setOutcome(int value) {
        outcome = value;
    }

    public static synchronized void setClientsInstalled(Boolean installed) {
        clientsInstalled = installed;
    }

    public static synchronized void reset() {
        shares.clear();
        outcome = OUTCOME_COMPLETE;
        clientsInstalled = null;
    }

    static boolean isClientInstalled(String packageName) {
        synchronized (ShareStandIn.class) {
            if (clientsInstalled != null) {
                return clientsInstalled;
            }
        }
        Context context = MobSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void share(final Platform platform, Platform.ShareParams params) {
        final int result;
        synchronized (ShareStandIn.class) {
            shares.add(new Share(platform.getName(), params == null ? null : new Platform.ShareParams(params)));
            result = outcome;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = platform.getPlatformActionListener();
                if (listener == null) {
                    return;
                }
                if (result == OUTCOME_CANCEL) {
                    listener.onCancel(platform, Platform.ACTION_SHARE);
                } else if (result == OUTCOME_ERROR) {
                    listener.onError(platform, Platform.ACTION_SHARE, new IllegalStateException("share failed"));
                } else {
                    listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }
}
