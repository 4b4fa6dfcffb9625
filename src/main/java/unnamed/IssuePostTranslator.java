/*
 * Animator update listener that slides the issuePost Lottie view of a TopicSquareFragment
 * vertically by up to 10 dp. Id 0 moves the view from the full offset back to zero as the animated
 * fraction goes from 0 to 1. Id 1 moves it from zero to the full offset. The dp value is converted
 * to pixels on every frame, using the fragment's activity. Id 0 requires both the view and the
 * activity, while id 1 skips the frame when the view is missing.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.init.ViewIds;
import app.topic.ui.TopicSquareFragment;
import app.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class IssuePostTranslator implements ValueAnimator.AnimatorUpdateListener {
    // Which of the merged listeners this instance runs
    public final int id;
    public final Object target;

    public IssuePostTranslator(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        LottieAnimationView lottieAnimationView;
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if ((lottieAnimationView = (LottieAnimationView) ((TopicSquareFragment) this.target).findCachedView(ViewIds.issuePost)) != null) {
                FragmentActivity activity = ((TopicSquareFragment) this.target).getActivity();
                if (activity != null) {
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    Intrinsics.checkParameterIsNotNull(activity, "context");
                    // Positive translationY moves the view down. For example, at fraction 0.5 with
                    // 10 dp converting to 30 px, the view sits 15 px below its resting position.
                    float offset = (float) DensityUtils.dpToPx(activity, 10);
                    Intrinsics.checkExpressionValueIsNotNull(valueAnimator, "it");
                    lottieAnimationView.setTranslationY(offset * 1.0f * valueAnimator.getAnimatedFraction());
                    return;
                }
                // With no activity this branch throws a NullPointerException, although a missing
                // issuePost view on the same branch is simply skipped.
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            LottieAnimationView issuePost = (LottieAnimationView) ((TopicSquareFragment) this.target).findCachedView(ViewIds.issuePost);
            Intrinsics.checkExpressionValueIsNotNull(issuePost, "issuePost");
            FragmentActivity activity = ((TopicSquareFragment) this.target).getActivity();
            // Unlike id 1, a missing view and a missing activity both raise an exception here.
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            Intrinsics.checkParameterIsNotNull(activity, "context");
            float offset = (float) DensityUtils.dpToPx(activity, 10);
            Intrinsics.checkExpressionValueIsNotNull(valueAnimator, "it");
            // Mirror of id 1: fraction 0 gives the full offset and fraction 1 brings translationY
            // back to 0. At fraction 0.25 with a 30 px offset, the view sits 22.5 px down.
            issuePost.setTranslationY((1.0f - valueAnimator.getAnimatedFraction()) * offset * 1.0f);
        }
    }
}
