/*
 * Click handler for an EmojiCustomizeFragment held in target, where id chooses which of the
 * fragment's optional callbacks runs. Id 0 runs firstAction, id 1 runs secondAction, and id 2 pops
 * the fragment and then runs closeAction. A callback field that is null is skipped, and a null
 * clicked View fails the Kotlin null check before any work is done.
 */
package unnamed;

import android.view.View;

import app.emoji.produce.EmojiCustomizeFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallbackClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // Which of the merged click handlers this instance runs
    public final int id;
    /**
     * Cast to EmojiCustomizeFragment in every branch. The callback fields are read at click time,
     * so values assigned after this handler is built still take effect.
     */
    public final Object target;

    public CallbackClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                } else if (view == null) {
                    // checkParameterIsNotNull throws for the null view, so the throw after it is
                    // never reached; every branch in this file is guarded the same way.
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    throw null;
                } else {
                    ((EmojiCustomizeFragment) this.target).popFragment();
                    // The fragment is popped even when closeAction is null; when closeAction is
                    // set, it is read and run after the pop.
                    Function0<Unit> action = ((EmojiCustomizeFragment) this.target).closeAction;
                    if (action != null) {
                        action.invoke();
                    }
                    return Unit.INSTANCE;
                }
            } else if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            } else {
                Function0<Unit> action = ((EmojiCustomizeFragment) this.target).secondAction;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            throw null;
        } else {
            Function0<Unit> action = ((EmojiCustomizeFragment) this.target).firstAction;
            if (action != null) {
                action.invoke();
            }
            return Unit.INSTANCE;
        }
    }
}
