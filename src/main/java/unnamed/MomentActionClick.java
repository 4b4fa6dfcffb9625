/*
 * Handles four clicks on a two-image timeline row held by a DoubleImageHolder. Every branch first
 * cancels the row's like animation if it is still running, then passes the moment to a callback on
 * the holder's adapter: momentClickCallback with an index of 0 or 1, commentClickCallback, or
 * moreClickCallback with a fixed label. The adapter owns all the callbacks, so this class only
 * decides which one fires and with what argument. Kinds outside 0 to 3 throw a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.feed.like.TimelineAdapter.DoubleImageHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.meowcam.model.TimelineMoment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MomentActionClick extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object moment;
    /**
     * The constructor's first object argument becomes target and the second becomes moment, so
     * callers must pass the holder before the TimelineMoment.
     */
    public final Object target;

    public MomentActionClick(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.target = obj;
        this.moment = obj2;
    }

    @Override
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView = ((DoubleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "likeAnim");
            // Cancelling before the callback means no like animation is left running once the
            // callback takes over; when none is running, nothing is cancelled.
            if (lottieAnimationView.isAnimating()) {
                ((DoubleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((DoubleImageHolder) this.target).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 0);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView2 = ((DoubleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "likeAnim");
            if (lottieAnimationView2.isAnimating()) {
                ((DoubleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((DoubleImageHolder) this.target).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 1);
            return Unit.INSTANCE;
        } else if (i == 2) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView3 = ((DoubleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView3, "likeAnim");
            if (lottieAnimationView3.isAnimating()) {
                ((DoubleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((DoubleImageHolder) this.target).adapter.commentClickCallback.invoke((TimelineMoment) this.moment);
            return Unit.INSTANCE;
        } else if (i == 3) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView4 = ((DoubleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView4, "likeAnim");
            if (lottieAnimationView4.isAnimating()) {
                ((DoubleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((DoubleImageHolder) this.target).adapter.moreClickCallback.invoke((TimelineMoment) this.moment, "当日描述");
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
