/*
 * Drives the app's community screens under Robolectric against a local HTTP backend that each test
 * starts for itself. Each test seeds users, posts and comments through the login, api and call
 * helpers, then starts real activities through AppHost. It taps views, waits with waitFor, and
 * checks both what the screens show and what the server now holds. The server field is the state
 * the tests share: every test must assign it before its first HTTP helper call, because call
 * builds its URLs from it. Texts carry a System.nanoTime suffix, so a row lookup matches only this
 * test's post.
 */
package com.netease.meowcam.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;
import com.netease.meowcam.ui.topic.post.PostIssueActivity;
import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import com.netease.meowcam.ui.topic.TopicDetailActivity;
import com.netease.meowcam.ui.topic.TopicListActivity;
import com.netease.meowcam.ui.topic.NineGridView;
import com.netease.meowcam.ui.community.DiscussionDetailActivity;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.retouch.RetouchSaveActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.cache.factory.NoticeFragment;
import app.cache.factory.UserCenterGuestFragment;
import app.cache.factory.UserPostListFragment;
import app.dialog.BottomBtnDialog;
import app.share.dialog.ShareDialog;
import app.share.dialog.ShareUrlDialog;
import cn.sharesdk.framework.ShareStandIn;
import cn.sharesdk.wechat.friends.Wechat;
import app.dorlevik.home.HomeTab;
import app.home.feed.post.PostAdapter;
import app.topic.detail.CommunityFragment;
import app.topic.detail.DiscussionFragment;
import app.topic.ui.TopicSquareFragment;
import app.net.Session;
import stubs.server.BackendServer;

/** The community jobs (COM-*) run through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityJobsTest {

    /**
     * Assigned at the top of every test and read by call for the API base URL; calling a helper
     * before the assignment dereferences null.
     */
    private BackendServer server;

    /** The community tab lists discussions; its topic tab shows the square's banners, topics and posts. */
    @Test
    public void communityTabShowsDiscussionsAndTopicSquare() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        // The nanoTime suffix keeps the title unique among posts already on the server, so shows()
        // cannot match an older discussion.
        String title = "讨论" + System.nanoTime();
        // Posting with topic_title rather than topic_id gives the discussion that the discussion
        // tab is expected to list; the next post goes to topic 1, which feeds the square.
        api("POST", "topic/post/add", bob, "topic_title", title, "text", "第一帖");
        api("POST", "topic/post/add", bob, "topic_id", "1", "text", "square " + title);
        // EXTRA_TAB opens the home screen straight on the discussion page instead of the default
        // tab.
        HomeActivity home = AppHost.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_TAB, HomeTab.DISCUSSION.getPage()));
        // Looked up in the activity's manager, while the pages below live in CommunityFragment's
        // child manager; searching the wrong manager ends in the AssertionError thrown by
        // fragment().
        CommunityFragment community = fragment(home.getSupportFragmentManager(), CommunityFragment.class);
        View discussion = fragment(community.getChildFragmentManager(), DiscussionFragment.class).requireView();
        assertTrue(waitFor(() -> shows(discussion, title)));
        // topicTag switches the community pager to the square; idling runs the pending fragment
        // work so the square exists before the lookup below.
        community.requireView().findViewById(R.id.topicTag).performClick();
        AppHost.idle();
        TopicSquareFragment square = fragment(community.getChildFragmentManager(), TopicSquareFragment.class);
        // Page 1 of communityViewPager is the square, with discussions on page 0.
        assertEquals(1, ((ViewPager) community.requireView().findViewById(R.id.communityViewPager)).getCurrentItem());
        assertTrue(waitFor(() -> shows(square.requireView().findViewById(R.id.banner), "晒晒我家猫")));
        assertTrue(((TextView) square.requireView().findViewById(R.id.recTopic1)).getText().length() > 0);
        // getCurrentList is checked for null before streaming, since the adapter may not have
        // received its first list when waitFor starts polling.
        assertTrue(waitFor(() -> square.recPostAdapter.getCurrentList() != null
                && square.recPostAdapter.getCurrentList().stream().anyMatch(p -> p.getContent().equals("square " + title))));
    }

    /** A post's page shows it with its comments; the reader likes it and comments; the author deletes it. */
    @Test
    public void postDetailShowsLikesCommentsAndDeletes() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "帖子" + System.nanoTime();
        String postId = api("POST", "topic/post/add", bob, "topic_id", "2", "text", text).getString("post_id");
        api("POST", "topic/post/comment/add", bob, "post_id", postId, "text", "bob说" + text);
        // signIn makes Alice the app's current user, and her sid lets the test act as her over
        // HTTP too.
        String alice = AppHost.signIn("demo-alice").getSid();
        // startedBy captures the Intent built by the app's own start(), so extras reach the
        // activity as they would in the app.
        PostDetailActivity detail = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, postId, "话题广场")));
        // The detail and its comments load asynchronously, so the check is polled instead of
        // asserted once.
        assertTrue(waitFor(() -> shows(detail.findViewById(R.id.commentList), "bob说" + text)));
        assertEquals(text, ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.nickname)).getText().toString());

        detail.findViewById(R.id.bottomLike).performClick();
        // contentEquals compares against the CharSequence directly, and it also matches when the
        // view holds a spannable.
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.likeCount)).getText())));
        // The server check proves the like reached the backend and was not only drawn in the row.
        assertEquals(1, post(postId).getInt("like_count"));

        // commentIcon reveals the input before text is typed into inputContent and sent.
        detail.findViewById(R.id.commentIcon).performClick();
        ((EditText) detail.findViewById(R.id.inputContent)).setText("alice说" + text);
        detail.findViewById(R.id.send).performClick();
        assertTrue(waitFor(() -> shows(detail.findViewById(R.id.commentList), "alice说" + text)));
        // Two comments now exist: Bob's seeded one and Alice's typed one.
        assertEquals(2, post(postId).getInt("comment_count"));
        assertEquals("2", detail.getCommentCountView().getText().toString());

        // Alice authors this post, so its more menu carries delete instead of the menu Bob's post
        // would show.
        String own = api("POST", "topic/post/add", alice, "topic_id", "2", "text", "mine").getString("post_id");
        PostDetailActivity mine = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, own, "话题广场")));
        // Tapping more before the post has loaded would have no post to act on, so the test waits
        // for mine.post first.
        assertTrue(waitFor(() -> mine.post != null));
        mine.findViewById(R.id.actionMore).performClick();
        AppHost.idle();
        BottomBtnDialog menu = (BottomBtnDialog) mine.getSupportFragmentManager().findFragmentByTag("more");
        // The bottom sheet's confirm only opens a second, plain dialog; its btnConfirm performs
        // the deletion.
        menu.requireView().findViewById(R.id.confirm).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(waitFor(mine::isFinishing));
        // call is used instead of api because this response is not expected to carry code 200, and
        // api would fail its assertion.
        assertEquals(30001, call("GET", "topic/post/detail", null, "post_id", own).getInt("extra"));
    }

    /** A post with text and photos from the album, written on a topic, reaches the topic's posts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void writePostWithPhotoToTopic() throws Exception {
        // NATIVE graphics mode makes the Bitmap create and compress calls below write real JPEG
        // files.
        server = AppHost.startServer();
        AppHost.signIn("demo-alice");
        String text = "新帖" + System.nanoTime();
        // Opens the editor with topic "3", titled 养猫经验, already chosen; the caller tag is
        // "from_topic_detail".
        PostIssueActivity issue = AppHost.start(PostIssueActivity.class,
                startedBy(a -> PostIssueActivity.start(a, "3", "养猫经验", false, 1002, "from_topic_detail")));
        ((EditText) issue.findViewById(R.id.content)).setText(text);
        RecyclerView media = issue.findViewById(R.id.mediaList);
        // The first cell of the media list starts the album, whose Intent is checked rather than
        // run.
        media.getChildAt(0).performClick();
        Intent album = AppHost.nextStarted(issue);
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<PostIssueActivity.VideoItem> picked = new ArrayList<>();
        // Three photos, 64, 65 and 66 pixels wide, are written to the cache, so each file has its
        // own contents.
        for (int i = 0; i < 3; i++) {
            File photo = new File(issue.getCacheDir(), "cat" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64 + i, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(new PostIssueActivity.VideoItem(photo.getPath(), "image/jpeg", 0, 0, "Camera"));
        }
        // The album never runs, so its result, the picked list under "selected_photos", is handed
        // back by hand against the captured Intent.
        Shadows.shadowOf(issue).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("selected_photos", picked));
        AppHost.idle();
        issue.findViewById(R.id.done).performClick();
        // done uploads and publishes; the editor finishes only after that, with RESULT_OK.
        assertTrue(waitFor(issue::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(issue).getResultCode());
        // A one-element array lets the polling lambda below store the found id.
        String[] postId = new String[1];
        assertTrue(waitFor(() -> {
            JSONArray posts = api("GET", "topic/new_posts", null, "topic_id", "3").getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                JSONObject p = posts.getJSONObject(i);
                // A post matches only on both its exact text and exactly three images, so a
                // text-only post with the same text would not count.
                if (p.getString("text").equals(text) && p.getJSONArray("images").length() == 3) postId[0] = p.getString("id");
            }
            return postId[0] != null;
        }));
        // The post's page lays its photos out in the nine-grid.
        PostDetailActivity detail = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, postId[0], "话题详情页")));
        NineGridView grid = detail.findViewById(R.id.imageList);
        // One grid cell per photo, so the count must reach 3.
        assertTrue(waitFor(() -> grid.getChildCount() == 3));
    }

    /** From the square the editor asks for a topic, takes it from the topic list, and the topic page publishes the post. */
    @Test
    public void postFromSquarePicksATopicAndTheTopicPagePublishesIt() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn("demo-alice");
        String text = "广场发" + System.nanoTime();
        TopicSquareFragment square = openSquare();
        square.requireView().findViewById(R.id.issuePost).performClick();
        // issuePost starts the editor from the home activity; its captured Intent carries no
        // topic.
        PostIssueActivity issue = AppHost.start(PostIssueActivity.class, AppHost.nextStarted(square.requireActivity()));
        ((EditText) issue.findViewById(R.id.content)).setText(text);
        issue.findViewById(R.id.done).performClick();
        // Without a topic, done only shows this toast; the assertion on the next line proves no
        // other screen was started.
        assertTrue(toasts().contains("请选择话题~"));
        assertEquals(null, AppHost.nextStarted(issue));

        // topicLayout starts the topic list for a result; that list is then run for real and its
        // result forwarded.
        issue.findViewById(R.id.topicLayout).performClick();
        Intent pick = AppHost.nextStarted(issue);
        TopicListActivity topics = AppHost.start(TopicListActivity.class, pick);
        RecyclerView list = topics.findViewById(R.id.topicList);
        assertTrue(waitFor(() -> row(list, "养猫经验") != null));
        row(list, "养猫经验").performClick();
        // Tapping a row finishes the list at once, with the picked topic in its result Intent.
        assertTrue(topics.isFinishing());
        Shadows.shadowOf(issue).receiveResult(pick, Shadows.shadowOf(topics).getResultCode(), Shadows.shadowOf(topics).getResultIntent());
        AppHost.idle();
        // The editor shows the forwarded topic with a leading #.
        assertEquals("#养猫经验", ((TextView) issue.findViewById(R.id.topicTitle)).getText().toString());

        // Moves the main looper's clock on 400 ms, running due work, between the first tap on done
        // and the second.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        issue.findViewById(R.id.done).performClick();
        assertTrue(waitFor(issue::isFinishing));
        // Publishing from an editor opened in the square starts the chosen topic's page, taken
        // here from the editor's next Intent.
        TopicDetailActivity topic = AppHost.start(TopicDetailActivity.class, AppHost.nextStarted(issue));
        assertTrue(waitFor(() -> listShows(topic.findViewById(R.id.postViewPager), text)));
        // The quotes match the whole JSON string value, so a post whose text only contains this
        // text does not count.
        assertTrue(api("GET", "topic/new_posts", null, "topic_id", "3").getJSONArray("posts").toString().contains("\"" + text + "\""));
    }

    /** A post of the square is liked and unliked from its row. */
    @Test
    public void likeAndUnlikeFromSquare() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "点赞" + System.nanoTime();
        String postId = api("POST", "topic/post/add", bob, "topic_id", "1", "text", text).getString("post_id");
        // Bob writes the post and Alice likes it, so the count starts from zero for the viewer.
        AppHost.signIn("demo-alice");
        TopicSquareFragment square = openSquare();
        RecyclerView list = square.requireView().findViewById(R.id.recPosts);
        assertTrue(waitFor(() -> row(list, text) != null));
        row(list, text).findViewById(R.id.likeArea).performClick();
        assertTrue(waitFor(() -> "1".contentEquals(((TextView) row(list, text).findViewById(R.id.likeCount)).getText())));
        assertEquals(1, post(postId).getInt("like_count"));
        // The clock moves 400 ms on before the second tap on likeArea, which turns the like off.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        row(list, text).findViewById(R.id.likeArea).performClick();
        assertTrue(waitFor(() -> post(postId).getInt("like_count") == 0));
        // After the unlike, the count view is hidden with INVISIBLE, not shown as "0".
        assertTrue(waitFor(() -> row(list, text).findViewById(R.id.likeCount).getVisibility() == View.INVISIBLE));
    }

    /** Signed out, a like in the square asks to sign in first, and so does "post", whose editor opens after the sign-in. */
    @Test
    public void signedOutSquareAsksToSignInFirst() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "未登录" + System.nanoTime();
        String postId = api("POST", "topic/post/add", bob, "topic_id", "1", "text", text).getString("post_id");
        // Clearing loginInfo signs the app out, while Bob's sid above stays valid on the server.
        Session.loginInfo = null;
        TopicSquareFragment square = openSquare();
        Activity home = square.requireActivity();
        RecyclerView list = square.requireView().findViewById(R.id.recPosts);
        assertTrue(waitFor(() -> row(list, text) != null));
        row(list, text).findViewById(R.id.likeArea).performClick();
        AppHost.idle();
        // A signed-out like starts LoginActivity; the next line proves it sent nothing to the
        // server.
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted(home).getComponent().getClassName());
        assertEquals(0, post(postId).getInt("like_count"));

        square.requireView().findViewById(R.id.issuePost).performClick();
        Intent signIn = AppHost.nextStarted(home);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        // A RESULT_OK from the sign-in screen is faked, after which the home activity goes on to
        // start the editor.
        Shadows.shadowOf(home).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        AppHost.idle();
        Intent editor = AppHost.nextStarted(home);
        assertEquals(PostIssueActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is tagged as opened from the home square.
        assertEquals("from_home_topic", editor.getStringExtra("from_page"));
    }

    /** The reader's own comment carries "delete"; confirming removes it from the list and the server. */
    @Test
    public void ownCommentIsDeletedFromPostPage() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "删评" + System.nanoTime();
        String postId = api("POST", "topic/post/add", bob, "topic_id", "2", "text", text).getString("post_id");
        api("POST", "topic/post/comment/add", bob, "post_id", postId, "text", "Bob评" + text);
        String alice = AppHost.signIn("demo-alice").getSid();
        // Alice's comment is added over HTTP as her, so it is hers when the page loads under her
        // sign-in.
        api("POST", "topic/post/comment/add", alice, "post_id", postId, "text", "我评" + text);
        PostDetailActivity detail = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, postId, "话题广场")));
        RecyclerView comments = detail.findViewById(R.id.commentList);
        assertTrue(waitFor(() -> row(comments, "我评" + text) != null && row(comments, "Bob评" + text) != null));
        // Bob's comment has no delete button for Alice: GONE, not just INVISIBLE.
        assertEquals(View.GONE, row(comments, "Bob评" + text).findViewById(R.id.delete).getVisibility());
        row(comments, "我评" + text).findViewById(R.id.delete).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // row() returns null once no bound row shows the text.
        assertTrue(waitFor(() -> row(comments, "我评" + text) == null));
        // Bob's comment remains, so one comment is left on both the server and the page's counter.
        assertEquals(1, post(postId).getInt("comment_count"));
        assertEquals("1", detail.getCommentCountView().getText().toString());
    }

    /** A post deleted on the server closes its page with "该内容不存在". */
    @Test
    public void postGoneFromServerClosesItsPage() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String postId = api("POST", "topic/post/add", bob, "topic_id", "1", "text", "将删" + System.nanoTime()).getString("post_id");
        // The post is deleted before its page opens, so the detail request finds nothing.
        api("POST", "topic/post/delete", bob, "post_id", postId);
        PostDetailActivity detail = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, postId, "消息")));
        assertTrue(waitFor(detail::isFinishing));
        assertTrue(toasts().contains("该内容不存在"));
    }

    /** "共N条回复" of a comment opens its replies, where the reader answers. */
    @Test
    public void commentRepliesShowAndTakeAReply() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "回复" + System.nanoTime();
        String postId = api("POST", "topic/post/add", bob, "topic_id", "2", "text", "帖" + text).getString("post_id");
        // The new comment's id is read from data.comment.id; the replies below point at it.
        String commentId = api("POST", "topic/post/comment/add", bob, "post_id", postId, "text", "评" + text)
                .getJSONObject("comment").getString("id");
        for (int i = 1; i <= 3; i++) {
            // ref_cid makes each of the three posts a reply to that comment, giving the "共3条回复"
            // row.
            api("POST", "topic/post/comment/add", bob, "post_id", postId, "text", i + "答" + text, "ref_cid", commentId);
        }
        AppHost.signIn("demo-alice");
        PostDetailActivity detail = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, postId, "话题广场")));
        RecyclerView comments = detail.findViewById(R.id.commentList);
        assertTrue(waitFor(() -> row(comments, "共3条回复") != null));
        row(comments, "共3条回复").findViewById(R.id.moreReply).performClick();
        // moreReply starts the replies screen; the captured Intent is run for real.
        PostReplyActivity replies = AppHost.start(PostReplyActivity.class, AppHost.nextStarted(detail));
        RecyclerView list = replies.findViewById(R.id.replyList);
        assertTrue(waitFor(() -> row(list, "3答" + text) != null));
        // The replied-to comment is shown above the reply list.
        assertTrue(shows(replies.findViewById(R.id.parentComment), "评" + text));
        replies.getInputContent().setText("又答" + text);
        replies.getSend().performClick();
        assertTrue(waitFor(() -> row(list, "又答" + text) != null));
        // Three seeded replies plus Alice's own give a total of 4.
        assertEquals(4, api("GET", "topic/post/comment/sub_comment_list", null, "post_id", postId, "comment_id", commentId).getInt("total"));
    }

    /** A discussion opens from the list with its posts; its author deletes it. */
    @Test
    public void discussionThreadOpensAndItsAuthorDeletesIt() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "讨论" + System.nanoTime();
        api("POST", "topic/post/add", bob, "topic_title", "Bob的" + text, "text", "Bob首帖" + text);
        String alice = AppHost.signIn("demo-alice").getSid();
        // topic_id of Alice's new discussion is kept for the server check at the end.
        String own = api("POST", "topic/post/add", alice, "topic_title", "我的" + text, "text", "我首帖" + text).getString("topic_id");
        HomeActivity home = AppHost.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_TAB, HomeTab.DISCUSSION.getPage()));
        CommunityFragment community = fragment(home.getSupportFragmentManager(), CommunityFragment.class);
        RecyclerView list = fragment(community.getChildFragmentManager(), DiscussionFragment.class).requireView().findViewById(R.id.discussionList);
        assertTrue(waitFor(() -> row(list, "Bob的" + text) != null));

        row(list, "Bob的" + text).performClick();
        DiscussionDetailActivity bobs = AppHost.start(DiscussionDetailActivity.class, AppHost.nextStarted(home));
        // The post list may sit deeper in the container, so listShows walks down to the first
        // visible RecyclerView.
        assertTrue(waitFor(() -> listShows(bobs.findViewById(R.id.container), "Bob首帖" + text)));
        assertEquals("Bob的" + text, ((TextView) bobs.findViewById(R.id.topicTitle)).getText().toString());
        bobs.findViewById(R.id.actionMore).performClick();
        AppHost.idle();
        ((BottomBtnDialog) bobs.getSupportFragmentManager().findFragmentByTag("more")).requireView().findViewById(R.id.confirm).performClick();
        assertTrue(waitFor(() -> toasts().contains("已收到您的举报，我们会尽快核实")));

        row(list, "我的" + text).performClick();
        DiscussionDetailActivity mine = AppHost.start(DiscussionDetailActivity.class, AppHost.nextStarted(home));
        // Alice's own discussion must load before more is tapped, because the sheet shown depends
        // on it.
        assertTrue(waitFor(() -> mine.topic != null));
        mine.findViewById(R.id.actionMore).performClick();
        AppHost.idle();
        ((BottomBtnDialog) mine.getSupportFragmentManager().findFragmentByTag("delete")).requireView().findViewById(R.id.confirm).performClick();
        AppHost.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertTrue(waitFor(mine::isFinishing));
        // As with the deleted post, call reads the error extra without asserting code 200.
        assertEquals(40001, call("GET", "topic/detail", null, "topic_id", own).getInt("extra"));
    }

    /** A topic's page shows its header and posts; its "post" button writes a post that is published to the topic; its description opens in a sheet. */
    @Test
    public void topicPageShowsPostsAndFollowsAPostWrittenFromIt() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "话题帖" + System.nanoTime();
        api("POST", "topic/post/add", bob, "topic_id", "2", "text", text);
        AppHost.signIn("demo-alice");
        TopicDetailActivity topic = AppHost.start(TopicDetailActivity.class,
                startedBy(a -> TopicDetailActivity.Companion.startNewTopicDetail(a, "2", "首页banner")));
        assertTrue(waitFor(() -> listShows(topic.findViewById(R.id.postViewPager), text)));
        // Topic "2" comes from the server's seeded data with this title.
        assertEquals("猫咪睡姿大赏", ((TextView) topic.findViewById(R.id.topicTitle)).getText().toString());

        topic.findViewById(R.id.fabEdit).performClick();
        Intent write = AppHost.nextStarted(topic);
        PostIssueActivity issue = AppHost.start(PostIssueActivity.class, write);
        ((EditText) issue.findViewById(R.id.content)).setText("我也发" + text);
        issue.findViewById(R.id.done).performClick();
        assertTrue(waitFor(issue::isFinishing));
        // The editor's result is passed back to the topic page as the framework would after it
        // finished.
        Shadows.shadowOf(topic).receiveResult(write, Shadows.shadowOf(issue).getResultCode(), Shadows.shadowOf(issue).getResultIntent());
        assertTrue(waitFor(() -> api("GET", "topic/new_posts", null, "topic_id", "2").getJSONArray("posts").toString()
                .contains("\"我也发" + text + "\"")));

        // The topic's description opens in a sheet that outlives a rotation.
        topic.findViewById(R.id.topicDescription).performClick();
        AppHost.idle();
        // The topic page is recreated as on rotation; the description sheet must come back through
        // its fragment tag.
        TopicDetailActivity rotated = AppHost.recreate(topic);
        TextView description = rotated.getSupportFragmentManager().findFragmentByTag("TopicDescriptionFragment").requireView().findViewById(R.id.textExpanded);
        // The restored sheet shows the same text the original page read, and the next assertion
        // rules out both being empty.
        assertEquals(topic.getTopicDescriptionText(), description.getText().toString());
        assertTrue(description.getText().length() > 0);
    }

    /** The topic list shows all topics; a tap opens the topic's page. */
    @Test
    public void topicListOpensATopic() throws Exception {
        server = AppHost.startServer();
        // No one is signed in; the list loads for a guest.
        TopicListActivity topics = AppHost.start(TopicListActivity.class, startedBy(a -> TopicListActivity.start(a, "话题广场")));
        RecyclerView list = topics.findViewById(R.id.topicList);
        assertTrue(waitFor(() -> row(list, "养猫经验") != null));
        row(list, "猫咪睡姿大赏").performClick();
        Intent next = AppHost.nextStarted(topics);
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The topic page is told which topic to show through the "topic_id" extra.
        assertEquals("2", next.getStringExtra("topic_id"));
    }

    /** The notices list shows a like of one's post; another user's page shows them and their posts, and follows them. */
    @Test
    public void noticesAndAnotherUsersPage() throws Exception {
        server = AppHost.startServer();
        String text = "通知" + System.nanoTime();
        // Logging in directly returns both Bob's sid and user_id, the latter needed for his page
        // and follow state.
        JSONObject bob = api("GET", "login/weixin", null, "code", "demo-bob");
        String bobId = bob.getString("user_id");
        api("POST", "topic/post/add", bob.getString("sid"), "topic_id", "1", "text", "Bob帖" + text);
        String alice = AppHost.signIn("demo-alice").getSid();
        String own = api("POST", "topic/post/add", alice, "topic_id", "1", "text", text).getString("post_id");
        // Bob liking Alice's post gives Alice the notice checked at the end.
        api("POST", "topic/post/like", bob.getString("sid"), "post_id", own);
        // Unfollowing first sets a known state, so is_followed turning 1 can only come from the
        // tap below.
        api("POST", "user/unfollow", alice, "user_id", bobId);

        // With a user id, ChatListActivity hosts that user's guest page.
        ChatListActivity guest = AppHost.start(ChatListActivity.class,
                startedBy(a -> ChatListActivity.start(a, false, bobId, "动态详情页")));
        UserCenterGuestFragment page = fragment(guest.getSupportFragmentManager(), UserCenterGuestFragment.class);
        assertTrue(waitFor(() -> "Bob".contentEquals(((TextView) page.requireView().findViewById(R.id.nickname)).getText())));
        // The post list is a child of the guest page fragment, not of the activity.
        RecyclerView posts = fragment(page.getChildFragmentManager(), UserPostListFragment.class).requireView().findViewById(R.id.postList);
        assertTrue(waitFor(() -> row(posts, "Bob帖" + text) != null));
        page.requireView().findViewById(R.id.follow).performClick();
        assertTrue(waitFor(() -> api("GET", "user/info", alice, "user_id", bobId)
                .getJSONObject("user_center").getInt("is_followed") == 1));

        // The no-argument start opens the message centre with the notice list.
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a)));
        View notices = fragment(centre.getSupportFragmentManager(), NoticeFragment.class).requireView().findViewById(R.id.chatList);
        assertTrue(waitFor(() -> row((RecyclerView) notices, "赞了你的帖子") != null));
        // The like notice row names who liked the post.
        assertTrue(shows(row((RecyclerView) notices, "赞了你的帖子"), "Bob"));
    }

    /** Sharing a post from its page, also after a rotation, hands the post's link to WeChat through ShareSDK. */
    @Test
    public void sharePostToWechat() throws Exception {
        server = AppHost.startServer();
        String bob = login("demo-bob");
        String text = "分享" + System.nanoTime();
        String postId = api("POST", "topic/post/add", bob, "topic_id", "1", "text", text).getString("post_id");
        // reset clears shares from earlier tests, and installed clients let the share sheet offer
        // WeChat.
        ShareStandIn.reset();
        ShareStandIn.setClientsInstalled(true);
        PostDetailActivity detail = AppHost.start(PostDetailActivity.class, startedBy(a -> PostDetailActivity.start(a, postId, "话题广场")));
        assertTrue(waitFor(() -> detail.post != null));
        detail.findViewById(R.id.shareIcon).performClick();
        AppHost.idle();
        // The sheet outlives a rotation.
        PostDetailActivity rotated = AppHost.recreate(detail);
        ShareUrlDialog dialog = (ShareUrlDialog) rotated.getSupportFragmentManager().findFragmentByTag("share");
        dialog.requireView().findViewById(R.id.wechat).performClick();
        AppHost.idle();
        ShareStandIn.Share share = ShareStandIn.lastShare();
        assertEquals(Wechat.NAME, share.platform);
        JSONObject info = post(postId).getJSONObject("share_info");
        // The shared link must equal the share_info.url the server gives for the post.
        assertEquals(info.getString("url"), share.params.getUrl());
        assertEquals(text, share.params.getText());
        // Choosing a platform dismisses the sheet, either still removing or already detached.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /** A saved photo is shared to WeChat from the share sheet of the save screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharePhotoToWechat() throws Exception {
        server = AppHost.startServer();
        ShareStandIn.reset();
        ShareStandIn.setClientsInstalled(true);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RetouchSaveActivity save = AppHost.start(RetouchSaveActivity.class,
                startedBy(a -> RetouchSaveActivity.start(a, photo.getPath(), false, new ArrayList<>(), new ArrayList<>(), 1)));
        save.findViewById(R.id.shareOther).performClick();
        AppHost.idle();
        ShareDialog sheet = (ShareDialog) save.getSupportFragmentManager().findFragmentByTag("retouch_save");
        sheet.requireView().findViewById(R.id.wechat).performClick();
        assertTrue(waitFor(() -> ShareStandIn.lastShare() != null));
        assertEquals(Wechat.NAME, ShareStandIn.lastShare().platform);
        // The image path handed to the share is the saved file itself, not a copy.
        assertEquals(photo.getPath(), ShareStandIn.lastShare().params.getImagePath());
    }

    /** The row of [list] that shows [text], scrolled into view; null while there is none. */
    private static View row(RecyclerView list, String text) {
        // The adapter is re-read on every pass, so a list that gets its adapter or items between
        // calls is still handled.
        for (int pos = 0; list.getAdapter() != null && pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Without the layout above, a position that was off screen would have no ViewHolder
            // and be skipped.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
            if (h != null && shows(h.itemView, text)) return h.itemView;
        }
        return null;
    }

    /** Whether a list shown under [root] has a row that shows [text]. */
    private static boolean listShows(View root, String text) {
        // A hidden subtree never counts, even if it holds a list with the text.
        if (root.getVisibility() != View.VISIBLE) return false;
        // The first RecyclerView reached is searched with row() and ends the descent on that
        // branch; lists nested inside its rows are not visited separately.
        if (root instanceof RecyclerView) return row((RecyclerView) root, text) != null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (listShows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Opens the home screen on the discussion tab and switches to the square, like the first test.
     * It does not wait for the square's data.
     */
    private static TopicSquareFragment openSquare() {
        HomeActivity home = AppHost.start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_TAB, HomeTab.DISCUSSION.getPage()));
        CommunityFragment community = fragment(home.getSupportFragmentManager(), CommunityFragment.class);
        community.requireView().findViewById(R.id.topicTag).performClick();
        AppHost.idle();
        return fragment(community.getChildFragmentManager(), TopicSquareFragment.class);
    }

    /** The texts of the toasts shown so far (the app's own toasts are custom views). */
    private static List<String> toasts() {
        // Reads every toast shown in this application so far, so a text from an earlier step also
        // matches.
        List<String> texts = new ArrayList<>();
        for (Toast t : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts with a custom view holding R.id.text are read; plain toasts add nothing.
            TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.text);
            if (v != null) texts.add(v.getText().toString());
        }
        return texts;
    }

    /**
     * Lets a lambda call one of the app's static start methods with the launcher activity.
     */
    private interface Launch {
        void from(Activity launcher);
    }

    /** The Intent that the app's own start() builds, from a plain launching activity. */
    private static Intent startedBy(Launch launch) {
        // setup() brings the plain activity to resumed, so a start method may use it like a real
        // caller.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        launch.from(launcher);
        // The shadow records started activities without running them, and this returns the one
        // just started.
        return AppHost.nextStarted(launcher);
    }

    /**
     * Returns data.post from the detail call; api's code 200 assertion fails for a post that no
     * longer exists.
     */
    private JSONObject post(String id) throws Exception {
        return api("GET", "topic/post/detail", null, "post_id", id).getJSONObject("post");
    }

    /**
     * Searches only the fragments currently added to fm, not nested child managers, and returns
     * the first instance of type. If none exists it throws an AssertionError that lists what was
     * found.
     */
    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fm.getFragments());
    }

    /** Whether a shown TextView under [root] contains [text]. */
    private static boolean shows(View root, String text) {
        // Works on the joined text of the subtree, so a search text may span two views. For
        // example, views showing "Bob" and "hi" give "Bob|hi|", which contains "Bob|hi".
        return texts(root).contains(text);
    }

    /**
     * A view that is not VISIBLE contributes "" together with all its children. A TextView,
     * including EditText and Button, contributes its text plus "|". Any other ViewGroup
     * contributes its children's strings in child order.
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * ok may throw, so HTTP and JSON checks fit in the polled conditions without wrapping.
     */
    private interface Cond {
        boolean ok() throws Exception;
    }

    /** Runs the app until [c] holds (bounded); the main looper's clock moves on too, for delayed and coroutine-delay work. */
    private static boolean waitFor(Cond c) throws Exception {
        // At most 40 rounds, each moving the looper clock on 100 ms, so about 4 s of app time; the
        // condition is checked up to 41 times.
        for (int i = 0; i < 40; i++) {
            if (c.ok()) return true;
            // Moving the clock lets posted delayed work and coroutine delays come due, and
            // AppHost.idle then runs what is ready.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppHost.idle();
        }
        // A timeout returns false instead of throwing, so callers wrap this in assertTrue.
        return c.ok();
    }

    private String login(String code) throws Exception {
        // Signs in on the server only and returns the sid; the app's own session is left
        // untouched, unlike AppHost.signIn.
        return api("GET", "login/weixin", null, "code", code).getString("sid");
    }

    /** A call to the backend stand-in as the user of [sid] (test setup and checks); returns its data. */
    private JSONObject api(String method, String path, String sid, String... kv) throws Exception {
        JSONObject r = call(method, path, sid, kv);
        // The whole response is the failure message, so the server's error code and text show when
        // a setup call fails.
        assertEquals(r.toString(), 200, r.getInt("code"));
        // optJSONObject returns null when the response has no data object.
        return r.optJSONObject("data");
    }

    /**
     * kv holds alternating keys and values, so its length must be even; an odd count throws
     * ArrayIndexOutOfBoundsException on kv[i + 1]. Keys are written as they are and values
     * URL-encoded as UTF-8, so "text", "a b" becomes text=a+b.
     */
    private JSONObject call(String method, String path, String sid, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        boolean get = method.equals("GET");
        // For GET the form becomes the query string, so with no pairs the URL ends in a bare "?";
        // other methods send it as the body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path + (get ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        // The sid travels as a cookie, and with no sid the request is anonymous.
        if (sid != null) c.setRequestProperty("Cookie", "sid=" + sid);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Responses with status 400 or higher are read from the error stream, so their JSON body
        // is still parsed rather than the read throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(b);
        }
        return new JSONObject(b.toString("UTF-8"));
    }
}
