/*
 * Three shared do-nothing callbacks for FollowApply. Each one checks that its argument is not null
 * and returns Unit.
 */
package unnamed;

import com.netease.meowcam.model.FollowApply;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FollowApplyNoOp extends Lambda<Unit> implements Function1<FollowApply, Unit> {
    /**
     * These are singletons for kinds 0, 1 and 2, and the class holds no other state, so one
     * instance serves every caller.
     */
    public static final FollowApplyNoOp FIRST = new FollowApplyNoOp(0);
    public static final FollowApplyNoOp SECOND = new FollowApplyNoOp(1);
    public static final FollowApplyNoOp THIRD = new FollowApplyNoOp(2);
    // Selects which body invoke() runs
    public final int kind;

    @Override
    public final Unit invoke(FollowApply followApply) {
        int i = this.kind;
        if (i == 0) {
            // A null argument still throws even though nothing else happens.
            Intrinsics.checkParameterIsNotNull(followApply, "it");
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkParameterIsNotNull(followApply, "it");
            return Unit.INSTANCE;
        } else if (i == 2) {
            Intrinsics.checkParameterIsNotNull(followApply, "it");
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0, 1 or 2 throws a NullPointerException.
            throw null;
        }
    }

    public FollowApplyNoOp(int i) {
        super(1);
        this.kind = i;
    }
}
