/*
 * Handles three actions on a follow application shown in FollowApplyListActivity, chosen by the
 * branch number fixed at construction. Branch 0 reports a click event to Umeng analytics and then
 * dismisses the application through the activity's view model. Branch 1 either shows a toast or
 * opens the applicant's guest page, and then asks the list to refresh. Branch 2 reports a view
 * event at most once per application id. The activity is shared state: this code reads and changes
 * its view model and its recordFollowIds collection.
 */
package unnamed;

import com.netease.meowcam.model.FollowApply;
import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.model.User;
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity;
import com.netease.meowcam.ui.im.FollowApplyListActivity;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseActivity;
import app.log.Logger;

import app.common.CoroutineUtils;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class FollowApplyClickListener extends Lambda<Unit> implements Function1<FollowApply, Unit> {
    /**
     * Chooses the action that invoke runs: 0 dismisses, 1 opens, 2 records a view. It is set only
     * by the constructor.
     */
    public final int branch;
    /**
     * Held as Object and cast to FollowApplyListActivity in every branch, so any other type fails
     * with a ClassCastException when invoke runs.
     */
    public final Object activity;

    @Override
    public final Unit invoke(FollowApply input) {
        switch (branch) {
            case 0: {
                FollowApply it = (FollowApply) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                FollowApplyListActivity activity = (FollowApplyListActivity) this.activity;
                // The category comes from getTypeText(true), while the action and source labels
                // are fixed strings.
                Map params = CoroutineUtils.mapOfPairs(
                        new Pair<String, String>("category", it.getTypeText(true)),
                        new Pair<String, String>("action", "关"),
                        new Pair<String, String>("from", "总列表页"));
                Intrinsics.checkParameterIsNotNull(activity, "context");
                Intrinsics.checkParameterIsNotNull("follow_msg_click", "eventId");
                Logger.logInfo("[report event] eventId follow_msg_click params " + params);
                MobclickAgent.onEventObject(activity, "follow_msg_click", params);
                FollowApplyListActivity.getViewModel((FollowApplyListActivity) this.activity).dismissFollowApply(it);
                return Unit.INSTANCE;
            }

            case 1: {
                FollowApply it = (FollowApply) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                User user = it.getApplyUser();
                // Only an applicant who exists and reports zero pets gets the toast. A null
                // applicant falls through to the guest page with an empty user id and nickname.
                if (user != null && user.getHasPets() == 0) {
                    ((FollowApplyListActivity) this.activity).showToastDefault("ta还木有添加喵时光哦～", 1);
                } else {
                                        FollowApplyListActivity activity2 = (FollowApplyListActivity) this.activity;
                    User user2 = it.getApplyUser();
                    String str = "";
                    // A missing user or a missing id both become the empty string. For example, an
                    // applicant with id "42" and no nickname starts the guest page with "42" and
                    // "".
                    String userId = user2 == null ? null : user2.getUserId();
                    if (userId == null) {
                        userId = str;
                    }
                    User user3 = it.getApplyUser();
                    String nickname = user3 == null ? null : user3.getNickname();
                    if (nickname == null) {
                        nickname = str;
                    }
                    PetInfo appliedPet = it.getAppliedPet();
                    // The pet id stays null when no pet is attached; 0 and the final label are
                    // passed as they are.
                    DorleVikGuestActivity.Companion.start(activity2, userId, nickname, appliedPet == null ? null : appliedPet.getPetId(), 0, "关注");
                }
                // Runs after either outcome, so the list is asked to refresh even when only the
                // toast was shown.
                FollowApplyListActivity.getViewModel((FollowApplyListActivity) this.activity).getRefreshTrigger().setValue(true);
                return Unit.INSTANCE;
            }

            case 2: {
                FollowApply it = (FollowApply) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                FollowApplyListActivity activity1 = (FollowApplyListActivity) this.activity;
                // recordFollowIds makes the view report fire once per id. The first call for id 7
                // adds 7 and sends the event; a later call for 7 does nothing.
                if (!activity1.recordFollowIds.contains(it.getId())) {
                    activity1.recordFollowIds.add(it.getId());
                    // Uses getTypeText(false) here, whereas the click event in branch 0 uses true.
                    String category = it.getTypeText(false);
                    Map params1 = CoroutineUtils.mapOfPairs(new Pair<String, String>("category", category), new Pair<String, String>("from", "总列表页"));
                    Intrinsics.checkParameterIsNotNull(activity1, "context");
                    Intrinsics.checkParameterIsNotNull("follow_msg_view", "eventId");
                    Logger.logInfo("[report event] eventId follow_msg_view params " + params1);
                    MobclickAgent.onEventObject(activity1, "follow_msg_view", params1);
                }
                return Unit.INSTANCE;

            }

            default: {
                // Reached for any branch other than 0 to 2; throwing null raises a
                // NullPointerException.
                throw null;

            }
        }
    }

    public FollowApplyClickListener(int branch, Object activity) {
        super(1);
        this.branch = branch;
        this.activity = activity;
    }
}
