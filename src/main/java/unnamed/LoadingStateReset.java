package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Callback bound to a root View that holds loadingAnim and albumCover. Both kinds hide
 * loadingAnim, and only kind 1 also resets the cover. Other kinds throw NullPointerException.
 */
public final class LoadingStateReset extends d0.y.c.k implements d0.y.b.a<d0.r> {
    // Selects which of the merged callbacks runs
    public final int kind;
    public final Object target;

    public LoadingStateReset(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.a
    public final d0.r a() {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim)).e();
                LottieAnimationView lottieAnimationView = (LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim);
                d0.y.c.j.b(lottieAnimationView, "loadingAnim");
                d0.y.c.j.f(lottieAnimationView, "$this$gone");
                // 8 is View.GONE, so the animation also gives up its layout space instead of only
                // turning invisible.
                lottieAnimationView.setVisibility(8);
                ((ImageView) ((View) this.target).findViewById(com.netease.meowcam.R.id.albumCover)).setBackgroundResource(com.netease.meowcam.R.drawable.default_pic_bg);
                return d0.r.a;
            }
            throw null;
        }
        ((LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim)).e();
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) ((View) this.target).findViewById(com.netease.meowcam.R.id.loadingAnim);
        d0.y.c.j.b(lottieAnimationView2, "loadingAnim");
        d0.y.c.j.f(lottieAnimationView2, "$this$gone");
        lottieAnimationView2.setVisibility(8);
        return d0.r.a;
    }
}
