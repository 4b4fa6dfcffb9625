/*
 * Zero-argument callback that forwards to the SubCommentBoundaryCallback stored on a
 * MomentViewModel held in target. Id 0 invokes the callback's hasMore function and id 1 its
 * retryAction. The field is read on each invoke, so it only has to be assigned before the lambda
 * runs, not before it is built.
 */
package unnamed;

import app.dorlevik.MomentViewModel;
import app.main.core.ui.cattime.comment.SubCommentBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubCommentCallbackInvoker extends Lambda<Unit> implements Function0<Unit> {
    // Which of the merged lambdas this instance runs
    public final int id;
    public final Object target;

    public SubCommentCallbackInvoker(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else {
                SubCommentBoundaryCallback callback = ((MomentViewModel) this.target).subCommentCallback;
                if (callback != null) {
                    callback.retryAction.invoke();
                    return Unit.INSTANCE;
                }
                // A null subCommentCallback throws UninitializedPropertyAccessException naming
                // subCommentCallback; the retry is not attempted.
                Intrinsics.throwUninitializedPropertyAccessException("subCommentCallback");
                throw null;
            }
        } else {
            SubCommentBoundaryCallback callback = ((MomentViewModel) this.target).subCommentCallback;
            if (callback != null) {
                callback.hasMore.invoke();
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("subCommentCallback");
            throw null;
        }
    }
}
