/*
 * Handles actions on a comment in the reply screen, with the PostReplyActivity passed in as the
 * owner. Branch 0 hands the comment to the activity's view model. Branch 1 opens ChatListActivity
 * for the comment author's user id. Branch 2 makes the comment the reply target and focuses the
 * input.
 */
package unnamed;

import android.widget.EditText;

import app.init.ViewIds;
import com.netease.meowcam.model.Comment;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostReplyCommentCallback extends Lambda<Unit> implements Function1<Comment, Unit> {
    public final int branch;
    public final Object activity;

    public PostReplyCommentCallback(int branch, Object activity) {
        super(1);
        this.branch = branch;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Comment obj) {
        int i = this.branch;
        if (i == 0) {
            Comment comment = (Comment) obj;
            Intrinsics.checkNotNullParameter(comment, "it");
            ((PostReplyActivity) this.activity).getViewModel().onCommentAction(comment);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Comment comment2 = (Comment) obj;
            Intrinsics.checkNotNullParameter(comment2, "it");
            // Passes false, a fixed string and 2 as the remaining start arguments. A comment whose
            // user is null fails here, before the chat opens.
            ChatListActivity.start((PostReplyActivity) this.activity, false, comment2.getUser().getUserId(), "\u52a8\u6001\u8bc4\u8bba\u533a\uff08\u5305\u62ec\u8bc4\u8bba\u8be6\u60c5\u9875\uff09", 2);
            return Unit.INSTANCE;
        } else if (i == 2) {
            Comment comment3 = (Comment) obj;
            Intrinsics.checkNotNullParameter(comment3, "comment");
            PostReplyActivity postReplyActivity = (PostReplyActivity) this.activity;
            // replyTarget is set before the hint changes and the keyboard opens, so the target is
            // already in place when the keyboard appears.
            postReplyActivity.replyTarget = comment3;
            EditText editText = (EditText) postReplyActivity.findViewById(ViewIds.inputContent);
            Intrinsics.checkNotNullExpressionValue(editText, "inputContent");
            editText.setHint("\u5199\u56de\u590d");
            PostReplyActivity postReplyActivity2 = (PostReplyActivity) this.activity;
            EditText editText2 = (EditText) postReplyActivity2.findViewById(ViewIds.inputContent);
            Intrinsics.checkNotNullExpressionValue(editText2, "inputContent");
            // The keyboard is shown for the same inputContent field whose hint was just changed.
            postReplyActivity2.showKeyboard(editText2);
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
