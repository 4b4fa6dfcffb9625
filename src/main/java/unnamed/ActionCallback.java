package unnamed;

import app.dorlevik.home.TodayCardBoundaryCallback2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a no-argument call to one of two functions held by the TodayCardBoundaryCallback2
 * owner. Branch 0 calls retryFailed and 1 calls retryAction.
 */
public final class ActionCallback extends Lambda<Unit> implements Function0<Unit> {
    public final int branch;
    public final Object owner;

    public ActionCallback(int branch, Object owner) {
        super(0);
        this.branch = branch;
        this.owner = owner;
    }

    @Override
    public final Unit invoke() {
        int i = this.branch;
        if (i == 0) {
            ((TodayCardBoundaryCallback2) this.owner).getRetryFailed().invoke();
            return Unit.INSTANCE;
        } else if (i == 1) {
            ((TodayCardBoundaryCallback2) this.owner).getRetryAction().invoke();
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
