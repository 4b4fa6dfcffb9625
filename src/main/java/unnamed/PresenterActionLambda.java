/*
 * Zero-argument actions on a MomentCommentBoundaryCallback. Kind 0 invokes its hasMoreProvider and
 * kind 1 its retryAction, each read from the owner at call time. Any other kind throws a
 * NullPointerException.
 */
package unnamed;

import app.dorlevik.review.MomentCommentBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PresenterActionLambda extends Lambda<Unit> implements Function0<Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke() {
      int i = this.kind;
      if (i != 0) {
         if (i == 1) {
            ((MomentCommentBoundaryCallback) this.owner).retryAction.invoke();
            return Unit.INSTANCE;
         }
         throw null;
      } else {
         ((MomentCommentBoundaryCallback) this.owner).hasMoreProvider.invoke();
         return Unit.INSTANCE;
      }
   }

   public PresenterActionLambda(int i, Object obj) {
      super(0);
      this.kind = i;
      this.owner = obj;
   }
}
