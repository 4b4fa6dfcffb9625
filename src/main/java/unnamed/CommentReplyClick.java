/*
 * Handles clicks on a comment reply row by handing the stored reply and its position to a callback
 * on the holder's adapter. Branch 1 goes to the like callback and branch 0 to the delete callback.
 * The callback is read from the adapter at click time, not at construction.
 */
package unnamed;

import android.view.View;

import app.post.detail.CommentAdapter2;
import com.netease.meowcam.model.Comment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommentReplyClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object comment;
    public final Object extra;
    public final Object holder;
    public final int position;

    /**
     * Arguments arrive as branch, position, reply, extra, holder, which is not the field order, so
     * callers must pass the reply third and the holder last.
     */
    public CommentReplyClick(int branch, int i, Object comment, Object obj, Object holder) {
        super(1);
        this.branch = branch;
        this.position = i;
        this.comment = comment;
        this.extra = obj;
        this.holder = holder;
    }

    @Override
    public final Unit invoke(View obj) {
        int i = this.branch;
        if (i != 0) {
            // Any branch other than 0 or 1 ends here with a NullPointerException.
            if (i != 1) {
                throw null;
            }
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            Function2<Comment, Integer, Unit> function2 = ((CommentAdapter2.CommentHolder) this.holder).getAdapter().getLikeCallback();
            Comment comment = (Comment) this.comment;
            Intrinsics.checkNotNullExpressionValue(comment, "reply");
            function2.invoke(comment, Integer.valueOf(this.position));
            return Unit.INSTANCE;
        }
        View view2 = (View) obj;
        Intrinsics.checkNotNullParameter(view2, "it");
        Function2<Comment, Integer, Unit> function22 = ((CommentAdapter2.CommentHolder) this.holder).getAdapter().getDeleteCallback();
        Comment comment2 = (Comment) this.comment;
        Intrinsics.checkNotNullExpressionValue(comment2, "reply");
        function22.invoke(comment2, Integer.valueOf(this.position));
        return Unit.INSTANCE;
    }
}
