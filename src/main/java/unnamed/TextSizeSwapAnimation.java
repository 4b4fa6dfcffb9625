/*
 * Runs one step of a tab change on the observer's activity, chosen by the branch fixed at
 * construction. Every view is fetched through activity.findView at the moment it is used, so
 * nothing is cached between calls. Cases 1 and 3 follow the same sequence, except that case 1
 * enlarges topic and case 3 enlarges discussion, while dorlevik shrinks in both. The two size
 * animators of a case start together with the same 300 ms duration, so they run side by side
 * rather than one after the other.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import app.dorlevik.home.TabChangeObserver;
import app.init.ViewIds;
import app.log.AnimatorEndCallback2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Tab-change step for the TabChangeObserver's activity. Cases 0 and 2 swap dorlevik for dorlevik3
 * only. Cases 1 and 3 also hide dorlevik2 and animate text sizes. Any other value throws a
 * NullPointerException.
 */
public final class TextSizeSwapAnimation extends Lambda<Unit> implements Function0<Unit> {
    public final int branch;
    /**
     * Cast to TabChangeObserver on every use, so an object of another type fails only when invoke
     * first reads it.
     */
    public final Object observer;

    public TextSizeSwapAnimation(int branch, Object observer) {
        super(0);
        this.branch = branch;
        this.observer = observer;
    }

    @Override
    public final Unit invoke() {
        // The branch is read once, and each case returns immediately without falling through.
        switch (this.branch) {
            case 0:
                // Hides dorlevik before showing dorlevik3. dorlevik2 and the text sizes are not
                // touched in this case.
                TextView textView = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik);
                Intrinsics.checkNotNullExpressionValue(textView, "dorlevik");
                textView.setVisibility(View.GONE);
                TextView textView2 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik3);
                Intrinsics.checkNotNullExpressionValue(textView2, "dorlevik3");
                textView2.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            case 1:
                // dorlevik2 is hidden first, then the same dorlevik and dorlevik3 swap as in case
                // 0 runs.
                TextView textView3 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik2);
                Intrinsics.checkNotNullExpressionValue(textView3, "dorlevik2");
                textView3.setVisibility(View.GONE);
                TextView textView4 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik);
                Intrinsics.checkNotNullExpressionValue(textView4, "dorlevik");
                textView4.setVisibility(View.GONE);
                TextView textView5 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik3);
                Intrinsics.checkNotNullExpressionValue(textView5, "dorlevik3");
                // dorlevik3 becomes visible before any animator starts, so the swap shows at once
                // while the sizes are still changing.
                textView5.setVisibility(View.VISIBLE);
                // From here the selected tab, topic, grows from textSizeNormal to textSizeSelected
                // while dorlevik shrinks the other way.
                TextView textView16 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.topic);
                Intrinsics.checkNotNullExpressionValue(textView16, "topic");
                TabChangeObserver tabChangeObserver3 = (TabChangeObserver) this.observer;
                // The "textSize" property is applied through TextView.setTextSize(float), which
                // treats the value as sp. With a normal size of 14 and a selected size of 18,
                // topic goes 14 to 18 and dorlevik goes 18 to 14.
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(textView16, "textSize", tabChangeObserver3.textSizeNormal, tabChangeObserver3.textSizeSelected);
                // Each animator gets its own listener built with null rather than sharing one.
                ofFloat3.addListener(new AnimatorEndCallback2(null));
                Intrinsics.checkNotNullExpressionValue(ofFloat3, "animator");
                // With the default accelerate-decelerate interpolator, the time midpoint is also
                // the value midpoint, so at 150 ms a 14 to 18 run reads 16 on both views.
                ofFloat3.setDuration(300L);
                // start is called right after setup, so the dorlevik animator below starts within
                // the same call and the two overlap fully.
                ofFloat3.start();
                TextView textView17 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik);
                Intrinsics.checkNotNullExpressionValue(textView17, "dorlevik");
                TabChangeObserver tabChangeObserver4 = (TabChangeObserver) this.observer;
                // From and to are swapped relative to the topic animator. This animator targets
                // the dorlevik view hidden above, and its size still ends at textSizeNormal.
                ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(textView17, "textSize", tabChangeObserver4.textSizeSelected, tabChangeObserver4.textSizeNormal);
                ofFloat4.addListener(new AnimatorEndCallback2(null));
                Intrinsics.checkNotNullExpressionValue(ofFloat4, "animator");
                ofFloat4.setDuration(300L);
                ofFloat4.start();
                return Unit.INSTANCE;
            case 2:
                // Same steps as case 0.
                TextView textView6 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik);
                Intrinsics.checkNotNullExpressionValue(textView6, "dorlevik");
                textView6.setVisibility(View.GONE);
                TextView textView7 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik3);
                Intrinsics.checkNotNullExpressionValue(textView7, "dorlevik3");
                textView7.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            case 3:
                // Matches case 1 step for step up to the animators.
                TextView textView8 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik2);
                Intrinsics.checkNotNullExpressionValue(textView8, "dorlevik2");
                textView8.setVisibility(View.GONE);
                TextView textView9 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik);
                Intrinsics.checkNotNullExpressionValue(textView9, "dorlevik");
                textView9.setVisibility(View.GONE);
                TextView textView10 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik3);
                Intrinsics.checkNotNullExpressionValue(textView10, "dorlevik3");
                textView10.setVisibility(View.VISIBLE);
                // discussion takes the place of topic as the tab that grows from textSizeNormal to
                // textSizeSelected.
                TextView textView11 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.discussion);
                Intrinsics.checkNotNullExpressionValue(textView11, "discussion");
                TabChangeObserver tabChangeObserver = (TabChangeObserver) this.observer;
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(textView11, "textSize", tabChangeObserver.textSizeNormal, tabChangeObserver.textSizeSelected);
                ofFloat.addListener(new AnimatorEndCallback2(null));
                Intrinsics.checkNotNullExpressionValue(ofFloat, "animator");
                ofFloat.setDuration(300L);
                ofFloat.start();
                TextView textView12 = (TextView) ((TabChangeObserver) this.observer).activity.findView(ViewIds.dorlevik);
                Intrinsics.checkNotNullExpressionValue(textView12, "dorlevik");
                TabChangeObserver tabChangeObserver2 = (TabChangeObserver) this.observer;
                // dorlevik shrinks from textSizeSelected back to textSizeNormal, in step with the
                // discussion animator started just above.
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(textView12, "textSize", tabChangeObserver2.textSizeSelected, tabChangeObserver2.textSizeNormal);
                ofFloat2.addListener(new AnimatorEndCallback2(null));
                Intrinsics.checkNotNullExpressionValue(ofFloat2, "animator");
                ofFloat2.setDuration(300L);
                ofFloat2.start();
                return Unit.INSTANCE;
            // Any branch outside 0 to 3 reaches this throw.
            default:
                throw null;
        }
    }
}
