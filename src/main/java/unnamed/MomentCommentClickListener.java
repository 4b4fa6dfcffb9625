/*
 * Passes a tap on a comment reply to the delete callback or the like callback of the adapter
 * behind the view holder, along with the reply and its list position.
 */
package unnamed;

import android.view.View;

import app.dorlevik.review.PostCommentAdapter;

import com.netease.meowcam.model.MomentComment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MomentCommentClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * 0 calls the delete callback and 1 the like callback; any other value throws a
     * NullPointerException.
     */
    public final int branch;
    public final int position;
    /**
     * Cast to MomentComment and passed as the reply in both branches.
     */
    public final Object owner;
    public final Object payload;
    /**
     * Cast to PostCommentAdapter.CommentViewHolder. Its adapter's callback fields are read at
     * click time, not at construction.
     */
    public final Object holder;

    @Override
    public final Unit invoke(View input) {
        switch (branch) {
            case 0: {
                View view = (View) input;
                Intrinsics.checkParameterIsNotNull(view, "it");
                Function2<MomentComment, Integer, Unit> deleteCallback = ((PostCommentAdapter.CommentViewHolder) holder).adapter.deleteCallback;
                MomentComment reply = (MomentComment) owner;
                Intrinsics.checkExpressionValueIsNotNull(reply, "reply");
                // position is boxed to Integer because Function2 takes object arguments; the value
                // is the one captured at construction.
                deleteCallback.invoke(reply, Integer.valueOf(position));
                return Unit.INSTANCE;
            }
            case 1: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                Function2<MomentComment, Integer, Unit> likeCallback = ((PostCommentAdapter.CommentViewHolder) holder).adapter.likeCallback;
                MomentComment reply = (MomentComment) owner;
                Intrinsics.checkExpressionValueIsNotNull(reply, "reply");
                likeCallback.invoke(reply, Integer.valueOf(position));
                return Unit.INSTANCE;


            }

            default:
                throw null;
        }
    }

    public MomentCommentClickListener(int branch, int position, Object owner, Object payload, Object holder) {
        super(1);
        this.branch = branch;
        this.position = position;
        this.owner = owner;
        this.payload = payload;
        this.holder = holder;
    }
}
