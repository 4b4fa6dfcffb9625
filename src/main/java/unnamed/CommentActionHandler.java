/*
 * Click handler for a CommentDialog that runs one of its two stored actions, chosen by $id: 0
 * invokes onLikeAction, and 1 marks the dialog as showing and then invokes onSubmitAction.
 */
package unnamed;

import android.view.View;

import app.dorlevik.CommentDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CommentActionHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the merged click handlers runs
    public final int $id;
    public final Object this$0;

    @Override
    public final Unit invoke(View it) {
        switch (this.$id) {
            case 1:
                CommentDialog commentDialog = (CommentDialog) this.this$0;
                // The flag is set before the submit action runs, so code inside onSubmitAction
                // already sees isShowing as true.
                commentDialog.isShowing = true;
                commentDialog.onSubmitAction.invoke();
                return Unit.INSTANCE;
            case 0:
                ((CommentDialog) this.this$0).onLikeAction.invoke();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public CommentActionHandler(int id, Object dialog) {
        super(1);
        this.$id = id;
        this.this$0 = dialog;
    }
}
