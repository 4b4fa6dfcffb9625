package com.netease.meowcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.netease.meowcam.ui.launchscreen.LaunchScreenActivity;
import com.netease.meowcam.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.di.AppHolder;
import app.log.PreferencesKt;

/** START-1 and START-2: the Application builds its component, the launch screen goes on to the camera. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void applicationInjectsTheLaunchScreenWhichGoesOnToTheCamera() throws Exception {
        AppHost.startServer();
        MeowCamApp app = (MeowCamApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppHolder.app);
        LaunchScreenActivity launch = AppHost.start(LaunchScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(launch.viewModelFactory);
        assertNotNull(launch.imageLoader());
        // No cached banner: the countdown is hidden and the screen moves on by itself.
        assertEquals(View.GONE, launch.findViewById(R.id.countDown).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = AppHost.nextStarted(launch);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void cachedBannerCountsDownAndSkipGoesOnAtOnce() throws Exception {
        AppHost.startServer();
        PreferencesKt.putPreference(RuntimeEnvironment.getApplication(), "launch_screen_banners",
                "[{\"page_title\":\"t\",\"img\":\"http://127.0.0.1:1/a.png\",\"title\":\"t\",\"link\":\"meowcam://topic?topic_id=1\","
                        + "\"msg\":\"\",\"img_extra\":\"http://127.0.0.1:1/b.png\",\"link_type\":1,\"show_type\":1}]");
        LaunchScreenActivity launch = AppHost.start(LaunchScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        View countDown = launch.findViewById(R.id.countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        countDown.performClick();
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }
}
