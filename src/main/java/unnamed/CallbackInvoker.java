/*
 * Wraps the two callbacks of an EmojiBoundaryCallback2 as one no-argument function; the
 * constructor's index fixes which one each invoke call runs.
 */
package unnamed;

import app.emoji.produce.EmojiBoundaryCallback2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance runs one of the owner's callbacks, chosen by index.
public final class CallbackInvoker extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public CallbackInvoker(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        // Neither field is null-checked, so the chosen one must be set before invoke or the call
        // throws NullPointerException, as does any index other than 0 or 1.
        switch (this.index) {
            case 0:
                ((EmojiBoundaryCallback2) this.owner).isLoaderBusy.invoke();
                return Unit.INSTANCE;
            case 1:
                ((EmojiBoundaryCallback2) this.owner).retryAction.invoke();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
