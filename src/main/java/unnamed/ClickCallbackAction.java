/*
 * Adapts the boundary callback's two stored actions to the Function0 shape, casting target only
 * when invoked, so a wrong type surfaces at call time.
 */
package unnamed;

import app.follow.pet.boundary.FollowingPetBoundaryCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback for a FollowingPetBoundaryCallback. Kind 0 runs retryFailed and
 * kind 1 runs resetAction.
 */
public final class ClickCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke() {
        int i = this.kind;
        // The action field is read at call time, so a later reassignment on the callback is picked
        // up.
        if (i == 0) {
            ((FollowingPetBoundaryCallback) this.target).retryFailed.invoke();
            return Unit.INSTANCE;
        } else if (i == 1) {
            ((FollowingPetBoundaryCallback) this.target).resetAction.invoke();
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public ClickCallbackAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.target = obj;
    }
}
