package unnamed;

import app.dorlevik.follow.PetFollowerBoundaryCallback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One Function0 class serves two callbacks. State 0 runs the owner's retryFailed and state 1 its
 * refreshAction. Any other state throws on invoke.
 */
public final class CleanupLambda extends Lambda<Unit> implements Function0<Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    public final Object owner;

    @Override
    public final Unit invoke() {
        switch (state) {
            case 0: return eliminate((PetFollowerBoundaryCallback2) owner);
            
            case 1: return clear((PetFollowerBoundaryCallback2) owner);
            
            default: throw null;
        }
    }

    private static Unit eliminate(final PetFollowerBoundaryCallback2 callback) {
        callback.retryFailed.invoke();
        return Unit.INSTANCE;
    }

    private static Unit clear(final PetFollowerBoundaryCallback2 callback) {
        callback.refreshAction.invoke();
        return Unit.INSTANCE;
    }

    public CleanupLambda(int id, Object handler) {
        // Arity 0 matches Function0.
        super(0);
        this.state = id;
        this.owner = handler;
    }
}
