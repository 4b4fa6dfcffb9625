/*
 * Drives the sign-in, personal centre, follow applications, settings, push and widget dispatch,
 * official chat, JS bridge, rating prompt and birthday picker against a local BackendServer. Each
 * test stores that server in the static field, which call reads to build URLs, so
 * AppHost.startServer must run before any helper that reaches the backend. api acts as another
 * user by signing in with a login code to get a sid cookie, which lets a test set up what other
 * people did. Screens start from intents captured by startedBy or AppHost.nextStarted, and
 * asynchronous results are awaited with bounded AppHost.idle loops. installWeChat and
 * weChatAnswers play both sides of the WeChat SendAuth exchange.
 */
package com.netease.meowcam.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.netease.meowcam.AppHost;
import com.netease.meowcam.R;
import com.netease.meowcam.im.NimNotificationDispatchActivity;
import com.netease.meowcam.ui.common.WebViewActivity;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.netease.meowcam.ui.feedback.FeedbackActivity;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.im.ChatActivity;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.im.FollowApplyListActivity;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.ui.setting.SettingActivity;
import com.netease.meowcam.wxapi.WXEntryActivity;
import com.netease.nimlib.sdk.NimStandIn;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wx.wheelview.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.cache.factory.NoticeFragment;
import app.appwidget.AppWidgetUpdateManager;
import app.dialog.BottomTipsDialog;
import app.dialog.FeedbackDialog;
import app.im.AppLinkHandler;
import app.log.PreferencesKt;
import app.net.Session;
import stubs.server.BackendServer;

/** Personal centre, chat, follow applies, deep links, login, settings, feedback and dialogs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ImJobsTest {
    /**
     * Set anew by every test; call builds every request URL from it, so it must be assigned before
     * any backend helper runs.
     */
    private static BackendServer server;

    /** Agreement first; then the WeChat button asks WeChat for a code and its answer signs the user in. */
    @Test
    public void wechatButtonSignsInWithTheCodeWeChatAnswers() throws Exception {
        server = AppHost.startServer();
        installWeChat();
        LoginActivity login = AppHost.start(LoginActivity.class, new Intent());
        View button = login.findViewById(R.id.wechatLogin);
        // The first click, with the agreement box unchecked, only reveals tipsGroup and starts no
        // activity.
        button.performClick();
        AppHost.idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tipsGroup).getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(View.GONE, login.findViewById(R.id.tipsGroup).getVisibility());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        button.performClick();
        AppHost.idle();
        // With the agreement checked, the click starts an activity in the WeChat package, which is
        // the SDK's sign-in request.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no request to WeChat", request);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        // nanoTime makes the code new on every run, so the backend signs in a fresh user whose
        // nickname is looked up below with the same code.
        String code = "im-wechat-" + System.nanoTime();
        Intent answer = weChatAnswers(request, code);
        // The answer built from the request is addressed to the app's own WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = AppHost.start(WXEntryActivity.class, answer);
        // The entry screen finishes at once, after passing the response on to the login flow.
        assertTrue(entry.isFinishing());
        // Polls up to 40 times, each advancing the main clock by 100 ms, until the login screen
        // finishes.
        for (int i = 0; i < 40 && !login.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // YunxinService.reLogin pauses 300 ms on the main thread
            AppHost.idle();
        }
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The signed-in nickname must equal what the backend returns for the same code, which is
        // the lookup nickname() performs.
        assertEquals(nickname(code), Session.loginInfo.getNickname());
    }

    /** A sign-in that WeChat denies changes nothing; one the backend refuses shows its message and the screen stays. */
    @Test
    public void deniedOrRefusedSignInKeepsTheLoginScreen() throws Exception {
        server = AppHost.startServer();
        installWeChat();
        LoginActivity login = AppHost.start(LoginActivity.class, new Intent());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.wechatLogin).performClick();
        Intent request = shadowOf(app()).getNextStartedActivity();
        // A null code makes weChatAnswers send ERR_AUTH_DENIED. The screen must stay and no
        // progress dialog may appear.
        Intent denied = weChatAnswers(request, null);
        AppHost.start(WXEntryActivity.class, denied);
        AppHost.idle();
        assertFalse(login.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // A blank code is sent as a success, so the app goes on to the backend, which refuses it.
        // The loop waits until a toast exists and the latest dialog has been dismissed.
        AppHost.start(WXEntryActivity.class, weChatAnswers(request, " "));
        for (int i = 0; i < 20 && (ShadowToast.getLatestToast() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            AppHost.idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast uses a custom view, so its text is read from R.id.text inside it.
        assertEquals("登录失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertFalse(login.isFinishing());
    }

    /** The own centre shows the signed-in user, the follow application sent to her and the two tabs. */
    @Test
    public void ownCentreShowsProfileFollowApplicationsAndTabs() throws Exception {
        server = AppHost.startServer();
        // Deriving the fan's code from the owner's keeps every user unique per run.
        String owner = "im-centre-" + System.nanoTime(), fan = owner + "-fan";
        // With the owner's album private, the fan's follow of her cat arrives as an application
        // awaiting approval, as the row below shows.
        privateCat(owner, "Tiger");
        api("POST", "pet/follow", fan, "pet_id=" + firstPetOf(owner));
        // The fan also follows the owner as a user; this is what produces the follow notice
        // checked in the first tab. The owner's user_id comes from a login call made without a
        // sid.
        api("POST", "user/follow", fan, "user_id=" + call("GET", "login/weixin?code=" + owner, "", null).getString("user_id"));
        AppHost.signIn(owner);
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a, true, null, "首页入口")));
        View row = rowOf(centre.findViewById(R.id.followApplyList), nickname(fan));
        assertEquals("想关注Tiger", ((TextView) row.findViewById(R.id.applicationInfo)).getText().toString());
        assertEquals(nickname(owner), ((TextView) centre.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.myCat1).getVisibility());
        ViewPager tabs = centre.findViewById(R.id.noticeViewPager);
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals(0, tabs.getCurrentItem());
        // Throws if no NoticeFragment has been attached, which fails the test at this line.
        NoticeFragment notices = (NoticeFragment) centre.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeFragment).findFirst().get();
        // Waits up to 20 rounds for the notice list; the check searches the list's string form, so
        // it depends on its items' toString.
        for (int i = 0; i < 20 && (notices.getAdapter() == null || notices.getAdapter().getCurrentList() == null
                || !String.valueOf(notices.getAdapter().getCurrentList()).contains("关注了你")); i++) {
            AppHost.idle();
        }
        assertTrue("the follow notice in the 消息 tab", String.valueOf(notices.getAdapter().getCurrentList()).contains(nickname(fan) + " 关注了你"));
        // The cats title switches the pager to its second tab.
        centre.findViewById(R.id.showCatTitle).performClick();
        AppHost.idle();
        assertEquals(1, tabs.getCurrentItem());
    }

    /** A new user [code] with private album and one cat [name]; returns the cat's id. */
    private static String privateCat(String code, String name) throws Exception {
        // Sets the user's album privacy first, then creates the cat; the data of pet/new carries
        // the new cat's id.
        api("POST", "user/privacy/update", code, "privacy_type=1&value=1");
        return api("POST", "pet/new", code, "name=" + name).getString("id");
    }

    /** A new user's centre shows no cats and hides the applications; the full list shows its empty state. */
    @Test
    public void newUsersCentreAndApplyListAreEmpty() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn("im-new-" + System.nanoTime());
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a, false, null, "首页入口")));
        AppHost.idle();
        // A brand-new user has no cats, so the empty layout shows, the first cat slot hides and
        // the title counts 0.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.noMyCatsLayout).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.myCat1).getVisibility());
        assertEquals("我的猫咪 0", ((TextView) centre.findViewById(R.id.myCatsTitle)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.followApplicationLayout).getVisibility());

        centre.findViewById(R.id.allFollowApplication).performClick();
        // nextStarted yields the intent the click started, and AppHost.start runs it as the new
        // screen.
        FollowApplyListActivity list = AppHost.start(FollowApplyListActivity.class, AppHost.nextStarted(centre));
        View empty = list.findViewById(R.id.emptyView);
        // The empty view appears only after the list has loaded, so this waits up to 20 rounds.
        for (int i = 0; i < 20 && empty.getVisibility() != View.VISIBLE; i++) {
            AppHost.idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.followApplyList).getVisibility());
        assertTrue(shows(empty, "未有关注申请"));
    }

    /** Whether a TextView under [view] shows text containing [text]. */
    private static boolean shows(View view, String text) {
        // Depth-first search that returns on the first TextView containing the text; leaves that
        // are neither TextViews nor groups count as no match.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Settings from the centre: a switch is stored, album privacy reaches the server, the version check answers, logout signs out. */
    @Test
    public void settingsStoreSwitchesChangeAlbumPrivacyAndLogOut() throws Exception {
        server = AppHost.startServer();
        String code = "im-settings-" + System.nanoTime();
        AppHost.signIn(code);
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a, false, null, "首页入口")));
        centre.findViewById(R.id.setting).performClick();
        SettingActivity settings = AppHost.start(SettingActivity.class, AppHost.nextStarted(centre));
        // The logout row is visible only while signed in, and its hiding is the signal the logout
        // wait below uses.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loginOut).getVisibility());

        SwitchButton watermark = settings.findViewById(R.id.watermarkSwitch);
        assertTrue(watermark.isChecked());
        watermark.toggle(); // what a tap on the switch runs
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The stored default is true, so reading false with that default proves the toggle wrote
        // the preference.
        assertEquals(false, PreferencesKt.getPreference(app(), "watermark_switch", true));

        // A new user starts with privacy 0 on the server; the confirmed dialog must turn it into
        // 1.
        assertEquals(0, api("GET", "user/center", code, null).getJSONObject("user_center").getInt("meow_home_privacy"));
        // The toast count is taken now so the version-check wait can detect a new toast by count.
        int toasts = ShadowToast.shownToastCount();
        settings.findViewById(R.id.albumPrivacyBtn).performClick();
        AppHost.idle();
        // The privacy dialog is a fragment found by its tag; pressing confirm there sends the
        // change.
        BottomTipsDialog dialog = (BottomTipsDialog) settings.getSupportFragmentManager().findFragmentByTag("album_privacy");
        dialog.requireView().findViewById(R.id.confirm).performClick();
        // The switch flips only once the server call returns, so it is polled before the server
        // value is read.
        for (int i = 0; i < 20 && !((SwitchButton) settings.findViewById(R.id.albumPrivacySwitch)).isChecked(); i++) {
            AppHost.idle();
        }
        assertTrue(((SwitchButton) settings.findViewById(R.id.albumPrivacySwitch)).isChecked());
        assertEquals(1, api("GET", "user/center", code, null).getJSONObject("user_center").getInt("meow_home_privacy"));

        settings.findViewById(R.id.aboutApp).performClick();
        AppHost.idle();
        // The about page is shown as a fragment in R.id.container.
        View about = settings.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        assertTrue(((TextView) about.findViewById(R.id.versionName)).getText().toString().startsWith("v"));
        about.findViewById(R.id.checkVersion).performClick();
        for (int i = 0; i < 20 && ShadowToast.shownToastCount() == toasts; i++) {
            AppHost.idle();
        }
        assertEquals("您已经是最新版本", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        settings.findViewById(R.id.loginOut).performClick();
        // Logout is polled with 100 ms clock steps until the row hides, and after that the session
        // must hold no login info.
        for (int i = 0; i < 20 && settings.findViewById(R.id.loginOut).getVisibility() == View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            AppHost.idle();
        }
        assertEquals(View.GONE, settings.findViewById(R.id.loginOut).getVisibility());
        assertNull(Session.loginInfo);
    }

    /** The nickname edited from the centre is saved on the server and shown in the centre. */
    @Test
    public void nicknameEditedInTheCentreIsSaved() throws Exception {
        server = AppHost.startServer();
        String code = "im-nickname-" + System.nanoTime();
        AppHost.signIn(code);
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a, false, null, "首页入口")));
        centre.findViewById(R.id.nickname).performClick();
        AppHost.idle();
        // The edit page is the container fragment; its removal signals that the save has finished.
        View edit = centre.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        ((EditText) edit.findViewById(R.id.edit)).setText("Whiskers");
        edit.findViewById(R.id.confirm).performClick();
        for (int i = 0; i < 20 && centre.getSupportFragmentManager().findFragmentById(R.id.container) != null; i++) {
            AppHost.idle();
        }
        assertNull(centre.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals("Whiskers", api("GET", "user/center", code, null).getJSONObject("user_center").getString("nickname"));
        // The session copy is updated along with the server, while the centre's TextView may
        // update later, so that is polled.
        assertEquals("Whiskers", Session.loginInfo.getNickname());
        for (int i = 0; i < 20 && !"Whiskers".equals(((TextView) centre.findViewById(R.id.nickname)).getText().toString()); i++) {
            AppHost.idle();
        }
        assertEquals("Whiskers", ((TextView) centre.findViewById(R.id.nickname)).getText().toString());
    }

    /** The avatar picked (and cropped) in the album for the centre's avatar page is uploaded and set on the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarPickedForTheCentreIsUploaded() throws Exception {
        // Native graphics mode lets the PNG written below and the app's decoding of it produce
        // real pixels.
        server = AppHost.startServer();
        String code = "im-avatar-" + System.nanoTime();
        AppHost.signIn(code);
        // The server's avatar before the change, so the assert below can tell that a new one was
        // set.
        String before = api("GET", "user/center", code, null).getJSONObject("user_center").getString("avatar");
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a, false, null, "首页入口")));
        centre.findViewById(R.id.avatar).performClick();
        AppHost.idle();
        centre.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.modify).performClick();
        // Modify opens the album for a result, asking it to crop an avatar.
        Intent album = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(PhotoAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("crop_avatar", album.getStringExtra("target"));

        // A flat-colour PNG in the cache is returned as the album's pick, taking the place of the
        // album and crop screens.
        File cropped = new File(app().getCacheDir(), "crop_avatar_test.png");
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(240, 160, 60));
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(cropped.getPath());
        // Delivers RESULT_OK with the select_photos list to the centre, as the album would when it
        // closes.
        shadowOf(centre).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_photos", paths));
        // Upload and save take longer than the other waits here, so up to 40 rounds are allowed
        // before the fragment must be gone.
        for (int i = 0; i < 40 && centre.getSupportFragmentManager().findFragmentById(R.id.container) != null; i++) {
            AppHost.idle();
        }
        assertNull(centre.getSupportFragmentManager().findFragmentById(R.id.container));
        String after = api("GET", "user/center", code, null).getJSONObject("user_center").getString("avatar");
        assertNotEquals(before, after);
        assertEquals(after, Session.loginInfo.getAvatar());
    }

    /** The full follow-apply list from the centre: approving makes the applicant a follower, closing dismisses the other. */
    @Test
    public void followApplyListApprovesAndDismisses() throws Exception {
        server = AppHost.startServer();
        // Two applicants for the same private cat, so that one can be approved and the other
        // dismissed.
        String owner = "im-owner-" + System.nanoTime(), fan = owner + "-fan", other = owner + "-other";
        String pet = privateCat(owner, "Nini");
        api("POST", "pet/follow", fan, "pet_id=" + pet);
        api("POST", "pet/follow", other, "pet_id=" + pet);
        AppHost.signIn(owner);
        ChatListActivity centre = AppHost.start(ChatListActivity.class, startedBy(a -> ChatListActivity.start(a, false, null, "首页入口")));
        centre.findViewById(R.id.allFollowApplication).performClick();
        FollowApplyListActivity list = AppHost.start(FollowApplyListActivity.class, AppHost.nextStarted(centre));
        RecyclerView rows = list.findViewById(R.id.followApplyList);

        // Before any action, the applicant's row shows its approve button.
        TextView approve = rowOf(rows, nickname(fan)).findViewById(R.id.operation);
        assertEquals("同意", approve.getText().toString());
        approve.performClick();
        // Approving first opens a dialog whose text names the cat; its enable button confirms the
        // approval.
        Dialog explanation = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) explanation.findViewById(R.id.content)).getText().toString().contains("Nini"));
        explanation.findViewById(R.id.enable).performClick();
        AppHost.idle();
        // After confirming, the fan appears among the cat's followers on the server, and the row's
        // text changes in place.
        assertTrue(api("GET", "pet/follower_list?pet_id=" + pet, owner, null).toString().contains(nickname(fan)));
        assertEquals("已同意" + nickname(fan) + "的关注请求",
                ((TextView) rowOf(rows, nickname(fan)).findViewById(R.id.applicationInfo)).getText().toString());

        // Closing the other's row removes only that application from the server's list; the fan's
        // entry is still returned.
        rowOf(rows, nickname(other)).findViewById(R.id.close).performClick();
        AppHost.idle();
        String applies = api("GET", "pet/follow_applying_list", owner, null).toString();
        assertFalse(applies.contains(nickname(other)));
        assertTrue(applies.contains(nickname(fan)));
    }

    /** An IM push becomes a system notification; its tap goes through the dispatcher and the deep link to the user's page and is reported. */
    @Test
    public void pushNotificationTapOpensTheLinkedUserAndIsReported() throws Exception {
        server = AppHost.startServer();
        // Bob's user id comes from a login call made without a sid; the push links to his page
        // with it.
        String bob = call("GET", "login/weixin?code=demo-bob", "", null).getString("user_id");
        AppHost.signIn("demo-alice");
        String push = "{\"attach\":{\"type\":0,\"push_id\":4242,\"title\":\"Bob posted\",\"content\":\"see\","
                + "\"link_type\":1,\"link\":\"meowcam://user?user_id=" + bob + "\"}}";
        NimStandIn.receiveCustomNotification("system", "", push); // the first one after sign-in is held back
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        NimStandIn.receiveCustomNotification("system", "", push);
        AppHost.idle();
        Notification shown = null;
        // Keeps the last posted notification with the push's title. The system notification
        // carries the title from the push's attach object.
        for (Notification n : shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Bob posted".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                shown = n;
            }
        }
        assertNotNull("no system notification", shown);
        // The report count is read through the same call before and after, and must rise by
        // exactly 2 across the tap.
        int reportsBefore = Integer.parseInt(call("POST", "event/report", "", "type=8&id=0").getString("data"));

        // The saved intent inside the notification's PendingIntent is started directly, as a tap
        // would start it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NimNotificationDispatchActivity dispatch = AppHost.start(NimNotificationDispatchActivity.class, tap);
        assertTrue(dispatch.isFinishing());
        Intent next = AppHost.nextStarted(dispatch);
        // The dispatcher finishes and forwards the deep link to the user page with Bob's id as
        // user_id.
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob, next.getStringExtra("user_id"));
        AppHost.idle();
        int reportsAfter = Integer.parseInt(call("POST", "event/report", "", "type=8&id=0").getString("data"));
        assertEquals(reportsBefore + 2, reportsAfter);
    }

    /** A tap on the large home-screen widget goes through the dispatcher to the camera and the signed-in user's cat. */
    @Test
    public void widgetTapOpensTheCameraAndTheCatsHome() throws Exception {
        server = AppHost.startServer();
        // The cat id is looked up through api before the app signs in.
        String mimi = firstPetOf("demo-alice");
        AppHost.signIn("demo-alice");
        // The widget manager is one per process and keeps the Application it was made with: as in a new process.
        AppWidgetUpdateManager.Companion.setInstanceOrNull(null);
        // The large widget's click action, carrying the cat to open, is sent to the same
        // dispatcher that handles pushes.
        Intent tap = new Intent(app(), NimNotificationDispatchActivity.class)
                .setAction("meowcam.appwidget.large.action.click").putExtra("pet_id", mimi);
        NimNotificationDispatchActivity dispatch = AppHost.start(NimNotificationDispatchActivity.class, tap);
        assertTrue(dispatch.isFinishing());
        Intent home = AppHost.nextStarted(dispatch); // the latest first
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(mimi, home.getStringExtra("cat_id"));
        assertEquals(1, home.getIntExtra("action", 0));
        // The second nextStarted returns the camera screen, which was started before the cat's
        // home.
        assertEquals(MainActivity.class.getName(), AppHost.nextStarted(dispatch).getComponent().getClassName());
    }

    /** Official notices from the IM account "system" show in ChatActivity, new ones are appended, a link opens its page. */
    @Test
    public void officialChatShowsNoticesLiveAndOpensTheirLinks() throws Exception {
        server = AppHost.startServer();
        String bob = call("GET", "login/weixin?code=demo-bob", "", null).getString("user_id");
        AppHost.signIn("demo-alice");
        // The link entity covers offsets 4 to 6 of the content: 去(0) 看(1) 看(2) space(3) B(4) o(5)
        // b(6), so the span is exactly "Bob".
        NimStandIn.receiveCustomMessage("system", notice("欢迎", "去看看 Bob 的主页", 4, 3, "meowcam://user?user_id=" + bob));
        AppHost.idle();
        // Opens the chat of the "system" account through the screen's own start function.
        ChatActivity chat = AppHost.start(ChatActivity.class, startedBy(a -> ChatActivity.Companion.start(a, "system")));
        RecyclerView list = chat.findViewById(R.id.messageList);
        assertEquals(View.VISIBLE, list.getVisibility());
        int before = list.getAdapter().getItemCount();
        View last = list.getLayoutManager().findViewByPosition(before - 1);
        assertEquals("欢迎", ((TextView) last.findViewById(R.id.title)).getText().toString());

        NimStandIn.receiveCustomMessage("system", notice("新活动", "晒猫大赛开始了", 0, 0, null));
        // A plain text message from the same account is not shown, so the count rises by 1, for
        // the custom notice only.
        NimStandIn.receiveTextMessage("system", "not an official notice");
        AppHost.idle();
        assertEquals(before + 1, list.getAdapter().getItemCount());

        // last still holds the welcome row. Its only clickable span is the link entity, and
        // clicking it follows the deep link to Bob's user page.
        TextView content = last.findViewById(R.id.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent next = AppHost.nextStarted(chat);
        assertEquals(ChatListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob, next.getStringExtra("user_id"));
    }

    /** The official chat opened with no notices shows its empty view, and the first notice that comes in replaces it. */
    @Test
    public void emptyOfficialChatShowsTheFirstNoticeThatComesIn() throws Exception {
        // Resets the IM state so the system account has no notices and the chat opens empty.
        NimStandIn.reset();
        server = AppHost.startServer();
        AppHost.signIn("demo-alice");
        ChatActivity chat = AppHost.start(ChatActivity.class, startedBy(a -> ChatActivity.Companion.start(a, "system")));
        RecyclerView list = chat.findViewById(R.id.messageList);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emptyView).getVisibility());

        // A plain text message must leave the empty view in place; only a custom notice replaces
        // it.
        NimStandIn.receiveTextMessage("system", "not an official notice");
        AppHost.idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.emptyView).getVisibility());
        NimStandIn.receiveCustomMessage("system", notice("新活动", "晒猫大赛开始了", 0, 0, null));
        AppHost.idle();
        assertEquals(View.GONE, chat.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The attachment JSON of an official notice (CustomMessage type 1) with one link entity when [uri] is set. */
    private static String notice(String title, String content, int start, int length, String uri) throws Exception {
        // entities stays empty unless a uri is given; then a single link entity with the given
        // offsets is added.
        JSONObject body = new JSONObject().put("title", title).put("content", content).put("entities", new JSONArray());
        if (uri != null) {
            body.getJSONArray("entities").put(new JSONObject().put("type", 1).put("start", start).put("length", length).put("uri", uri));
        }
        // The body is serialised into a string field rather than nested as an object, and the
        // outer object is typed 1.
        return new JSONObject().put("type", 1).put("body", body.toString()).toString();
    }

    /** The feedback page from settings gets its API token through the JS bridge; a web link's page gets the user's info. */
    @Test
    public void feedbackAndWebPagesAnswerTheirJsBridgeCalls() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn("demo-alice");
        SettingActivity settings = AppHost.start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.feedbackText).performClick();
        FeedbackActivity feedback = AppHost.start(FeedbackActivity.class, AppHost.nextStarted(settings));
        WebView page = feedback.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("feedback_list.html"));
        // A get_api_token call must be answered by loading javascript:gotToken with a non-empty
        // token string and a header object containing System-Type Android.
        prompt(page, "{\"api\":\"get_api_token\",\"params\":{\"on_success\":\"gotToken\",\"on_failure\":\"failed\"}}");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().matches("javascript:gotToken\\(\"[^\"]+\",\\{.*\"System-Type\":\"Android\".*"));

        // An https link opens WebViewActivity titled with the given text, and its page answers
        // get_userinfo through the named callback.
        AppLinkHandler.handleLink(settings, "https://activity.example/cat-show.html", "晒猫大赛");
        WebViewActivity web = AppHost.start(WebViewActivity.class, AppHost.nextStarted(settings));
        page = web.findViewById(R.id.webView);
        assertEquals("晒猫大赛", ((TextView) web.findViewById(R.id.actionTitle)).getText().toString());
        prompt(page, "{\"api\":\"get_userinfo\",\"params\":{\"callback\":\"gotUser\"}}");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:gotUser({"));
    }

    /** What the page's prompt(message) hands to the screen's chrome client; waits for the answer it loads. */
    private static void prompt(WebView page, String message) {
        // Remembers the last loaded URL, calls the chrome client's onJsPrompt directly with a
        // no-op result, then polls up to 20 rounds until a different URL is loaded. If no answer
        // comes, the caller's assert reports the unchanged URL.
        String before = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebChromeClient().onJsPrompt(page, page.getUrl(), message, "", new JsPromptResult(r -> { }));
        for (int i = 0; i < 20 && before.equals(shadowOf(page).getLastLoadedUrl()); i++) {
            AppHost.idle();
        }
    }

    /** The rating prompt shows once the camera was opened and photos saved often enough; 反馈 opens the feedback form, and it never shows again. */
    @Test
    public void ratingPromptShowsOnceAfterEnoughOpensAndSaves() throws Exception {
        server = AppHost.startServer();
        // Records the privacy agreement as already given before the camera starts.
        PreferencesKt.putPreference(app(), "privacy_agreed", true);
        PreferencesKt.putPreference(app(), "open_cnt", 10); // the server's rating_guide_config asks for more than 10 opens, 15 saves
        // 16 recorded saves is one more than the 15 the threshold needs.
        for (int i = 0; i < 16; i++) {
            FeedbackDialog.Companion.recordSave(app());
        }
        AppHost.answerFileDownloader(app());
        MainActivity camera = AppHost.start(MainActivity.class, startedBy(MainActivity::start));
        // Opening the camera counts one more open, 10 to 11, which passes the more-than-10 rule.
        assertEquals(11, (int) PreferencesKt.getPreference(app(), "open_cnt", 0));
        assertEquals(1, ratingPrompts().size());
        Dialog prompt = ratingPrompts().get(0);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.feedback).performClick();
        // The feedback button dismisses the prompt and starts the feedback screen on its form
        // page.
        assertFalse(prompt.isShowing());
        Intent form = shadowOf(camera).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getStringExtra("home_url").endsWith("feedback_form.html"));

        AppHost.start(MainActivity.class, startedBy(MainActivity::start));
        // The count covers every dialog shown so far, so staying at 1 proves the second start
        // showed no new prompt.
        assertEquals(1, ratingPrompts().size());
    }

    private static java.util.List<Dialog> ratingPrompts() {
        // Copies the shown dialogs before filtering, so removeIf changes only this list and leaves
        // Robolectric's record untouched.
        java.util.List<Dialog> shown = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(d -> !(d instanceof FeedbackDialog));
        return shown;
    }

    /** The birthday wheel picker of a new cat: a leap year's February offers 29 days, and the picked date is shown. */
    @Test
    public void birthdayWheelPickerFollowsYearAndMonth() throws Exception {
        server = AppHost.startServer();
        AppHost.signIn("demo-alice");
        SettingActivity settings = AppHost.start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.addCat).performClick();
        CatCreateActivity create = AppHost.start(CatCreateActivity.class, AppHost.nextStarted(settings));
        create.findViewById(R.id.birthday).performClick();
        AppHost.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView<?> years = picker.findViewById(R.id.wheel1), months = picker.findViewById(R.id.wheel2), days = picker.findViewById(R.id.wheel3);
        // The year index 2020 − 1950 = 70 assumes the wheel starts at 1950. Month index 1 is the
        // second row, February.
        scrollTo(years, 2020 - 1950);
        scrollTo(months, 1);
        int dayRows = 0;
        // The day wheel may hold null padding rows, so only non-null items count. February 2020
        // must give 29.
        for (int i = 0; i < days.getCount(); i++) {
            dayRows += days.getItemAtPosition(i) == null ? 0 : 1;
        }
        assertEquals(29, dayRows);
        // Index 28 is day 29. The shown date is not zero-padded: "2020-2-29".
        scrollTo(days, 28);
        picker.findViewById(R.id.confirm).performClick();
        AppHost.idle();
        assertEquals("2020-2-29", ((TextView) create.findViewById(R.id.birthday)).getText().toString());
    }

    /** A user's scroll of [wheel] that comes to rest with row [index] in the middle. */
    private static void scrollTo(WheelView<?> wheel, int index) throws Exception {
        AppHost.idle();
        wheel.setSelectionFromTop(index, 0);
        AppHost.idle();
        // Reads AbsListView's private scroll listener by reflection and sends it
        // SCROLL_STATE_IDLE, the state that ends a user's scroll, after which the wheel takes the
        // row at rest.
        java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(wheel)).onScrollStateChanged(wheel, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppHost.idle();
    }

    /** The row of [rows] whose applicant is [nickname], once the list shows it. */
    private static View rowOf(RecyclerView rows, String nickname) {
        // Scans only the rows currently attached to the RecyclerView, idling between up to 20
        // rounds; if none matches it throws an AssertionError naming the nickname.
        for (int round = 0; round < 20; round++) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.applicationUsername);
                if (name != null && nickname.equals(name.getText().toString())) {
                    return rows.getChildAt(i);
                }
            }
            AppHost.idle();
        }
        throw new AssertionError("no row for " + nickname);
    }

    private static String nickname(String code) throws Exception {
        // Signing in with the same code returns the same user every time, so this gives the
        // nickname the app will show for that code.
        return call("GET", "login/weixin?code=" + code, "", null).getString("nickname");
    }

    /** The Intent that [start] (a screen's own start function) builds from a plain activity. */
    private static Intent startedBy(java.util.function.Consumer<Activity> start) {
        // A plain activity, set up, lets the screen's static start build its intent; the intent is
        // captured rather than launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Calls the backend directly as the demo user [code] (to set up what another user does); returns "data". */
    private static JSONObject api(String method, String path, String code, String form) throws Exception {
        // A null code sends an empty sid. Otherwise the user signs in through the login endpoint,
        // which creates the user on first use, and its sid is used.
        String sid = code == null ? "" : call("GET", "login/weixin?code=" + code, "", null).getString("sid");
        return call(method, path, sid, form);
    }

    private static JSONObject call(String method, String path, String sid, String form) throws Exception {
        // The sid always goes as a cookie, empty or not. With a form, the body is sent URL-encoded
        // as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Cookie", "sid=" + sid);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For a non-success status, HttpURLConnection throws on getInputStream, so the calling
        // test fails there.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(body);
        // Returns the "data" object when the reply has one, otherwise the whole reply; the report
        // count uses the string form of "data".
        return json.optJSONObject("data") == null ? json : json.getJSONObject("data");
    }

    private static String firstPetOf(String code) throws Exception {
        // Takes the first cat of the user's own list and throws if the user has none.
        return api("GET", "pet/mine_list", code, null).getJSONArray("pets").getJSONObject(0).getString("id");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The WeChat app as far as its SDK sees it: an installed package with the entry activity it sends requests to. */
    private static void installWeChat() {
        // The WeChat SDK looks for the installed package and its entry activity, so both are
        // registered with the package manager.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = "com.tencent.mm";
        entry.name = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
        entry.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[] {entry};
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** WeChat's sign-in service: grants the SendAuth request with [code] (denies it for null) and answers the app's WXEntryActivity. */
    private static Intent weChatAnswers(Intent request, String code) {
        // Rebuilds the SDK request from the intent's extras and requires the user-info scope.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // A null code becomes ERR_AUTH_DENIED; any other code, even a blank one, is sent as
        // ERR_OK.
        resp.errCode = code == null ? SendAuth.Resp.ErrCode.ERR_AUTH_DENIED : SendAuth.Resp.ErrCode.ERR_OK;
        resp.code = code;
        // State and transaction are copied from the request so the app can match the response to
        // it.
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app package the request names, so send delivers the response to the
        // app's own WXEntryActivity.
        args.targetPkgName = request.getStringExtra("_mmessage_appPackage");
        args.content = "weixin://sendresp?appid=" + req.openId;
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        // Returns the intent that send started, for the caller to run as the app's entry screen.
        return shadowOf(app()).getNextStartedActivity();
    }
}
