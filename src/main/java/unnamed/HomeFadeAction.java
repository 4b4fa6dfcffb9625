/*
 * Zero-argument actions that make one home-screen view fully transparent on the HomeActivity held
 * in target. Branch 0 sets the alpha of the fab container to 0, and branch 1 does the same for the
 * camera background image. Only alpha changes, so each view keeps its visibility and layout. Any
 * other branch throws a NullPointerException.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.init.ViewIds;

import com.netease.meowcam.ui.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeFadeAction extends Lambda<Unit> implements Function0<Unit> {
    public final int branch;
    public final Object target;

    @Override
    public final Unit invoke() {
        int branch2 = this.branch;
        if (branch2 != 0) {
            if (branch2 != 1) {
                throw null;
            }
            ImageView cameraBg = (ImageView) ((HomeActivity) this.target).getView(ViewIds.cameraBg);
            Intrinsics.checkExpressionValueIsNotNull(cameraBg, "cameraBg");
            cameraBg.setAlpha(0.0f);
            return Unit.INSTANCE;
        }
        ViewGroup fab = (ConstraintLayout) ((HomeActivity) this.target).getView(ViewIds.fab);
        Intrinsics.checkExpressionValueIsNotNull(fab, "fab");
        fab.setAlpha(0.0f);
        return Unit.INSTANCE;
    }

    public HomeFadeAction(int i, Object obj) {
        super(0);
        this.branch = i;
        this.target = obj;
    }
}
