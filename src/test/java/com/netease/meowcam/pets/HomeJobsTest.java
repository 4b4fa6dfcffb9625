/*
 * Drives the home screen under Robolectric against the backend that AppHost starts and signs into.
 * One test checks the pager's start page and waits for the pet name to replace the placeholder
 * title. It then clicks each tab label and checks the page and the camera button's fold state,
 * using afterFold to run the fold's delay. The other test creates a moment on the server before
 * home opens, then polls until a list row shows it.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import app.dorlevik.home.DorleVikFragment;

/** The home screen with cat time and the per-pet timeline. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobsTest {

    /** HomeActivity.start opens cat time with the user's pet and folds the camera button; tab labels move the pager, other tabs unfold it. */
    @Test
    public void homeOpensCatTimeWithMyPetAndTabsSwitchPages() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        HomeActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.homeViewPager);
        assertEquals(2, pager.getCurrentItem());
        DorleVikFragment catTime = HomeActivity.getHomePageAdapter(home).getDorleVikFragment();
        assertNotNull(catTime);
        // Polls at most 40 times while the name view still shows the R.string.dorlevik
        // placeholder, so the pet name loaded later can replace it. The bound stops a name that
        // never comes from hanging the test, and the next assert then fails.
        for (int i = 0; i < 40 && ((TextView) catTime.requireView().findViewById(R.id.catName)).getText().toString()
                .equals(home.getString(R.string.dorlevik)); i++) AppHost.idle();
        assertEquals("Mimi", ((TextView) catTime.requireView().findViewById(R.id.catName)).getText().toString());
        afterFold();
        assertTrue("camera button folded on cat time", home.getMIsFabClosed());
        home.findViewById(R.id.topic).performClick();
        afterFold();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(home.getMIsFabClosed());
        home.findViewById(R.id.discussion).performClick();
        AppHost.idle();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.dorlevik).performClick();
        afterFold();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.getMIsFabClosed());
        // The width is compared with a tolerance of 1, so a closed width off by less than a pixel
        // still passes.
        assertEquals(home.getFabWidthClosed(), home.findViewById(R.id.fab).getLayoutParams().width, 1f);
    }

    /** Lets the camera button's fold come due (600 ms) and animate (300 ms). */
    private static void afterFold() {
        // Runs main-looper tasks due within the next 1000 ms, which covers the 600 ms delay plus
        // the 300 ms animation (900 ms) with room to spare.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppHost.idle();
    }

    /** A moment uploaded for my pet shows in that pet's timeline in cat time. */
    @Test
    public void myPetsTimelineShowsItsMoments() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String petId = PetManageJobsTest.firstPetId();
        // The nanoTime suffix makes the description unique, so a moment from an earlier run can't
        // satisfy the search.
        String desc = "sunbath " + System.nanoTime();
        PetManageJobsTest.post("pet/upload_photos", "pet_ids=" + petId + "&desc=" + desc.replace(' ', '+')
                + "&photos=" + PetManageJobsTest.host("test_upload_host") + "a.png");
        HomeActivity home = startHome();
        for (int i = 0; i < 100 && PetManageJobsTest.rowNamed(home, desc) == null; i++) AppHost.idle();
        assertNotNull(PetManageJobsTest.rowNamed(home, desc));
    }

    private static HomeActivity startHome() {
        // A bare, set-up Activity serves only as the caller. The intent HomeActivity.start fires
        // from it is fetched and used to launch home, so its extras come from the real start path.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.start(from);
        Intent intent = AppHost.nextStarted(from);
        return AppHost.start(HomeActivity.class, intent);
    }
}
