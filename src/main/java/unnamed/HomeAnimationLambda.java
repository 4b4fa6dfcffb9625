/*
 * Animator update callback for HomeActivity that fades a view in as the animation runs. Kind 0
 * drives the fab layout and kind 1 the cameraBg image, each setting alpha to the animated
 * fraction. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.init.ViewIds;

import com.netease.meowcam.ui.home.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeAnimationLambda extends Lambda<Unit> implements Function1<ValueAnimator, Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke(ValueAnimator valueAnimator) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(valueAnimator, "it");
         // The view is looked up again on every frame through getView, and a null result fails the
         // check below.
         ConstraintLayout constraintLayout = (ConstraintLayout) ((HomeActivity) this.owner).getView(ViewIds.fab);
         Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "fab");
         // Alpha follows the fraction directly, e.g. a quarter of the way through gives alpha
         // 0.25, reaching fully opaque at fraction 1.0.
         constraintLayout.setAlpha(valueAnimator.getAnimatedFraction());
      } else if (i == 1) {
         Intrinsics.checkParameterIsNotNull(valueAnimator, "it");
         ImageView imageView = (ImageView) ((HomeActivity) this.owner).getView(ViewIds.cameraBg);
         Intrinsics.checkExpressionValueIsNotNull(imageView, "cameraBg");
         imageView.setAlpha(valueAnimator.getAnimatedFraction());
      } else {
         throw null;
      }

      return Unit.INSTANCE;
   }

   public HomeAnimationLambda(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
