/*
 * A click on a TwoBtnDialog button first runs the optional action stored in extra and then
 * dismisses the dialog held in target. Kinds 0 and 1 do the same steps.
 */
package unnamed;

import android.view.View;

import app.dialog.TwoBtnDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogDismissClick extends Lambda<Unit> implements Function1<View, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;
    /**
     * An optional Function0. When it is null the click only dismisses, and it is cast on every
     * click.
     */
    public final Object extra;

    @Override
    public final Unit invoke(View view) {
        int i = this.kind;
        if (i == 0) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            // The action runs before dismiss is called; if it throws, the dialog is not dismissed.
            Function0 function0 = (Function0) this.extra;
            if (function0 != null) {
                function0.invoke();
            }
            ((TwoBtnDialog) this.target).dismiss();
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            Function0 function02 = (Function0) this.extra;
            if (function02 != null) {
                function02.invoke();
            }
            ((TwoBtnDialog) this.target).dismiss();
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public DialogDismissClick(int i, Object obj, Object obj2) {
        super(1);
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }
}
