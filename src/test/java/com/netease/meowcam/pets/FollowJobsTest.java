/*
 * Robolectric tests of following between demo users against the local server: following a pet from
 * its owner's cat time, the guide for a signed-out user, an owner removing a follower, opening cat
 * time from the followed pets list, and following a user from another user's following list. Each
 * test signs in as the users it needs through AppHost.signIn and sets the follow state first with
 * PetManageJobsTest.post, so the result does not depend on earlier tests. It then drives an
 * activity and polls the view or the server with AppHost.idle in loops bounded at 40 rounds.
 * followStatus reads a pet's follow_status for whoever is signed in.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity;
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity;
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.im.follow.FollowingPetActivity;
import com.netease.meowcam.ui.im.show_cat.ShowCatActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.net.Session;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;


/** Someone else's cat time, following, a pet's followers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FollowJobsTest {

    /** Bob opens Alice's cat time at her pet and follows it from there. */
    @Test
    public void guestFollowsAPetFromItsCatTime() throws Exception {
        AppHost.startServer();
        // Alice's user id and first pet are read while she is signed in; the rest of the test runs
        // as Bob.
        String aliceId = AppHost.signIn("demo-alice").getUserId();
        String petId = PetManageJobsTest.firstPetId();
        AppHost.signIn("demo-bob");
        // Unfollowing first makes the follow button start in its unfollowed state.
        PetManageJobsTest.post("pet/unfollow", "pet_id=" + petId);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DorleVikGuestActivity.Companion.start(from, aliceId, "Alice", petId);
        DorleVikGuestActivity guest = AppHost.start(DorleVikGuestActivity.class, AppHost.nextStarted(from));
        TextView follow = guest.findViewById(R.id.follow);
        // The follow button becomes visible only once the page has loaded the pet.
        for (int i = 0; i < 40 && follow.getVisibility() != View.VISIBLE; i++) AppHost.idle();
        assertEquals("Mimi", ((TextView) guest.findViewById(R.id.catName)).getText().toString());
        follow.performClick();
        // Polls the server until follow_status leaves 0.
        for (int i = 0; i < 40 && followStatus(petId) == 0; i++) AppHost.idle();
        assertEquals(1, followStatus(petId));
        // The button is disabled when the page shows the pet as followed, which happens after the
        // server answers.
        for (int i = 0; i < 40 && follow.isEnabled(); i++) AppHost.idle();
        assertFollowed(follow);
        // the page opened again shows the pet followed
        DorleVikGuestActivity.Companion.start(from, aliceId, "Alice", petId);
        guest = AppHost.start(DorleVikGuestActivity.class, AppHost.nextStarted(from));
        follow = guest.findViewById(R.id.follow);
        for (int i = 0; i < 40 && follow.getVisibility() != View.VISIBLE; i++) AppHost.idle();
        assertFollowed(follow);
    }

    private static void assertFollowed(TextView follow) {
        // Followed means the followed string is shown and the button can no longer be tapped.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.followed), follow.getText().toString());
        assertFalse(follow.isEnabled());
    }

    /** The cat-time guide signs a signed-out user in, then opens cat time for a user who has a cat. */
    @Test
    public void guideSignsInThenOpensCatTime() throws Exception {
        AppHost.startServer();
        // Clearing loginInfo makes the guide treat the user as signed out, so start opens login.
        Session.loginInfo = null;
        DorleVikGuideActivity guide = AppHost.start(DorleVikGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DorleVikGuideActivity.class));
        guide.findViewById(R.id.start).performClick();
        Intent login = AppHost.nextStarted(guide);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The test signs in directly instead of through LoginActivity, then delivers RESULT_OK to
        // the guide.
        AppHost.signIn("demo-alice");
        Shadows.shadowOf(guide).receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent home = AppHost.nextStarted(guide);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The guide opens home with action 1 and finishes itself.
        assertEquals(1, home.getIntExtra("action", 0));
        assertTrue(guide.isFinishing());
    }

    /** The owner sees a follower in the pet's follower list and removes them. */
    @Test
    public void ownerRemovesAFollower() throws Exception {
        AppHost.startServer();
        String aliceId = AppHost.signIn("demo-alice").getUserId();
        String petId = PetManageJobsTest.firstPetId();
        AppHost.signIn("demo-bob");
        // Bob follows Alice's pet so that he appears in its follower list.
        PetManageJobsTest.post("pet/follow", "pet_id=" + petId);
        // Alice signs back in, because the follower list is opened by the owner.
        AppHost.signIn("demo-alice");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PetFollowerActivity.start(from, petId, "Mimi", aliceId);
        PetFollowerActivity followers = AppHost.start(PetFollowerActivity.class, AppHost.nextStarted(from));
        for (int i = 0; i < 40 && PetManageJobsTest.rowNamed(followers, "Bob") == null; i++) AppHost.idle();
        View row = PetManageJobsTest.rowNamed(followers, "Bob");
        assertNotNull(row);
        row.findViewById(R.id.remove).performClick();
        // Polls until the server's follower list no longer contains the quoted name Bob.
        for (int i = 0; i < 40 && PetManageJobsTest.get("pet/follower_list?pet_id=" + petId).contains("\"Bob\""); i++) AppHost.idle();
        assertFalse(PetManageJobsTest.get("pet/follower_list?pet_id=" + petId).contains("\"Bob\""));
        // The activity records that its data changed once a follower was removed.
        assertTrue(followers.isDataChanged());
    }

    /** The cats Bob follows list Alice's pet; tapping it opens Alice's cat time at that pet. */
    @Test
    public void followedPetOpensItsOwnersCatTime() throws Exception {
        AppHost.startServer();
        String aliceId = AppHost.signIn("demo-alice").getUserId();
        String petId = PetManageJobsTest.firstPetId();
        AppHost.signIn("demo-bob");
        // Bob follows the pet so that it appears in his followed pets list.
        PetManageJobsTest.post("pet/follow", "pet_id=" + petId);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FollowingPetActivity.Companion.start(from, 0, 1002, null, null);
        FollowingPetActivity following = AppHost.start(FollowingPetActivity.class, AppHost.nextStarted(from));
        for (int i = 0; i < 40 && PetManageJobsTest.rowNamed(following, "Mimi") == null; i++) AppHost.idle();
        PetManageJobsTest.rowNamed(following, "Mimi").performClick();
        Intent next = AppHost.nextStarted(following);
        assertEquals(DorleVikGuestActivity.class.getName(), next.getComponent().getClassName());
        // The tap opens DorleVikGuestActivity for the pet's owner, with the owner's user id and
        // the pet id as extras.
        assertEquals(aliceId, next.getStringExtra("user_id"));
        assertEquals(petId, next.getStringExtra("pet_id"));
    }

    /** On Bob's "TA的关注" page another user follows Alice with the row's follow button. */
    @Test
    public void followUserFromSomeonesFollowingList() throws Exception {
        AppHost.startServer();
        String aliceId = AppHost.signIn("demo-alice").getUserId();
        String bobId = AppHost.signIn("demo-bob").getUserId();
        // Bob follows Alice so that she appears on his following page.
        PetManageJobsTest.post("user/follow", "user_id=" + aliceId);
        String carolId = AppHost.signIn("pets-carol").getUserId();
        // Carol unfollows Alice first, so the row's operation button follows rather than
        // unfollows.
        PetManageJobsTest.post("user/unfollow", "user_id=" + aliceId);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShowCatActivity.start(from, bobId, 1);
        ShowCatActivity page = AppHost.start(ShowCatActivity.class, AppHost.nextStarted(from));
        for (int i = 0; i < 40 && PetManageJobsTest.rowNamed(page, "Alice") == null; i++) AppHost.idle();
        PetManageJobsTest.rowNamed(page, "Alice").findViewById(R.id.operation).performClick();
        for (int i = 0; i < 40 && !PetManageJobsTest.get("user/follower_list?user_id=" + aliceId).contains(carolId); i++) AppHost.idle();
        // The id is matched with quotes so that a longer id containing Carol's does not count.
        assertTrue(PetManageJobsTest.get("user/follower_list?user_id=" + aliceId).contains("\"" + carolId + "\""));
    }

    /**
     * The first test treats 0 as not followed and expects 1 once the follow reaches the server.
     */
    static int followStatus(String petId) throws Exception {
        return new JSONObject(PetManageJobsTest.get("pet/detail?id=" + petId)).getJSONObject("data")
                .getJSONObject("pet_info").getInt("follow_status");
    }
}
