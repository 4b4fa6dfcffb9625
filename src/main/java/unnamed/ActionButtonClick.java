/*
 * Each click casts target to DorleVikCardView when the click happens, not at construction, so a
 * wrong receiver type fails only on the first click. The branch is fixed for the object's lifetime
 * by kind.
 */
package unnamed;

import android.view.View;

import app.dorlevik.DorleVikCardView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Button handlers for DorleVikCardView. Each kind runs its callback, with none for kind 3, and then
 * starts hideAnimator, so the card hides after every action.
 */
public final class ActionButtonClick extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    /**
     * Held as Object and cast on every invoke, so that cast is the only type check the card gets.
     */
    public final Object target;

    @Override
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            // A null view throws here, before any callback or animation runs.
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((DorleVikCardView) this.target).onCreateCatClick.invoke();
            ((DorleVikCardView) this.target).hideAnimator.start();
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((DorleVikCardView) this.target).onVisitClick.invoke();
            ((DorleVikCardView) this.target).hideAnimator.start();
            return Unit.INSTANCE;
        } else if (i == 2) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            DorleVikCardView dorleVikCardView = (DorleVikCardView) this.target;
            // followingTotal is read at click time, so the callback gets the card's current count
            // rather than one captured when the handler was built.
            dorleVikCardView.onAllFollowingClick.invoke(dorleVikCardView.followingTotal);
            ((DorleVikCardView) this.target).hideAnimator.start();
            return Unit.INSTANCE;
        } else if (i == 3) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            ((DorleVikCardView) this.target).hideAnimator.start();
            return Unit.INSTANCE;
        } else {
            // throw null raises a NullPointerException for any kind outside 0 to 3.
            throw null;
        }
    }

    public ActionButtonClick(int i, Object obj) {
        // Arity 1 matches the single View argument of Function1.
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
