/*
 * Resets a GifViewHolder's loading views: the animation is cancelled and both anim and placeView
 * are set to GONE. Kind 1 additionally shows errorView.
 */
package unnamed;

import android.view.View;

import app.dorlevik.review.CatGalleryAdapter.GifViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewStateUpdater extends Lambda<Unit> implements Function0<Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;
    public final Object extra;

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0) {
            ((GifViewHolder) this.target).anim.cancelAnimation();
            // The animation is cancelled first and then anim is hidden, with visibility 8 meaning
            // GONE.
            View view = ((GifViewHolder) this.target).anim;
            Intrinsics.checkExpressionValueIsNotNull(view, "anim");
            Intrinsics.checkParameterIsNotNull(view, "$this$gone");
            view.setVisibility(8);
            View view2 = ((GifViewHolder) this.target).placeView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "placeView");
            Intrinsics.checkParameterIsNotNull(view2, "$this$gone");
            view2.setVisibility(8);
            return Unit.INSTANCE;
        } else if (i == 1) {
            ((GifViewHolder) this.target).anim.cancelAnimation();
            View view3 = ((GifViewHolder) this.target).anim;
            Intrinsics.checkExpressionValueIsNotNull(view3, "anim");
            Intrinsics.checkParameterIsNotNull(view3, "$this$gone");
            view3.setVisibility(8);
            View view4 = ((GifViewHolder) this.target).placeView;
            Intrinsics.checkExpressionValueIsNotNull(view4, "placeView");
            Intrinsics.checkParameterIsNotNull(view4, "$this$gone");
            view4.setVisibility(8);
            // Only kind 1 sets errorView to VISIBLE (0); kind 0 leaves it as it was.
            View view5 = ((GifViewHolder) this.target).errorView;
            Intrinsics.checkExpressionValueIsNotNull(view5, "errorView");
            Intrinsics.checkParameterIsNotNull(view5, "$this$visible");
            view5.setVisibility(0);
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public ViewStateUpdater(int i, Object obj, Object obj2) {
        super(0);
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }
}
