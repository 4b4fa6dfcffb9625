/*
 * Animator update listener that slides the DiscussionFragment's titleDiscuss image vertically over
 * a 10dp distance, chosen by $id. Id 0 moves it from 10dp down to 0 as the animated fraction goes
 * from 0 to 1. Id 1 moves it from 0 to 10dp and skips the update when the cached view is null.
 * Both need the fragment to be attached, since a null activity throws a NullPointerException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.init.ViewIds;
import app.topic.detail.DiscussionFragment;
import app.util.DensityUtils;

public final class TitleDiscussAnimListener implements ValueAnimator.AnimatorUpdateListener {
    // selects which of the merged listeners runs
    public final int $id;
    public final Object this$0;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.$id) {
            case 0:
                ImageView imageView = (ImageView) ((DiscussionFragment) this.this$0).getCachedView(ViewIds.titleDiscuss);
                FragmentActivity activity = ((DiscussionFragment) this.this$0).getActivity();
                if (activity == null) {
                    throw new NullPointerException();
                }
                float offsetY = DensityUtils.dp2px(activity, 10);
                // At fraction 0.25 with offsetY of 30px (10dp at 3x density), the view sits at (1
                // - 0.25) * 30 = 22.5px, and at fraction 1 it reaches 0.
                imageView.setTranslationY((1 - animation.getAnimatedFraction()) * offsetY);
                return;
            case 1:

                ImageView imageView2 = (ImageView) ((DiscussionFragment) this.this$0).getCachedView(ViewIds.titleDiscuss);
                if (imageView2 != null) {
                    FragmentActivity activity2 = ((DiscussionFragment) this.this$0).getActivity();
                    if (activity2 == null) {
                        throw new NullPointerException();
                    }
                    float offsetY2 = DensityUtils.dp2px(activity2, 10);
                    // This mirrors id 0: at fraction 0.25 and 30px the view sits at 7.5px,
                    // reaching the full offset at fraction 1.
                    imageView2.setTranslationY(animation.getAnimatedFraction() * offsetY2);
                }
                return;

            default:
                // Ids other than 0 and 1 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public TitleDiscussAnimListener(int id, Object thisRef) {
        this.$id = id;
        this.this$0 = thisRef;
    }
}
