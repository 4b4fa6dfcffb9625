/*
 * Walks through the screens the app opens from its launcher entry. Each screen's next started
 * intent becomes the intent for the following round. Each screen is resumed, then photographed,
 * then given up to five seconds of looper time to move on. The walk ends after five screens, at
 * the first screen that fails to start, when no intent follows, or when a screen is still open
 * after its wait.
 */
package com.netease.meowcam;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

/**
 * The app's start under Robolectric, its host; not a test of the suite, run by the README's start command.
 * Starts the backend stand-in, creates the Application, sends the LAUNCHER intent, follows each screen the app
 * goes on to and writes a PNG of each, and of a dialog it shows, to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the launcher activity from the manifest. If none is declared, get(0) throws and
        // the run fails.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Gives the intent an explicit component, which the loop needs so it can load the
        // activity's class by name.
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Intent next = launcher;
        // Capped at five rounds, so a screen loop such as A to B to A cannot run forever.
        for (int i = 0; i < 5 && next != null; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity;
            try {
                activity = AppHost.start(type, next);
            } catch (RuntimeException e) {
                System.out.println("screen " + i + ": " + type.getName() + " failed to show: " + e);
                break;
            }
            System.out.println("screen " + i + ": " + type.getName() + " -> " + AppHost.screenshot(activity, i + "-" + type.getSimpleName()));
            // The latest dialog may belong to an earlier screen, so it is only captured while it
            // is still showing.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog on screen " + i + ": " + dialog.getClass().getName() + " -> "
                        + AppHost.screenshot(dialog.getWindow(), i + "-" + dialog.getClass().getSimpleName()));
            }
            // The launch screen counts down before it goes on.
            for (int s = 0; s < 5 && !activity.isFinishing(); s++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                AppHost.idle();
            }
            // Taken whether or not the screen finished. A screen that stays open stops the walk on
            // the next line, even if it started another screen.
            next = AppHost.nextStarted(activity);
            if (!activity.isFinishing()) {
                break;
            }
        }
    }
}
