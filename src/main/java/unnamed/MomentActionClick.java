package unnamed;

import android.view.View;

import app.feed.like.TimelineAdapter.DoubleImageHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.meowcam.model.TimelineMoment;

/**
 * Click handlers for a DoubleImageHolder row that pass the bound TimelineMoment to one of the
 * adapter's listeners. Kinds 0 and 1 are photos, kind 2 is the moment, and kind 3 is detail with a
 * fixed label. Other kinds throw NullPointerException.
 */
public final class MomentActionClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object moment;
    public final Object target;

    public MomentActionClick(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.target = obj;
        this.moment = obj2;
    }

    @Override // d0.y.b.l
    public final d0.r d(View view) {
        int i = this.kind;
        if (i == 0) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView = ((DoubleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView, "likeAnim");
            // All four branches run this likeAnimView check before notifying a listener, so any
            // new kind should do the same.
            if (lottieAnimationView.i()) {
                ((DoubleImageHolder) this.target).likeAnimView.e();
            }
            ((DoubleImageHolder) this.target).adapter.photoClickListener.q((TimelineMoment) this.moment, 0);
            return d0.r.a;
        } else if (i == 1) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView2 = ((DoubleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView2, "likeAnim");
            if (lottieAnimationView2.i()) {
                ((DoubleImageHolder) this.target).likeAnimView.e();
            }
            ((DoubleImageHolder) this.target).adapter.photoClickListener.q((TimelineMoment) this.moment, 1);
            return d0.r.a;
        } else if (i == 2) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView3 = ((DoubleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView3, "likeAnim");
            if (lottieAnimationView3.i()) {
                ((DoubleImageHolder) this.target).likeAnimView.e();
            }
            ((DoubleImageHolder) this.target).adapter.momentClickListener.d((TimelineMoment) this.moment);
            return d0.r.a;
        } else if (i == 3) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView4 = ((DoubleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView4, "likeAnim");
            if (lottieAnimationView4.i()) {
                ((DoubleImageHolder) this.target).likeAnimView.e();
            }
            ((DoubleImageHolder) this.target).adapter.detailClickListener.q((TimelineMoment) this.moment, "当日描述");
            return d0.r.a;
        } else {
            throw null;
        }
    }
}
