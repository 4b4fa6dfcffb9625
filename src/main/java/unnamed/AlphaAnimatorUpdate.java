/*
 * Fades a home-screen view out as a ValueAnimator runs. Branch 0 drives the fab view and branch 1
 * the cameraBg view, and each is looked up on the HomeActivity owner on every update. Any other
 * branch throws a NullPointerException.
 */
package unnamed;

import android.animation.ValueAnimator;

import app.init.ViewIds;
import com.netease.meowcam.ui.home.HomeActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AlphaAnimatorUpdate extends Lambda<Unit> implements Function1<ValueAnimator, Unit> {
    public final int branch;
    public final Object owner;

    public AlphaAnimatorUpdate(int branch, Object owner) {
        super(1);
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(ValueAnimator obj) {
        int i = this.branch;
        if (i == 0) {
            ValueAnimator valueAnimator = (ValueAnimator) obj;
            // Alpha is the inverse of progress, so a fraction of 0.25 gives alpha 0.75, and the
            // view is fully transparent at the end.
            Intrinsics.checkNotNullParameter(valueAnimator, "it");
            ((HomeActivity) this.owner).getView(ViewIds.fab).setAlpha(1 - valueAnimator.getAnimatedFraction());
            return Unit.INSTANCE;
        } else if (i == 1) {
            ValueAnimator valueAnimator2 = (ValueAnimator) obj;
            Intrinsics.checkNotNullParameter(valueAnimator2, "it");
            ((HomeActivity) this.owner).getView(ViewIds.cameraBg).setAlpha(1 - valueAnimator2.getAnimatedFraction());
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
