/*
 * Zero-argument actions on a TopicViewModel. Kind 0 clears the view model's seenIds, clears the
 * pending loader's postIds and refills it from the cleared seenIds, so both lists end up empty,
 * then posts null to isError. Kinds 1, 2 and 3 call the pending loader's canLoadMore, retryAction
 * and refreshAction, throwing a NullPointerException when no loader is pending. Any other kind
 * throws a NullPointerException.
 */
package unnamed;

import app.topic.ui.RecPostBoundaryCallback;
import app.topic.ui.TopicViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class PostIdsUpdateLambda extends Lambda<Unit> implements Function0<Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke() {
      int i = this.kind;
      if (i != 0) {
         if (i == 1) {
            // The loader is read from the view model at call time, so a loader set after this
            // lambda was built is still used.
            RecPostBoundaryCallback loader = ((TopicViewModel) this.owner).pendingLoader;
            if (loader == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            loader.canLoadMore.invoke();
            return Unit.INSTANCE;
         } else if (i == 2) {
            RecPostBoundaryCallback loader = ((TopicViewModel) this.owner).pendingLoader;
            if (loader == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            loader.retryAction.invoke();
            return Unit.INSTANCE;
         } else if (i == 3) {
            RecPostBoundaryCallback loader = ((TopicViewModel) this.owner).pendingLoader;
            if (loader == null) {
               Intrinsics.throwNpe();
               throw null;
            }
            loader.refreshAction.invoke();
            return Unit.INSTANCE;
         } else {
            throw null;
         }
      } else {
         ((TopicViewModel) this.owner).seenIds.clear();
         // Kind 0 skips the list reset when no loader is pending instead of throwing like kinds 1
         // to 3, and still posts to isError.
         RecPostBoundaryCallback recPostBoundaryCallback = ((TopicViewModel) this.owner).pendingLoader;
         if (recPostBoundaryCallback != null) {
            ArrayList<String> seenIds = ((TopicViewModel) this.owner).seenIds;
            Intrinsics.checkParameterIsNotNull(seenIds, "postIds");
            ArrayList<String> postIds = recPostBoundaryCallback.postIds;
            if (postIds != null) {
               postIds.clear();
            }

            // seenIds was cleared just above, so this addAll adds nothing and postIds stays empty.
            ArrayList<String> refilledIds = recPostBoundaryCallback.postIds;
            if (refilledIds != null) {
               refilledIds.addAll(seenIds);
            }
         }

         ((TopicViewModel) this.owner).isError().setValue(null);
         return Unit.INSTANCE;
      }
   }

   public PostIdsUpdateLambda(int i, Object obj) {
      super(0);
      this.kind = i;
      this.owner = obj;
   }
}
