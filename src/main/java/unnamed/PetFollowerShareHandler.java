/*
 * Click handler for a PetFollowerActivity with two actions chosen by $id: 0 acts as a back button
 * by calling onBackPressed, and 1 opens a share dialog for the activity's pet. The share path
 * first reports a miao_catshare_view analytics event with a fixed source label. It then builds a
 * ShareUrlDialog through newPetInstance and shows it on the activity's support fragment manager
 * under the tag share.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.cattime.follow.PetFollowerActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.MapUtils;
import app.base.BaseDialogFragment;
import app.log.Logger;
import app.share.dialog.ShareUrlDialog;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class PetFollowerShareHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the merged click handlers runs
    public final int $id;
    public final Object this$0;

    @Override
    public final Unit invoke(View it) {
        String str;
        switch (this.$id) {
            case 0:
                ((PetFollowerActivity) this.this$0).onBackPressed();
                return Unit.INSTANCE;
            case 1:
                PetFollowerActivity petFollowerActivity = (PetFollowerActivity) this.this$0;
                Map map = MapUtils.mapOf(new Pair<>("from", "粉丝列表页"));
                Logger.logInfo("[report event] eventId " + "miao_catshare_view" + " params " + map);
                MobclickAgent.onEventObject(petFollowerActivity, "miao_catshare_view", map);
                PetFollowerActivity petFollowerActivity2 = (PetFollowerActivity) this.this$0;
                str = petFollowerActivity2.getPetId();
                // The pet id is read from the activity at click time, and the same source label
                // sent as the event's from parameter is passed as the last argument.
                BaseDialogFragment inst = ShareUrlDialog.Companion.newPetInstance(petFollowerActivity2, 2, str, "粉丝列表页");
                inst.show(((PetFollowerActivity) this.this$0).getSupportFragmentManager(), "share");
                return Unit.INSTANCE;
            default:
                // Ids other than 0 and 1 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public PetFollowerShareHandler(int id, Object activity) {
        super(1);
        this.$id = id;
        this.this$0 = activity;
    }
}
