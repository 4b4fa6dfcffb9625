/*
 * Click handlers for the home screen, with branch choosing one of nine actions. For branches 0 to
 * 2, target is a Function0; for branches 3 to 8, it is the HomeActivity. Branches 0 to 2 only
 * invoke the wrapped function. Branch 3 reports a settings click with the current tab and red-dot
 * state, clears the red dot and its stored preference, then opens the chat list. Branches 4 to 6
 * report an analytics event and open the camera, photo album or emoji producer. Branches 7 and 8
 * set the view model's current tab and move the view pager to page 0 or 1. Any other branch throws
 * a NullPointerException.
 */
package unnamed;

import kotlin.collections.MapsKt;

import android.view.View;
import android.widget.ImageView;

import app.dorlevik.home.HomeTab;
import app.init.ViewIds;
import app.log.Logger;
import app.log.PreferencesKt;
import app.net.Session;

import com.netease.meowcam.model.LoginInfo;
import com.netease.meowcam.ui.album.PhotoAlbumActivity;
import com.netease.meowcam.ui.emoji.EmojiProduceActivity;
import com.netease.meowcam.ui.home.HomeActivity;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.main.MainActivity;
import com.netease.meowcam.widget.CustomSwipeViewPager;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class HomeClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke(View it) {
        int i = this.branch;
        // z and str are used only by branch 3: z becomes whether there are unread messages, and
        // str the logged-in user id or null.
        boolean z = false;
        String str = null;
        switch (i) {
            case 0:
                Intrinsics.checkParameterIsNotNull(it, "it");
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkParameterIsNotNull(it, "it");
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 2:
                Intrinsics.checkParameterIsNotNull(it, "it");
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 3: {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomeTab tab = HomeActivity.getHomeViewModel((HomeActivity) this.target).currentTab.getValue();
                // The default label "今日" is kept when currentTab is null or its ordinal is 3 or
                // higher. Ordinals 0, 1 and 2 map to the other three labels; for example, ordinal
                // 1 reports "养猫交流".
                String str2 = "今日";
                if (tab != null) {
                    int ordinal = tab.ordinal();
                    if (ordinal == 0) {
                        str2 = "喵时光";
                    } else if (ordinal == 1) {
                        str2 = "养猫交流";
                    } else if (ordinal == 2) {
                        str2 = "吸猫晒猫";
                    }
                }
                HomeActivity activity = (HomeActivity) this.target;
                ImageView unread = (ImageView) ((HomeActivity) this.target).getView(ViewIds.unread);
                Intrinsics.checkExpressionValueIsNotNull(unread, "unread");
                // red_dot is "有" when the unread badge has visibility 0 (VISIBLE) and "无"
                // otherwise. It is read before the badge is set to GONE below, so the event
                // records the state on screen at the moment of the click.
                Map params = MapsKt.mapOf(new Pair[]{new Pair<>("tab", str2), new Pair<>("red_dot", unread.getVisibility() == 0 ? "有" : "无")});
                Logger.log("[report event] eventId setting_click params " + params);
                MobclickAgent.onEventObject(activity, "setting_click", params);
                View unreadView = (ImageView) ((HomeActivity) this.target).getView(ViewIds.unread);
                Intrinsics.checkExpressionValueIsNotNull(unreadView, "unread");
                unreadView.setVisibility(View.GONE);
                // Both the badge view and the stored home_setting_red_point flag are cleared, so
                // the on-screen state and the saved preference agree.
                PreferencesKt.putPreference((HomeActivity) this.target, "home_setting_red_point", Boolean.FALSE);
                HomeActivity homeActivity = (HomeActivity) this.target;
                Integer num = HomeActivity.getHomeViewModel(homeActivity).unreadCount.getValue();
                // A null unreadCount counts as 0, so the chat list is told there are unread
                // messages only when the count is at least 1.
                if (num == null) {
                    num = 0;
                }
                if (num.intValue() > 0) {
                    z = true;
                }
                LoginInfo loginInfo = Session.loginInfo;
                if (loginInfo != null) {
                    str = loginInfo.getUserId();
                }
                // The user id passed is null when Session.loginInfo is unset; the last argument is
                // a fixed entry label.
                ChatListActivity.start(homeActivity, z, str, "首页入口");
                return Unit.INSTANCE;
            }
            case 4: {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomeActivity activity = (HomeActivity) this.target;
                Logger.log("[report event] eventId camera_click params null");
                MobclickAgent.onEvent(activity, "camera_click");
                MainActivity.start((HomeActivity) this.target);
                return Unit.INSTANCE;
            }
            case 5: {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomeActivity activity = (HomeActivity) this.target;
                Map params = MapsKt.mapOf(new Pair<>("module", "首页"));
                Logger.log("[report event] eventId ps_click params " + params);
                MobclickAgent.onEventObject(activity, "ps_click", params);
                // 1000 is the request code handed to the album launcher.
                PhotoAlbumActivity.companion.launch((HomeActivity) this.target, 1000);
                return Unit.INSTANCE;
            }
            case 6: {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomeActivity activity = (HomeActivity) this.target;
                Map params = MapsKt.mapOf(new Pair<>("module", "首页"));
                Logger.log("[report event] eventId emoji_module_click params " + params);
                MobclickAgent.onEventObject(activity, "emoji_module_click", params);
                EmojiProduceActivity.companion.start((HomeActivity) this.target);
                return Unit.INSTANCE;
            }
            case 7: {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The tab value and the pager page are set together: TOPIC goes with page 0 here,
                // and DISCUSSION with page 1 in branch 8.
                HomeActivity.getHomeViewModel((HomeActivity) this.target).currentTab.setValue(HomeTab.TOPIC);
                CustomSwipeViewPager customSwipeViewPager = (CustomSwipeViewPager) ((HomeActivity) this.target).getView(ViewIds.homeViewPager);
                Intrinsics.checkExpressionValueIsNotNull(customSwipeViewPager, "homeViewPager");
                customSwipeViewPager.setCurrentItem(0);
                return Unit.INSTANCE;
            }
            case 8: {
                Intrinsics.checkParameterIsNotNull(it, "it");
                HomeActivity.getHomeViewModel((HomeActivity) this.target).currentTab.setValue(HomeTab.DISCUSSION);
                CustomSwipeViewPager customSwipeViewPager2 = (CustomSwipeViewPager) ((HomeActivity) this.target).getView(ViewIds.homeViewPager);
                Intrinsics.checkExpressionValueIsNotNull(customSwipeViewPager2, "homeViewPager");
                customSwipeViewPager2.setCurrentItem(1);
                return Unit.INSTANCE;
            }
            default:
                throw null;
        }
    }

    public HomeClick(int i, Object obj) {
        super(1);
        this.branch = i;
        this.target = obj;
    }
}
