/*
 * Tests the moment photo screen and its comment sheet against the backend AppHost starts. Moments
 * and starting comments are made directly on the server, so each test begins from a known count.
 * openSheet reaches the sheet through the moment's link and waits for its first loads to settle.
 * write sends a comment through the input dialog and waits for it on the server and in the shown
 * list, while likes and shows read results back.
 */
package com.netease.meowcam.pets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity;
import com.netease.meowcam.ui.home.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import app.database.model.LoadResult;

import com.netease.meowcam.model.MomentComment;

import app.dorlevik.CommentDialog;
import app.dorlevik.review.MomentCommentFragment;

/** Moment photo review, the comment sheet and the comment list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReviewJobsTest {

    /** A moment's link opens its comment list under the moment's count; a comment typed in the input sheet is posted to the moment. */
    @Test
    public void commentWrittenInTheSheetIsPostedToTheMoment() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String momentId = newMoment("for comments");
        PetManageJobsTest.post("pet/moment/comment/add", "moment_id=" + momentId + "&text=first");
        MomentCommentFragment sheet = openSheet(momentId);
        TextView header = sheet.requireView().findViewById(R.id.title);
        // One comment was added on the server before the sheet opened, so the header starts at a
        // count of 1 and goes to 2 once write has posted.
        assertEquals("共1条评论", header.getText().toString());
        write(sheet, momentId);
        assertEquals("共2条评论", header.getText().toString());
    }

    /** Deleting the only comment with its row's 删除 leaves the sheet on its empty state; a first comment then shows. */
    @Test
    public void deletingTheOnlyCommentLeavesTheSheetEmptyAndAFirstCommentShows() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String momentId = newMoment("only comment");
        PetManageJobsTest.post("pet/moment/comment/add", "moment_id=" + momentId + "&text=only");
        MomentCommentFragment sheet = openSheet(momentId);
        TextView header = sheet.requireView().findViewById(R.id.title);
        RecyclerView rows = sheet.requireView().findViewById(R.id.commentList);
        View empty = sheet.requireView().findViewById(R.id.emptyView);
        // findViewById returns the first delete button in the list, which with a single comment
        // belongs to that comment's row.
        rows.findViewById(R.id.delete).performClick();
        for (int i = 0; i < 40 && empty.getVisibility() != View.VISIBLE; i++) AppHost.idle();
        assertEquals("共0条评论", header.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The sheet must still be a showing dialog after its last comment is gone.
        assertTrue(sheet.getShowsDialog() && sheet.getDialog().isShowing());
        assertEquals(0, sheet.getCommentAdapter().getCurrentList().size());
        write(sheet, momentId);
        assertEquals("共1条评论", header.getText().toString());
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    /** Opens moment [momentId]'s review by its link and returns its comment sheet once the first loads are over. */
    private static MomentCommentFragment openSheet(String momentId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CatPhotoReviewActivity.Companion.start(from, momentId);
        // A bare Activity is only the caller; the photo screen is launched from the intent that
        // start fired for the moment's id.
        CatPhotoReviewActivity review = AppHost.start(CatPhotoReviewActivity.class, AppHost.nextStarted(from));
        // The sheet's first loads are over (a refresh while one runs is dropped), as a user sees the list before
        // writing: its paged list has come (its own first load is asked for then) and the state stays loaded.
        MomentCommentFragment sheet = (MomentCommentFragment) review.getSupportFragmentManager().findFragmentByTag("comment");
        LiveData<LoadResult> loaded = sheet.getCommentListing().getLoadState();
        // calm counts consecutive idles in which the list is present and the state is loaded; any
        // other idle resets it to 0, and three in a row end the wait. Example: loaded, loaded,
        // not, loaded, loaded, loaded gives 1, 2, 0, 1, 2, 3 and stops after six idles. After 40
        // idles the loop simply ends, leaving later asserts to fail.
        for (int i = 0, calm = 0; i < 40 && calm < 3; i++) {
            AppHost.idle();
            boolean listed = sheet.getCommentAdapter().getCurrentList() != null;
            // The state is compared by reference with the shared loaded value from
            // LoadResult.Companion.
            calm = listed && loaded.getValue() == LoadResult.Companion.getLoaded() ? calm + 1 : 0;
        }
        return sheet;
    }

    /** Writes a new comment in [sheet]'s input sheet, checks that moment [momentId] gets it and the list shows it. */
    private static void write(MomentCommentFragment sheet, String momentId) throws Exception {
        sheet.requireView().findViewById(R.id.inputContent).performClick();
        AppHost.idle();
        // The click opens the input as a CommentDialog tagged comment_input in the sheet's parent
        // fragment manager, looked up after an idle lets it be added.
        CommentDialog input = (CommentDialog) sheet.getParentFragmentManager().findFragmentByTag("comment_input");
        String text = "so cute " + System.nanoTime();
        input.inputContent.setText(text);
        input.requireView().findViewById(R.id.send).performClick();
        String comments = "";
        // The server is polled for the text first, up to 40 times, then the adapter, so the check
        // covers both the post and the list's refresh.
        for (int i = 0; i < 40 && !comments.contains(text); i++) {
            AppHost.idle();
            comments = PetManageJobsTest.get("pet/moment/comment/list?moment_id=" + momentId);
        }
        assertTrue(comments, comments.contains(text));
        for (int i = 0; i < 40 && !shows(sheet, text); i++) AppHost.idle();
        assertTrue(shows(sheet, text));
    }

    /** Tapping a moment in the pet's timeline opens its photo review with its photo; the like there likes the moment. */
    @Test
    public void reviewOpenedFromTheTimelineLikesTheMoment() throws Exception {
        AppHost.startServer();
        AppHost.signIn("demo-alice");
        String desc = "review me " + System.nanoTime();
        String momentId = newMoment(desc);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.start(from);
        HomeActivity home = AppHost.start(HomeActivity.class, AppHost.nextStarted(from));
        for (int i = 0; i < 40 && PetManageJobsTest.rowNamed(home, desc) == null; i++) AppHost.idle();
        PetManageJobsTest.rowNamed(home, desc).performClick();
        Intent next = AppHost.nextStarted(home);
        assertEquals(CatPhotoReviewActivity.class.getName(), next.getComponent().getClassName());
        CatPhotoReviewActivity review = AppHost.start(CatPhotoReviewActivity.class, next);
        // The gallery fills after the moment loads, so the sizes are checked only once it is
        // non-empty or 40 idles have passed.
        for (int i = 0; i < 40 && review.getGalleryList().size() == 0; i++) AppHost.idle();
        // the moment's photo in the gallery and the grid
        assertEquals(1, review.getGalleryList().size());
        assertEquals(1, review.getPhotoList().size());
        review.findViewById(R.id.like).performClick();
        // Polls while the server count is still 0. A -1 from likes, meaning the moment was not
        // found, also ends the loop and then fails the assert.
        for (int i = 0; i < 40 && likes(momentId) == 0; i++) AppHost.idle();
        assertEquals(1, likes(momentId));
    }

    /** The like count of moment [momentId] of the signed-in user's first pet, on the server. */
    private static int likes(String momentId) throws Exception {
        // Reads the first pet's timeline, at most 100 moments, so a moment outside those gives -1.
        JSONArray moments = new JSONObject(PetManageJobsTest.get("pet/timeline?limit=100&pet_id=" + PetManageJobsTest.firstPetId()))
                .getJSONObject("data").getJSONArray("moments");
        for (int i = 0; i < moments.length(); i++) {
            if (moments.getJSONObject(i).getString("id").equals(momentId)) return moments.getJSONObject(i).getInt("like_count");
        }
        return -1;
    }

    /** Whether the comment list holds a comment with [text]. */
    private static boolean shows(MomentCommentFragment sheet, String text) {
        PagedList<MomentComment> shown = sheet.getCommentAdapter().getCurrentList();
        if (shown == null) return false;
        // A PagedList can hold null entries for places not yet loaded, so those are skipped.
        for (MomentComment c : shown) if (c != null && text.equals(c.getText())) return true;
        return false;
    }

    /** A new moment of the signed-in user's first pet, made on the server; returns its id. */
    static String newMoment(String desc) throws Exception {
        String petId = PetManageJobsTest.firstPetId();
        String answer = PetManageJobsTest.post("pet/upload_photos", "pet_ids=" + petId + "&desc=" + desc.replace(' ', '+')
                + "&photos=" + PetManageJobsTest.host("test_upload_host") + "a.png");
        // Takes the first entry of the moment_ids array, quoted or not, up to a quote, comma or
        // closing bracket: "moment_ids":["m5"] gives m5 and "moment_ids":[5,6] gives 5.
        Matcher m = Pattern.compile("\"moment_ids\":\\[\"?([^\",\\]]+)").matcher(answer);
        assertTrue(answer, m.find());
        return m.group(1);
    }
}
