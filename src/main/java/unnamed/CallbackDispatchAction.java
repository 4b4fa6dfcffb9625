/*
 * Turns two nullable no-argument callbacks held by a MomentBoundaryCallback into one Kotlin
 * function. The index given at construction picks which field each invoke call reads and runs. The
 * owner is cast on every call, so it must be a MomentBoundaryCallback.
 */
package unnamed;

import app.dorlevik.MomentBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance runs one of the owner's optional callbacks, chosen by index.
public final class CallbackDispatchAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public CallbackDispatchAction(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        // Each field is read when invoke runs, so a callback set after construction is still used,
        // and a null field makes the call do nothing. The Boolean from canLoadMore is discarded.
        // An index other than 0 or 1 throws NullPointerException.
        switch (this.index) {
            case 0:
                Function0<Boolean> canLoadMore = ((MomentBoundaryCallback) this.owner).canLoadMore;
                if (canLoadMore != null) {
                    canLoadMore.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                Function0<Unit> initialLoader = ((MomentBoundaryCallback) this.owner).initialLoader;
                if (initialLoader != null) {
                    initialLoader.invoke();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
