/*
 * Opens ChatListActivity for the author of a stored comment, using the activity taken from a
 * PostReplyHeaderBinder. Branches 0 and 1 do the same thing, and the clicked view is only checked
 * for null.
 */
package unnamed;

import android.view.View;

import app.post.detail.PostReplyHeaderBinder;
import com.netease.meowcam.model.Comment;
import com.netease.meowcam.ui.im.ChatListActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareToChatClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object comment;
    public final Object holder;

    /**
     * Arguments are branch, holder, then comment. Both are cast on each click, so a wrong type
     * fails at click time.
     */
    public ShareToChatClick(int branch, Object holder, Object obj) {
        super(1);
        this.branch = branch;
        this.holder = holder;
        this.comment = obj;
    }

    @Override
    public final Unit invoke(View obj) {
        int i = this.branch;
        if (i == 0) {
            Intrinsics.checkNotNullParameter((View) obj, "<anonymous parameter 0>");
            String str = ((Comment) this.comment).getUser().getUserId();
            // Uses the four-argument start, passing false and a fixed string. A comment with a
            // null user fails here, before the chat opens.
            ChatListActivity.start(((PostReplyHeaderBinder) this.holder).getActivity(), false, str, "\u52a8\u6001\u8bc4\u8bba\u533a\uff08\u5305\u62ec\u8bc4\u8bba\u8be6\u60c5\u9875\uff09");
            return Unit.INSTANCE;
        } else if (i == 1) {
            Intrinsics.checkNotNullParameter((View) obj, "<anonymous parameter 0>");
            String str2 = ((Comment) this.comment).getUser().getUserId();
            ChatListActivity.start(((PostReplyHeaderBinder) this.holder).getActivity(), false, str2, "\u52a8\u6001\u8bc4\u8bba\u533a\uff08\u5305\u62ec\u8bc4\u8bba\u8be6\u60c5\u9875\uff09");
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
