/*
 * Starts the app under Robolectric with the BackendServer running and checks the launch screen's
 * two paths: with no stored banner it leaves on its own, and with a banner kept from an earlier
 * start it shows the banner and a skip countdown. Each path ends in MainActivity, read from the
 * intents the screen started.
 */
package com.netease.meowcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.topic.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import app.di.AppHolder;
import app.log.PreferencesKt;

/** The Application builds its component, the launch screen goes on to the camera. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void applicationInjectsTheLaunchScreenWhichGoesOnToTheCamera() throws Exception {
        AppHost.startServer();
        MeowCamApp app = (MeowCamApp) RuntimeEnvironment.getApplication();
        // The Application publishes itself in AppHolder.app when it is created, and injected
        // classes reach it there.
        assertSame(app, AppHolder.app);
        LaunchScreenActivity launch = AppHost.start(LaunchScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(launch.viewModelFactory);
        // Non-null values here show that injection ran during create.
        assertNotNull(launch.imageLoader());
        // No cached banner: the countdown is hidden and the screen moves on by itself.
        assertEquals(View.GONE, launch.findViewById(R.id.countDown).getVisibility());
        // Two seconds of looper time are enough for the screen without a banner to start
        // MainActivity and finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = AppHost.nextStarted(launch);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    /** A first start keeps the backend's next banner; the next start shows it and counts down, its tap opens the link. */
    @Test
    public void firstStartKeepsTheNextBannerWhichTheSecondShowsWithItsCountdown() throws Exception {
        AppHost.startServer();
        // Only created at this point. The idle that follows lets the backend's banner reply arrive
        // before start and resume.
        ActivityController<LaunchScreenActivity> first =
                Robolectric.buildActivity(LaunchScreenActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        AppHost.idle(); // the backend has answered before the first layout
        first.start().resume().visible();
        String kept = "";
        // Polls for up to 40 idles, about 20 seconds of real time, until the banner list has been
        // written to preferences.
        for (int i = 0; i < 40 && kept.isEmpty(); i++) {
            AppHost.idle();
            kept = PreferencesKt.getPreference(RuntimeEnvironment.getApplication(), "launch_screen_banners", "");
        }
        assertTrue(kept, kept.contains("meowcam://topic?topic_id=1"));
        LaunchScreenActivity second = AppHost.start(LaunchScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView countDown = second.findViewById(R.id.countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // The trailing number is the seconds left. One second of looper time takes it from 3 to 2.
        assertEquals("跳过 3", countDown.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("跳过 2", countDown.getText().toString());
        // Tapping the countdown skips the rest of the wait and goes straight to MainActivity.
        countDown.performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(second).getComponent().getClassName());
        assertTrue(second.isFinishing());
        LaunchScreenActivity third = AppHost.start(LaunchScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // The third start still finds the kept banner. Tapping the background starts two
        // activities.
        third.findViewById(R.id.launchScreenBg).performClick();
        // the camera behind, and the banner's topic on it
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), TopicDetailActivity.class.getName())),
                new HashSet<>(Arrays.asList(AppHost.nextStarted(third).getComponent().getClassName(),
                        AppHost.nextStarted(third).getComponent().getClassName())));
    }
}
