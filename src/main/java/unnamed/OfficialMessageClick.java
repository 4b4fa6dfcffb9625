/*
 * Callbacks for the notice list fragment held in target. Branch 0 reads the unread count of the
 * system recent contact from the fragment's adapter, reports home_official_message_click with
 * whether that count is above zero, and opens the chat screen for "system". Branch 1, only while a
 * user is logged in, hides the empty-state container and then runs the notice listing's refresh
 * function. Branch 0 needs the fragment attached to an activity and throws a NullPointerException
 * otherwise.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import app.cache.factory.NoticeAdapter;
import app.cache.factory.NoticeFragment;
import app.common.CoroutineUtils;
import app.init.ViewIds;
import app.log.Logger;
import app.net.Session;
import app.repository.Listing;

import com.netease.meowcam.ui.im.ChatActivity;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class OfficialMessageClick extends Lambda<Unit> implements Function0<Unit> {
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke() {
        int branch2 = this.branch;
        // Stays 0 when the adapter or its recent contact is missing, so the event then reports
        // "无".
        int unreadCount = 0;
        if (branch2 != 0) {
            if (branch2 != 1) {
                throw null;
            }
            // With no loginInfo, nothing is done at all, and the empty view is left as it was.
            if (Session.loginInfo != null) {
                // requireView throws if the fragment has no view, so this branch must only run
                // after the view is created.
                View emptyView = (NestedScrollView) ((NoticeFragment) this.target).requireView().findViewById(ViewIds.emptyViewContainer);
                Intrinsics.checkExpressionValueIsNotNull(emptyView, "emptyViewContainer");
                emptyView.setVisibility(View.GONE);
                Listing listing = ((NoticeFragment) this.target).getNoticeSource();
                if (listing != null) {
                    // Either the listing or its refresh function may be null; in that case the
                    // empty view is still hidden but no reload starts.
                    Function0 refresh = listing.getRefresh();
                    if (refresh != null) {
                        refresh.invoke();
                    }
                }
            }
            return Unit.INSTANCE;
        }
        NoticeAdapter noticeAdapter = ((NoticeFragment) this.target).getAdapter();
        if (noticeAdapter != null) {
            RecentContact systemRecent = noticeAdapter.getRecentContact();
            if (systemRecent != null) {
                unreadCount = systemRecent.getUnreadCount();
            }
        }
        FragmentActivity activity = ((NoticeFragment) this.target).getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Map params = CoroutineUtils.mapOf(new Pair<>("unread_count", unreadCount > 0 ? "有" : "无"));
        Logger.log("[report event] eventId home_official_message_click params " + params);
        MobclickAgent.onEventObject(activity, "home_official_message_click", params);
        // The activity is fetched and checked a second time, for the chat launch.
        FragmentActivity activity2 = ((NoticeFragment) this.target).getActivity();
        if (activity2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
        ChatActivity.Companion.start(activity2, "system");
        return Unit.INSTANCE;
    }

    public OfficialMessageClick(int i, Object obj) {
        super(0);
        this.branch = i;
        this.target = obj;
    }
}
