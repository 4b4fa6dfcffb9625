/*
 * Animator update listener that slides the titleUpload view of a DorleVikFragment vertically by up
 * to 10 dp. Kind 0 moves it from 10 dp back to 0 as the animation runs, and kind 1 moves it from 0
 * to 10 dp. Any other kind throws a NullPointerException. The dp value is converted to pixels on
 * every frame, which throws a NullPointerException if the fragment has no activity at that moment.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.init.ViewIds;
import app.dorlevik.home.DorleVikFragment;
import app.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class TitleUploadAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final Object owner;

   @Override
   public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      int i = this.kind;
      if (i != 0) {
         if (i == 1) {
            FrameLayout titleUpload = (FrameLayout) ((DorleVikFragment) this.owner).findViewCached(ViewIds.titleUpload);
            // Kind 1 skips the frame when the view is missing, while kind 0 fails its null check
            // instead.
            if (titleUpload != null) {
               FragmentActivity fragmentActivity = ((DorleVikFragment) this.owner).getActivity();
               if (fragmentActivity != null) {
                  Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity!!");
                  Intrinsics.checkParameterIsNotNull(fragmentActivity, "context");
                  float f = DensityUtils.dpToPx(fragmentActivity, 10);
                  Intrinsics.checkExpressionValueIsNotNull(valueAnimator, "it");
                  // The offset grows with the fraction, e.g. at 0.3 with 10 dp equal to 30 px it
                  // is 9 px.
                  titleUpload.setTranslationY(f * valueAnimator.getAnimatedFraction());
               } else {
                  Intrinsics.throwNpe();
                  throw null;
               }
            }
         } else {
            throw null;
         }
      } else {
         FrameLayout titleUpload = (FrameLayout) ((DorleVikFragment) this.owner).findViewCached(ViewIds.titleUpload);
         Intrinsics.checkExpressionValueIsNotNull(titleUpload, "titleUpload");
         FragmentActivity fragmentActivity = ((DorleVikFragment) this.owner).getActivity();
         if (fragmentActivity != null) {
            Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity!!");
            Intrinsics.checkParameterIsNotNull(fragmentActivity, "context");
            float f = DensityUtils.dpToPx(fragmentActivity, 10);
            Intrinsics.checkExpressionValueIsNotNull(valueAnimator, "it");
            // The offset shrinks as the fraction rises: at 0 it is the full 10 dp and at 1 it is
            // 0.
            titleUpload.setTranslationY(f * (1 - valueAnimator.getAnimatedFraction()));
         } else {
            Intrinsics.throwNpe();
            throw null;
         }
      }
   }

   public TitleUploadAnimatorListener(int i, Object obj) {
      this.kind = i;
      this.owner = obj;
   }
}
