/*
 * Runs one of two no-argument callbacks on a view holding a Lottie loading animation. Both stop
 * the loadingAnim animation and hide it, and kind 1 also resets the albumCover image to the
 * default picture background. Views are looked up by id on each use rather than kept. Other kinds
 * throw a NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public final class LoadingStateReset extends Lambda<Unit> implements Function0<Unit> {
    // Selects which of the merged callbacks runs
    public final int kind;
    /**
     * Cast to View in both branches. It must contain loadingAnim, and for kind 1 also albumCover.
     */
    public final Object target;

    public LoadingStateReset(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim)).cancelAnimation();
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim);
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "loadingAnim");
                Intrinsics.checkNotNullParameter(lottieAnimationView, "$this$gone");
                // 8 is View.GONE, so the animation view stops taking up layout space as well as
                // disappearing.
                lottieAnimationView.setVisibility(8);
                ((ImageView) ((View) this.target).findViewById(com.netease.meowcam.R.id.albumCover)).setBackgroundResource(com.netease.meowcam.R.drawable.default_pic_bg);
                return Unit.INSTANCE;
            }
            throw null;
        }
        ((LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim)).cancelAnimation();
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim);
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView2, "loadingAnim");
        Intrinsics.checkNotNullParameter(lottieAnimationView2, "$this$gone");
        lottieAnimationView2.setVisibility(8);
        return Unit.INSTANCE;
    }
}
