/*
 * Handles clicks on a single-image timeline row. It first stops the row's like animation if it is
 * playing, then forwards the moment to a callback on the row's adapter. Branches 0 and 2 run the
 * same steps and call momentClickCallback with the moment and 0, while branch 1 calls
 * commentClickCallback with the moment alone. The holder and moment are captured at construction,
 * so the handler must be rebuilt when the row is bound to another moment.
 */
package unnamed;

import android.view.View;

import app.feed.like.TimelineAdapter;
import com.airbnb.lottie.LottieAnimationView;
import com.netease.meowcam.model.TimelineMoment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LikeMomentClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object holder;
    public final Object moment;

    public LikeMomentClick(int branch, Object holder, Object moment) {
        super(1);
        this.branch = branch;
        this.holder = holder;
        this.moment = moment;
    }

    @Override
    public final Unit invoke(View obj) {
        int i = this.branch;
        if (i == 0) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            // A null likeAnimView fails the check below before any callback runs.
            LottieAnimationView lottieAnimationView = ((TimelineAdapter.SingleImageHolder) this.holder).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "likeAnim");
            // cancelAnimation runs only while the animation is playing, so a finished or idle
            // animation is left as it is before the callback fires.
            if (lottieAnimationView.isAnimating()) {
                ((TimelineAdapter.SingleImageHolder) this.holder).likeAnimView.cancelAnimation();
            }
            ((TimelineAdapter.SingleImageHolder) this.holder).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 0);
            return Unit.INSTANCE;
        } else if (i == 1) {
            View view2 = (View) obj;
            Intrinsics.checkNotNullParameter(view2, "it");
            LottieAnimationView lottieAnimationView2 = ((TimelineAdapter.SingleImageHolder) this.holder).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "likeAnim");
            if (lottieAnimationView2.isAnimating()) {
                ((TimelineAdapter.SingleImageHolder) this.holder).likeAnimView.cancelAnimation();
            }
            ((TimelineAdapter.SingleImageHolder) this.holder).adapter.commentClickCallback.invoke((TimelineMoment) this.moment);
            return Unit.INSTANCE;
        } else if (i == 2) {
            View view3 = (View) obj;
            Intrinsics.checkNotNullParameter(view3, "it");
            LottieAnimationView lottieAnimationView3 = ((TimelineAdapter.SingleImageHolder) this.holder).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView3, "likeAnim");
            if (lottieAnimationView3.isAnimating()) {
                ((TimelineAdapter.SingleImageHolder) this.holder).likeAnimView.cancelAnimation();
            }
            ((TimelineAdapter.SingleImageHolder) this.holder).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 0);
            return Unit.INSTANCE;
        } else {
            // Branch values outside 0 to 2 throw a NullPointerException.
            throw null;
        }
    }
}
