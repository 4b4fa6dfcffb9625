/*
 * Runs one of two actions stored on the sub-comment boundary callback of a PostViewModel: canRetry
 * for kind 0 and retryAction for kind 1. That callback must already be set on the view model
 * before invoke is called.
 */
package unnamed;

import app.post.detail.PostViewModel;
import app.post.detail.SubCommentBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubCommentLoadAction extends Lambda<Unit> implements Function0<Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.kind;
        if (i == 0) {
            // The field is read on each call, so a callback replaced later is the one used.
            SubCommentBoundaryCallback subCommentBoundaryCallback = ((PostViewModel) this.target).subCommentBoundaryCallback;
            if (subCommentBoundaryCallback != null) {
                subCommentBoundaryCallback.canRetry.invoke();
                return Unit.INSTANCE;
            }
            // An unset callback throws UninitializedPropertyAccessException, and neither action
            // runs.
            Intrinsics.throwUninitializedPropertyAccessException("subCommentBoundaryCallback");
            throw null;
        } else if (i == 1) {
            // Kind 1 reads the same field and has the same precondition.
            SubCommentBoundaryCallback subCommentBoundaryCallback = ((PostViewModel) this.target).subCommentBoundaryCallback;
            if (subCommentBoundaryCallback != null) {
                subCommentBoundaryCallback.retryAction.invoke();
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("subCommentBoundaryCallback");
            throw null;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public SubCommentLoadAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
