/*
 * Wraps one of two calls on a PostViewModel's comment boundary callback as a no-argument function:
 * action 0 calls retry() and action 1 calls loadMore(). The callback field is read again on every
 * invoke, so a callback assigned after construction is still used.
 */
package unnamed;

import app.post.detail.CommentBoundaryCallback2;
import app.post.detail.PostViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommentBoundaryAction extends Lambda<Unit> implements Function0<Unit> {
   /**
    * Fixed at construction. Any value other than 0 or 1 makes invoke throw a NullPointerException.
    */
   public final int action;
   public final Object target;

   public CommentBoundaryAction(int action, Object target) {
      super(0);
      this.action = action;
      this.target = target;
   }

   @Override
   public final Unit invoke() {
      int action = this.action;
      if (action != 0) {
         if (action != 1) {
            throw null;
         } else {
            CommentBoundaryCallback2 callback = ((PostViewModel)this.target).commentBoundaryCallback;
            // If the callback was never assigned, this throws UninitializedPropertyAccessException
            // instead of failing later on a bare null dereference.
            if (callback == null) {
               Intrinsics.throwUninitializedPropertyAccessException("commentBoundaryCallback");
               throw null;
            }
            callback.loadMore();
            return Unit.INSTANCE;
         }
      } else {
         CommentBoundaryCallback2 callback = ((PostViewModel)this.target).commentBoundaryCallback;
         if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commentBoundaryCallback");
            throw null;
         }
         callback.retry();
         return Unit.INSTANCE;
      }
   }
}
