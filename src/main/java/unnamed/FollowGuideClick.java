/*
 * Zero-argument callbacks for a pet follow guide, with branch choosing the action on the
 * PetGuideListener held in target. Branch 0 opens the pet's timeline from the listener's fragment
 * and then reports a miao_fo_guide_click event with action "关注". Branch 1 only reports the same
 * event with action "取消". Each report is written to the Logger and sent through MobclickAgent with
 * the fragment's activity. That activity must be attached, or a NullPointerException is thrown.
 */
package unnamed;

import kotlin.collections.MapsKt;

import androidx.fragment.app.FragmentActivity;

import app.dorlevik.home.DorleVikFragment;
import app.dorlevik.home.PetGuideListener;
import app.log.Logger;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class FollowGuideClick extends Lambda<Unit> implements Function0<Unit> {
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke() {
        int branch2 = this.branch;
        if (branch2 != 0) {
            if (branch2 != 1) {
                throw null;
            }
            FragmentActivity activity = ((PetGuideListener) this.target).fragment.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // The map built by mapOf is copied into a HashMap, and that HashMap is what gets
            // logged and handed to onEventObject.
            HashMap params = new HashMap<>(MapsKt.mapOf(new Pair<>("action", "取消")));
            Logger.log("[report event] eventId miao_fo_guide_click params " + params);
            MobclickAgent.onEventObject(activity, "miao_fo_guide_click", params);
            return Unit.INSTANCE;
        }
        PetGuideListener petGuideListener = (PetGuideListener) this.target;
        // The timeline is opened before the activity is fetched for the report, so navigation does
        // not depend on the check below.
        DorleVikFragment.openPetTimeline(petGuideListener.fragment, petGuideListener.pet.getId());
        FragmentActivity activity2 = ((PetGuideListener) this.target).fragment.getActivity();
        if (activity2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
        HashMap params2 = new HashMap<>(MapsKt.mapOf(new Pair<>("action", "关注")));
        Logger.log("[report event] eventId miao_fo_guide_click params " + params2);
        MobclickAgent.onEventObject(activity2, "miao_fo_guide_click", params2);
        return Unit.INSTANCE;
    }

    public FollowGuideClick(int i, Object obj) {
        super(0);
        this.branch = i;
        this.target = obj;
    }
}
