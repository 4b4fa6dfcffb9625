package unnamed;

import android.view.View;
import android.widget.TextView;

import app.feed.like.TimelineAdapter.TripleImageHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.meowcam.model.TimelineMoment;

/**
 * Click handlers for a TripleImageHolder row that pass the bound TimelineMoment to adapter
 * listeners. Kinds 0 and 1 are photos, kind 2 is the third image slot, kind 3 is the moment and
 * kind 4 is detail. Other kinds throw NullPointerException. These kind numbers differ from
 * MomentActionClick, where detail is kind 3.
 */
public final class MomentMoreClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    public final Object moment;
    public final Object target;

    public MomentMoreClick(int i, Object obj, Object obj2) {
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
            LottieAnimationView lottieAnimationView = ((TripleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView, "likeAnim");
            // Every branch runs this likeAnimView check before notifying a listener.
            if (lottieAnimationView.i()) {
                ((TripleImageHolder) this.target).likeAnimView.e();
            }
            ((TripleImageHolder) this.target).adapter.photoClickListener.q((TimelineMoment) this.moment, 0);
            return d0.r.a;
        } else if (i == 1) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView2 = ((TripleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView2, "likeAnim");
            if (lottieAnimationView2.i()) {
                ((TripleImageHolder) this.target).likeAnimView.e();
            }
            ((TripleImageHolder) this.target).adapter.photoClickListener.q((TimelineMoment) this.moment, 1);
            return d0.r.a;
        } else if (i == 2) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView3 = ((TripleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView3, "likeAnim");
            if (lottieAnimationView3.i()) {
                ((TripleImageHolder) this.target).likeAnimView.e();
            }
            TextView textView = ((TripleImageHolder) this.target).moreView;
            d0.y.c.j.b(textView, "more");
            // 0 is View.VISIBLE. When moreView shows, the third slot opens detail with its own
            // fixed label instead of photo 2. When moreView is INVISIBLE or GONE, position 2 is
            // reported as an ordinary photo click.
            if (textView.getVisibility() == 0) {
                ((TripleImageHolder) this.target).adapter.detailClickListener.q((TimelineMoment) this.moment, "更多图片");
            } else {
                ((TripleImageHolder) this.target).adapter.photoClickListener.q((TimelineMoment) this.moment, 2);
            }
            return d0.r.a;
        } else if (i == 3) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView4 = ((TripleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView4, "likeAnim");
            if (lottieAnimationView4.i()) {
                ((TripleImageHolder) this.target).likeAnimView.e();
            }
            ((TripleImageHolder) this.target).adapter.momentClickListener.d((TimelineMoment) this.moment);
            return d0.r.a;
        } else if (i == 4) {
            d0.y.c.j.f(view, "it");
            LottieAnimationView lottieAnimationView5 = ((TripleImageHolder) this.target).likeAnimView;
            d0.y.c.j.b(lottieAnimationView5, "likeAnim");
            if (lottieAnimationView5.i()) {
                ((TripleImageHolder) this.target).likeAnimView.e();
            }
            ((TripleImageHolder) this.target).adapter.detailClickListener.q((TimelineMoment) this.moment, "当日描述");
            return d0.r.a;
        } else {
            throw null;
        }
    }
}
