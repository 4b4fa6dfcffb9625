/*
 * Click handler for a ChatListActivity held in target, where id picks one of nine actions. The
 * actions are opening login, editing the avatar or nickname, adding a cat, opening settings,
 * opening the follow-apply list, going home, and going back. Cases 1 to 3 first check for a
 * session through Session.loginInfo. Several cases write a log line and send a MobclickAgent event
 * under the same event id. Every case rejects a null View through the Kotlin null check, and ids
 * outside 0 to 8 end in a NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.init.ViewIds;
import app.net.Session;
import app.ui.setting.AvatarEditFragment;
import app.ui.setting.UserEditFragment;
import app.log.Logger;
import app.log.Preferences;

import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.im.FollowApplyListActivity;
import com.netease.meowcam.ui.login.LoginActivity;
import com.netease.meowcam.ui.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatListClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // Which of the merged click handlers this instance runs
    public final int id;
    /**
     * Always cast to ChatListActivity, which must also provide showFragment, catCount and
     * showToastDefault for the cases below.
     */
    public final Object target;

    public ChatListClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        // Set fresh in cases 1 to 3 from whether Session.loginInfo is non-null; the other cases
        // never read it.
        boolean loggedIn;
        switch (this.id) {
            case 0:
                if (view != null) {
                    // Opens login with request code 1000 and fixed source labels, whatever the
                    // current session state.
                    LoginActivity.Companion.start((ChatListActivity) this.target, 1000, "个人中心",
                            "消息中心登录", "from_topic", "");
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 1:
                if (view != null) {
                    // Any non-null loginInfo counts as logged in; the stored value itself is not
                    // inspected.
                    if (Session.loginInfo != null) {
                        loggedIn = true;
                    } else {
                        loggedIn = false;
                    }
                    if (loggedIn) {
                        // When logged in, the case reports home_headimage_edit and opens
                        // AvatarEditFragment in R.id.container under the tag edit_avatar. The log
                        // text repeats the event id, so keep the two in step if the event is
                        // renamed.
                        ChatListActivity activity = (ChatListActivity) this.target;
                        Logger.log("[report event] eventId home_headimage_edit params null");
                        MobclickAgent.onEvent(activity, "home_headimage_edit");
                        ((ChatListActivity) this.target).showFragment(new AvatarEditFragment(), "edit_avatar",
                                com.netease.meowcam.R.id.container, true, true);
                    } else {
                        // Logged-out users go to login with request code 1 here, not the 1000 that
                        // case 0 uses.
                        LoginActivity.Companion.start((ChatListActivity) this.target, 1, "个人中心",
                                "消息中心登录", "from_topic", "");
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 2:
                if (view != null) {
                    if (Session.loginInfo != null) {
                        loggedIn = true;
                    } else {
                        loggedIn = false;
                    }
                    // A logged-out tap does nothing here, unlike case 1, which sends the user to
                    // login.
                    if (loggedIn) {
                        ChatListActivity activity = (ChatListActivity) this.target;
                        Logger.log("[report event] eventId home_nickname_click params null");
                        MobclickAgent.onEvent(activity, "home_nickname_click");
                        ((ChatListActivity) this.target).showFragment(new UserEditFragment(), "edit_name",
                                com.netease.meowcam.R.id.container, true, true);
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            // Case 3 repeats case 2 exactly: the same login check, the same home_nickname_click
            // event and the same UserEditFragment under the tag edit_name.
            case 3:
                if (view != null) {
                    if (Session.loginInfo != null) {
                        loggedIn = true;
                    } else {
                        loggedIn = false;
                    }
                    if (loggedIn) {
                        ChatListActivity activity = (ChatListActivity) this.target;
                        Logger.log("[report event] eventId home_nickname_click params null");
                        MobclickAgent.onEvent(activity, "home_nickname_click");
                        ((ChatListActivity) this.target).showFragment(new UserEditFragment(), "edit_name",
                                com.netease.meowcam.R.id.container, true, true);
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 4:
                if (view != null) {
                    // At most ten cats can be added this way. A catCount of 0 to 9 opens
                    // CatCreateActivity, and 10 or more shows the add_cat_limit toast instead. For
                    // example, 9 opens the form and 10 does not.
                    if (((ChatListActivity) this.target).catCount < 10) {
                        ChatListActivity activity = (ChatListActivity) this.target;
                        Intrinsics.checkParameterIsNotNull(activity, "activity");
                        Intent intent = new Intent(activity, CatCreateActivity.class);
                        // from_manage is set to true on the intent, and the result returns under
                        // request code 1001.
                        intent.putExtra("from_manage", true);
                        activity.startActivityForResult(intent, 1001);
                    } else {
                        ChatListActivity activity = (ChatListActivity) this.target;
                        String string = activity.getString(com.netease.meowcam.R.string.add_cat_limit);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.add_cat_limit)");
                        activity.showToastDefault(string, 1);
                    }
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 5:
                if (view != null) {
                    // Visibility 8 is View.GONE. The dot is hidden at once, and false is stored
                    // under chat_setting_red_point, before settings opens.
                    ImageView unreadDot = (ImageView) ((ChatListActivity) this.target).findViewById(ViewIds.unread);
                    Intrinsics.checkExpressionValueIsNotNull(unreadDot, "unread");
                    Intrinsics.checkParameterIsNotNull(unreadDot, "$this$gone");
                    unreadDot.setVisibility(8);
                    Preferences.put((ChatListActivity) this.target, "chat_setting_red_point", Boolean.FALSE);
                    ChatListActivity activity = (ChatListActivity) this.target;
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    // Settings and the follow-apply list in case 8 both use request code 1002, so
                    // that code alone does not show which of them returned.
                    activity.startActivityForResult(new Intent(activity, SettingActivity.class), 1002);
                    Logger.log("[report event] eventId set_page_view params null");
                    MobclickAgent.onEvent(activity, "set_page_view");
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 6:
                if (view != null) {
                    // Passes null as the second argument of HomeActivity's start helper.
                    HomeActivity.Companion.start((ChatListActivity) this.target, null);
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 7:
                if (view != null) {
                    ((ChatListActivity) this.target).onBackPressed();
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            case 8:
                if (view != null) {
                    FollowApplyListActivity.Companion companion = FollowApplyListActivity.Companion;
                    ChatListActivity activity = (ChatListActivity) this.target;
                    Intrinsics.checkParameterIsNotNull(activity, "activity");
                    activity.startActivityForResult(new Intent(activity, FollowApplyListActivity.class), 1002);
                    return Unit.INSTANCE;
                }
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            // Ids outside 0 to 8 have no action.
            default:
                throw null;
        }
    }
}
