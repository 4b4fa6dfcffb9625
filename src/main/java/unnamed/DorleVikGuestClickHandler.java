/*
 * Both branches check the clicked view for null before touching the activity cast from target, so
 * a null view throws before anything closes or opens. Beyond that check, the view itself is never
 * used.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity;
import com.netease.meowcam.ui.im.ChatListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles clicks on the guest cat-time screen: action 0 closes it, 1 opens the chat list. target
 * must be a DorleVikGuestActivity; any other action throws a NullPointerException.
 */
public final class DorleVikGuestClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int action;
   public final Object target;

   public DorleVikGuestClickHandler(int action, Object target) {
      super(1);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke(View arg) {
      int action = this.action;
      if (action != 0) {
         if (action != 1) {
            throw null;
         } else {
            Intrinsics.checkParameterIsNotNull((View)arg, "it");
            DorleVikGuestActivity activity = (DorleVikGuestActivity)this.target;
            // Opens the chat list from this activity, passing false as the flag, the activity's
            // getMUserId() value, and a fixed source label string.
            ChatListActivity.start(
               activity, false, activity.getMUserId(), "喵时光客态顶部"
            );
            return Unit.INSTANCE;
         }
      } else {
         Intrinsics.checkParameterIsNotNull((View)arg, "it");
         ((DorleVikGuestActivity)this.target).finish();
         return Unit.INSTANCE;
      }
   }
}
