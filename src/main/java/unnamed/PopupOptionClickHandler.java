/*
 * Handles a click on one option of a PopupWindow. It dismisses the window first, then calls the
 * callback with the option's index, which equals action (0, 1 or 2). Any other action throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PopupOptionClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int action;
   public final Object callback;
   public final Object popupWindow;

   /**
    * The arguments arrive as popupWindow, then callback. Both are typed Object, so swapping them
    * compiles but fails with ClassCastException on the first click.
    */
   public PopupOptionClickHandler(int action, Object popupWindow, Object callback) {
      super(1);
      this.action = action;
      this.popupWindow = popupWindow;
      this.callback = callback;
   }

   @Override
   public final Unit invoke(View arg) {
      int action = this.action;
      Unit result;
      if (action != 0) {
         if (action != 1) {
            if (action != 2) {
               throw null;
            } else {
               Intrinsics.checkParameterIsNotNull((View)arg, "it");
               ((PopupWindow)this.popupWindow).dismiss();
               ((Function1)this.callback).invoke(2);
               result = Unit.INSTANCE;
            }
         } else {
            Intrinsics.checkParameterIsNotNull((View)arg, "it");
            ((PopupWindow)this.popupWindow).dismiss();
            ((Function1)this.callback).invoke(1);
            result = Unit.INSTANCE;
         }
      } else {
         Intrinsics.checkParameterIsNotNull((View)arg, "it");
         ((PopupWindow)this.popupWindow).dismiss();
         ((Function1)this.callback).invoke(0);
         result = Unit.INSTANCE;
      }

      return result;
   }
}
