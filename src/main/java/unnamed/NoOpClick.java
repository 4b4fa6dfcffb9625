/*
 * Does nothing on a click beyond rejecting a null view, and both branches behave the same.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpClick extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Shared instances for branches 0 and 1 let callers reuse one object instead of allocating one
     * per view.
     */
    public static final NoOpClick NOOP_FIRST = new NoOpClick(0);
    public static final NoOpClick NOOP_SECOND = new NoOpClick(1);
    public final int branch;

    public NoOpClick(int branch) {
        super(1);
        this.branch = branch;
    }

    @Override
    public final Unit invoke(View obj) {
        int i = this.branch;
        if (i == 0) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            return Unit.INSTANCE;
        } else if (i == 1) {
            View view2 = (View) obj;
            Intrinsics.checkNotNullParameter(view2, "it");
            return Unit.INSTANCE;
        } else {
            // Other branch values throw a NullPointerException.
            throw null;
        }
    }
}
