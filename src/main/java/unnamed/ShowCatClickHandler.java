/*
 * Handles clicks on ShowCatActivity by action: 0 finishes the activity, while 1 and 2 pass an
 * index to the presenter's select. The index is one less than the action, so action 1 selects 0
 * and action 2 selects 1. Any other action throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.im.show_cat.ShowCatActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShowCatClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int action;
   public final Object target;

   public ShowCatClickHandler(int action, Object target) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke(View arg) {
      int action = this.action;
      if (action != 0) {
         Unit result;
         if (action != 1) {
            if (action != 2) {
               throw null;
            } else {
               Intrinsics.checkParameterIsNotNull((View)arg, "it");
               // The presenter is looked up through the static presenterOf on every click, not
               // held by this handler.
               ShowCatActivity.presenterOf((ShowCatActivity)this.target).presenter.select(1);
               result = Unit.INSTANCE;
            }
         } else {
            Intrinsics.checkParameterIsNotNull((View)arg, "it");
            ShowCatActivity.presenterOf((ShowCatActivity)this.target).presenter.select(0);
            result = Unit.INSTANCE;
         }

         return result;
      } else {
         Intrinsics.checkParameterIsNotNull((View)arg, "it");
         ((ShowCatActivity)this.target).finish();
         Unit result = Unit.INSTANCE;
         return result;
      }
   }
}
