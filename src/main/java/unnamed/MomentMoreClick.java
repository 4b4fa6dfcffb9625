/*
 * Handles five clicks on a three-image timeline row held by a TripleImageHolder, using the same
 * pattern as the two-image handler: cancel a running like animation, then hand the moment to one
 * of the adapter's callbacks. Kinds 0 and 1 pass an index to momentClickCallback, kind 3 calls
 * commentClickCallback, and kind 4 calls moreClickCallback with a fixed label. Kind 2 depends on
 * whether the row's moreView is showing. Kinds outside 0 to 4 throw a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import app.feed.like.TimelineAdapter.TripleImageHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.meowcam.model.TimelineMoment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MomentMoreClick extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object moment;
    /**
     * Receives the holder, the first object passed to the constructor; moment receives the second.
     */
    public final Object target;

    public MomentMoreClick(int i, Object obj, Object obj2) {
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
            LottieAnimationView lottieAnimationView = ((TripleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "likeAnim");
            // If the animation is not running, nothing is cancelled and the callback still fires.
            if (lottieAnimationView.isAnimating()) {
                ((TripleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((TripleImageHolder) this.target).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 0);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView2 = ((TripleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "likeAnim");
            if (lottieAnimationView2.isAnimating()) {
                ((TripleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((TripleImageHolder) this.target).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 1);
            return Unit.INSTANCE;
        } else if (i == 2) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView3 = ((TripleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView3, "likeAnim");
            if (lottieAnimationView3.isAnimating()) {
                ((TripleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            TextView textView = ((TripleImageHolder) this.target).moreView;
            Intrinsics.checkNotNullExpressionValue(textView, "more");
            // 0 is View.VISIBLE. When moreView is visible, the click goes to moreClickCallback
            // with a label. When it is invisible or gone, momentClickCallback gets index 2,
            // following the 0 and 1 of kinds 0 and 1.
            if (textView.getVisibility() == 0) {
                ((TripleImageHolder) this.target).adapter.moreClickCallback.invoke((TimelineMoment) this.moment, "更多图片");
            } else {
                ((TripleImageHolder) this.target).adapter.momentClickCallback.invoke((TimelineMoment) this.moment, 2);
            }
            return Unit.INSTANCE;
        } else if (i == 3) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView4 = ((TripleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView4, "likeAnim");
            if (lottieAnimationView4.isAnimating()) {
                ((TripleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((TripleImageHolder) this.target).adapter.commentClickCallback.invoke((TimelineMoment) this.moment);
            return Unit.INSTANCE;
        } else if (i == 4) {
            Intrinsics.checkNotNullParameter(view, "it");
            LottieAnimationView lottieAnimationView5 = ((TripleImageHolder) this.target).likeAnimView;
            Intrinsics.checkNotNullExpressionValue(lottieAnimationView5, "likeAnim");
            if (lottieAnimationView5.isAnimating()) {
                ((TripleImageHolder) this.target).likeAnimView.cancelAnimation();
            }
            ((TripleImageHolder) this.target).adapter.moreClickCallback.invoke((TimelineMoment) this.moment, "当日描述");
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
