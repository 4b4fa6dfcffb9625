package unnamed;

import android.content.Intent;
import android.widget.EditText;

import app.common.util.CoroutineUtils;
import app.log.Logger;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;
import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Comment handlers for PostDetailActivity. Kind 0 deletes, 1 replies inline, 2 opens
 * PostReplyActivity, 3 forwards to the view model and 4 opens a chat with the comment's author.
 * Other kinds throw NullPointerException.
 */
public final class CommentActionHandler2 extends d0.y.c.k implements d0.y.b.l<Comment, d0.r> {
    // Selects which of the merged comment handlers runs
    public final int kind;
    public final Object target;

    public CommentActionHandler2(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final d0.r d(Comment comment) {
        int i = this.kind;
        if (i == 0) {
            Comment comment2 = comment;
            d0.y.c.j.f(comment2, "comment");
            PostDetailActivity postDetailActivity = (PostDetailActivity) this.target;
            // The comment is stored before the event is reported and before showDeleteDialog runs,
            // so it is already in place when the dialog opens.
            postDetailActivity.currentComment = comment2;
            Map map = CoroutineUtils.singletonMapOf(new d0.j<>("type", "评论"));
            d0.y.c.j.f(postDetailActivity, "context");
            d0.y.c.j.f("post_detail_delete", "eventId");
            Logger.logInfo("[report event] eventId post_detail_delete params " + map);
            MobclickAgent.onEventObject(postDetailActivity, "post_detail_delete", map);
            ((PostDetailActivity) this.target).showDeleteDialog();
            return d0.r.a;
        } else if (i == 1) {
            Comment comment3 = comment;
            d0.y.c.j.f(comment3, "comment");
            PostDetailActivity postDetailActivity2 = (PostDetailActivity) this.target;
            Map map2 = CoroutineUtils.mapOf(new d0.j<>("element", "评论下"), new d0.j<>("path", "动态详情页"));
            d0.y.c.j.f(postDetailActivity2, "context");
            d0.y.c.j.f("post_commengt_click", "eventId");
            Logger.logInfo("[report event] eventId post_commengt_click params " + map2);
            MobclickAgent.onEventObject(postDetailActivity2, "post_commengt_click", map2);
            PostDetailActivity postDetailActivity3 = (PostDetailActivity) this.target;
            // The comment is stored and the hint changed before input mode 3 is set, and the
            // keyboard is shown last.
            postDetailActivity3.currentComment = comment3;
            EditText editText = (EditText) postDetailActivity3.findCachedViewById(com.netease.meowcam.R.id.inputContent);
            d0.y.c.j.b(editText, "inputContent");
            editText.setHint("写回复");
            ((PostDetailActivity) this.target).setInputMode(3);
            PostDetailActivity postDetailActivity4 = (PostDetailActivity) this.target;
            EditText editText2 = (EditText) postDetailActivity4.findCachedViewById(com.netease.meowcam.R.id.inputContent);
            d0.y.c.j.b(editText2, "inputContent");
            postDetailActivity4.showKeyboard(editText2);
            return d0.r.a;
        } else if (i == 2) {
            Comment comment4 = comment;
            d0.y.c.j.f(comment4, "comment");
            PostDetailActivity postDetailActivity5 = (PostDetailActivity) this.target;
            // currentComment is set even if the launch below fails because mPostId is null.
            postDetailActivity5.currentComment = comment4;
            String str = comment4.id;
            String str2 = postDetailActivity5.mPostId;
            // mPostId is required here. When it is null, nothing is launched and this branch does
            // not return normally.
            if (str2 != null) {
                int i2 = comment4.cate;
                d0.y.c.j.f(postDetailActivity5, "activity");
                d0.y.c.j.f(str, "commentId");
                d0.y.c.j.f(str2, "postId");
                Intent intent = new Intent(postDetailActivity5, PostReplyActivity.class);
                // The values reach PostReplyActivity under the extras comment_id, post_id and
                // post_cate, where post_cate is the int comment.cate.
                intent.putExtra("comment_id", str);
                intent.putExtra("post_id", str2);
                intent.putExtra("post_cate", i2);
                // The reply screen's result comes back to this activity's onActivityResult with
                // request code 1002.
                postDetailActivity5.startActivityForResult(intent, 1002);
                return d0.r.a;
            }
            d0.y.c.j.l("mPostId");
            throw null;
        } else if (i == 3) {
            Comment comment5 = comment;
            d0.y.c.j.f(comment5, "it");
            PostDetailActivity.getPostViewModel((PostDetailActivity) this.target).onCommentAction(comment5);
            return d0.r.a;
        } else if (i == 4) {
            Comment comment6 = comment;
            d0.y.c.j.f(comment6, "it");
            // comment.user must be non-null, or reading its id throws NullPointerException. The
            // entry-point label and the arguments false and 2 are passed through unchanged.
            ChatListActivity.Companion.start(ChatListActivity.Companion, (PostDetailActivity) this.target, false, comment6.user.id, "动态评论区（包括评论详情页）", 2);
            return d0.r.a;
        } else {
            throw null;
        }
    }
}
