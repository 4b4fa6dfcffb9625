/*
 * Dispatches a Comment chosen in PostDetailActivity to one of five actions selected by kind:
 * delete, reply inline, open the reply screen, forward to the view model, or open a chat with the
 * comment's author. Branches 0 and 1 write their event to the log and then to MobclickAgent before
 * acting. Each branch rejects a null comment first, and kinds outside 0 to 4 throw a
 * NullPointerException.
 */
package unnamed;

import android.content.Intent;
import android.widget.EditText;

import app.log.Logger;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;
import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommentActionHandler2 extends Lambda<Unit> implements Function1<Comment, Unit> {
    // Selects which of the merged comment handlers runs
    public final int kind;
    public final Object target;

    public CommentActionHandler2(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke(Comment comment) {
        int i = this.kind;
        if (i == 0) {
            Comment comment2 = comment;
            Intrinsics.checkNotNullParameter(comment2, "comment");
            PostDetailActivity postDetailActivity = (PostDetailActivity) this.target;
            // The comment is stored on the activity before showDeleteDialog runs, so it is already
            // in place when the dialog appears.
            postDetailActivity.pendingDeleteComment = comment2;
            Map map = MapsKt.mapOf(new Pair<>("type", "评论"));
            Intrinsics.checkNotNullParameter(postDetailActivity, "context");
            Intrinsics.checkNotNullParameter("post_detail_delete", "eventId");
            // The same event id and map are logged and then reported, so the log line mirrors
            // exactly what MobclickAgent receives.
            Logger.logInfo("[report event] eventId post_detail_delete params " + map);
            MobclickAgent.onEventObject(postDetailActivity, "post_detail_delete", map);
            ((PostDetailActivity) this.target).showDeleteDialog();
            return Unit.INSTANCE;
        } else if (i == 1) {
            Comment comment3 = comment;
            Intrinsics.checkNotNullParameter(comment3, "comment");
            PostDetailActivity postDetailActivity2 = (PostDetailActivity) this.target;
            // Unlike kind 0, this event carries two parameters, element and path, both fixed
            // labels.
            Map map2 = MapsKt.mapOf(new Pair<>("element", "评论下"), new Pair<>("path", "动态详情页"));
            Intrinsics.checkNotNullParameter(postDetailActivity2, "context");
            Intrinsics.checkNotNullParameter("post_commengt_click", "eventId");
            Logger.logInfo("[report event] eventId post_commengt_click params " + map2);
            MobclickAgent.onEventObject(postDetailActivity2, "post_commengt_click", map2);
            PostDetailActivity postDetailActivity3 = (PostDetailActivity) this.target;
            // replyTarget is set before the input is switched into mode 3, and the hint and
            // keyboard are applied to the same inputContent field, looked up twice.
            postDetailActivity3.replyTarget = comment3;
            EditText editText = (EditText) postDetailActivity3.findViewById(com.netease.meowcam.R.id.inputContent);
            Intrinsics.checkNotNullExpressionValue(editText, "inputContent");
            editText.setHint("写回复");
            ((PostDetailActivity) this.target).setInputMode(3);
            PostDetailActivity postDetailActivity4 = (PostDetailActivity) this.target;
            EditText editText2 = (EditText) postDetailActivity4.findViewById(com.netease.meowcam.R.id.inputContent);
            Intrinsics.checkNotNullExpressionValue(editText2, "inputContent");
            // The keyboard is opened only after the hint and input mode change, so the reply hint
            // is already showing when typing starts.
            postDetailActivity4.showKeyboard(editText2);
            return Unit.INSTANCE;
        } else if (i == 2) {
            Comment comment4 = comment;
            Intrinsics.checkNotNullParameter(comment4, "comment");
            PostDetailActivity postDetailActivity5 = (PostDetailActivity) this.target;
            // replyTarget is set even if the launch below fails because postId is null.
            postDetailActivity5.replyTarget = comment4;
            String str = comment4.getId();
            String str2 = postDetailActivity5.getPostId();
            // postId is required here. When it is null, nothing is launched and this branch does
            // not return normally.
            if (str2 != null) {
                int i2 = comment4.getCate();
                Intrinsics.checkNotNullParameter(postDetailActivity5, "activity");
                Intrinsics.checkNotNullParameter(str, "commentId");
                Intrinsics.checkNotNullParameter(str2, "postId");
                // The reply screen receives the comment id, the post id and the comment's cate.
                // Request code 1002 is the value the activity's result handling must match to
                // recognise this launch.
                Intent intent = new Intent(postDetailActivity5, PostReplyActivity.class);
                intent.putExtra("comment_id", str);
                intent.putExtra("post_id", str2);
                intent.putExtra("post_cate", i2);
                postDetailActivity5.startActivityForResult(intent, 1002);
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("postId");
            throw null;
        } else if (i == 3) {
            Comment comment5 = comment;
            Intrinsics.checkNotNullParameter(comment5, "it");
            ((PostDetailActivity) this.target).getViewModel().onCommentAction(comment5);
            return Unit.INSTANCE;
        } else if (i == 4) {
            Comment comment6 = comment;
            Intrinsics.checkNotNullParameter(comment6, "it");
            // comment.user is non-null. The
            // entry-point label and the arguments false and 2 are passed through unchanged.
            ChatListActivity.Companion.start((PostDetailActivity) this.target, false, comment6.getUser().getId(), "动态评论区（包括评论详情页）", 2);
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
