/*
 * Supplies five shared no-op Function0 callbacks, one per $id from 0 to 4, and every one returns
 * Unit.INSTANCE and does nothing else.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * INSTANCE5 holds id 0 while INSTANCE to INSTANCE4 hold ids 1 to 4, so the suffix does not
     * match the id.
     */
    public static final EmptyAction INSTANCE5 = new EmptyAction(0);
    public static final EmptyAction INSTANCE = new EmptyAction(1);
    public static final EmptyAction INSTANCE2 = new EmptyAction(2);
    public static final EmptyAction INSTANCE3 = new EmptyAction(3);
    public static final EmptyAction INSTANCE4 = new EmptyAction(4);
    // selects which of the merged no-op callbacks this instance stands for
    public final int $id;

    @Override
    public final Unit invoke() {
        switch (this.$id) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
        }
        // Reached only with an id outside 0 to 4, which the public constructor allows, and throw
        // null then raises a NullPointerException.
        throw null;
    }

    public EmptyAction(int id) {
        super(0);
        this.$id = id;
    }
}
