/*
 * Handles clicks on and views of Notice items shown by a NoticeFragment, chosen by $id. Id 0 sends
 * a plain home_notice_click event, then a post_msg_click event whose category comes from the
 * notice's action type, and then hands the notice target's id to AppLinkHandler. Id 1 sends a
 * post_msg_view event with the same category, but only the first time a notice id is seen,
 * recording ids in the fragment's seenIds set. Every step needs the fragment to be attached, since
 * a null activity throws a NullPointerException.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.netease.meowcam.model.Notice;
import com.umeng.analytics.MobclickAgent;

import app.common.MapUtils;
import app.im.AppLinkHandler;
import app.log.Logger;
import app.cache.factory.NoticeFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class NoticeClickHandler extends Lambda<Unit> implements Function1<Notice, Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    /**
     * The NoticeFragment whose activity and seenIds set each case uses.
     */
    public final Object owner;

    @Override
    public final Unit invoke(Notice it) {
        String str;
        String str2;
        switch (this.$id) {
            case 0:
                // The activity is read again before each later step rather than reused, and any
                // read that returns null aborts the click with a NullPointerException after the
                // earlier events have already been sent.
                FragmentActivity activity = ((NoticeFragment) this.owner).getActivity();
                if (activity != null) {
                    String str3 = "home_notice_click";
                    // No params map is sent with this event, so the log line prints null for
                    // params.
                    Logger.logInfo("[report event] eventId " + str3 + " " + "params " + ((Map) null));
                    MobclickAgent.onEvent(activity, str3);
                    FragmentActivity activity2 = ((NoticeFragment) this.owner).getActivity();
                    if (activity2 != null) {
                        // Action types 1 and 2 map to the first category label, 3 through 9 to the
                        // second, and anything else, such as 0 or 10, to an empty string; for
                        // example, type 5 gives the second label.
                        switch (it.getActionType()) {
                            case 1:
                            case 2:
                                str2 = "话题";
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                str2 = "喵时光";
                                break;
                            default:
                                str2 = "";
                                break;
                        }
                        Map map2 = MapUtils.mapOf(new Pair<>("category", str2));
                        Logger.logInfo("[report event] eventId " + "post_msg_click" + " params " + map2);
                        MobclickAgent.onEventObject(activity2, "post_msg_click", map2);
                        FragmentActivity activity3 = ((NoticeFragment) this.owner).getActivity();
                        if (activity3 != null) {
                            // Navigation comes last, after both analytics events, and the notice's
                            // getTarget() must be non-null here.
                            AppLinkHandler.handleLink(activity3, it.getTarget().getId());
                            return Unit.INSTANCE;
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
            case 1:
                NoticeFragment fragment = (NoticeFragment) this.owner;
                // seenIds suppresses repeat view reports: a notice id already reported is skipped
                // on every later call, and in that case no activity is needed.
                if (!fragment.seenIds.contains(it.getNoticeId())) {
                    fragment.seenIds.add(it.getNoticeId());
                    FragmentActivity activity4 = fragment.getActivity();
                    if (activity4 != null) {
                        // This uses the same action-type-to-category mapping as id 0.
                        switch (it.getActionType()) {
                            case 1:
                            case 2:
                                str = "话题";
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                                str = "喵时光";
                                break;
                            default:
                                str = "";
                                break;
                        }
                        Map map3 = MapUtils.mapOf(new Pair<>("category", str));
                        Logger.logInfo("[report event] eventId " + "post_msg_view" + " params " + map3);
                        MobclickAgent.onEventObject(activity4, "post_msg_view", map3);
                    } else {
                        throw new NullPointerException();
                    }
                }
                return Unit.INSTANCE;
            default:
                // Ids other than 0 and 1 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public NoticeClickHandler(int id, Object owner) {
        super(1);
        this.$id = id;
        this.owner = owner;
    }
}
