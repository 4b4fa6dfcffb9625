/*
 * Dispatches seven click actions of a PostDetailActivity, chosen by the index given at
 * construction. They like the post from two places, hide the keyboard, go back, delete, open the
 * comment input, and send a comment. Most cases first clear the activity's replyTarget; as case 6
 * shows, a null target makes a send count as a comment rather than a reply. Each analytics event
 * is logged and then sent the same way. The clicked View is ignored, and all text input goes
 * through the activity's inputContent field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.init.ViewIds;
import app.log.Logger;
import com.netease.meowcam.R;
import com.netease.meowcam.model.Post;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

// One instance handles one click action of the post detail screen, chosen by index.
public final class PostDetailClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final Object owner;
    public final int index;

    public PostDetailClickHandler(int i, Object obj) {
        super(1);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke(View view) {
        // Default "sort" label for the events in cases 3 and 6. Those cases replace it only when
        // the post exists and has cate 1 (a discussion post).
        String str = "动态";
        switch (this.index) {
            case 0:
                PostDetailActivity postDetailActivity = (PostDetailActivity) this.owner;
                postDetailActivity.replyTarget = null;
                // The event below reads isLike after toggleLike has run, so its action label
                // reflects the post state at that moment.
                postDetailActivity.toggleLike(-1);
                PostDetailActivity postDetailActivity2 = (PostDetailActivity) this.owner;
                Post post = postDetailActivity2.post;
                if (post != null) {
                    // An isLike of 0 picks the first action string and any other value picks the
                    // second. Nothing is reported while the post has not loaded.
                    Map params = MapsKt.mapOf(new Pair[]{new Pair("topic_id", String.valueOf(post.getTopicId())), new Pair("path", "动态详情页"), new Pair("element", "评论栏点赞按钮"), new Pair("action", post.isLike() == 0 ? "点赞" : "取消点赞")});
                    Logger.logInfo("[report event] eventId " + "post_like" + " params " + params);
                    MobclickAgent.onEventObject(postDetailActivity2, "post_like", params);
                }
                return Unit.INSTANCE;
            case 1:
                PostDetailActivity postDetailActivity3 = (PostDetailActivity) this.owner;
                // Only hides the keyboard; the typed text stays in the field.
                postDetailActivity3.hideKeyboard((EditText) postDetailActivity3.findViewById(ViewIds.inputContent));
                return Unit.INSTANCE;
            case 2:
                ((PostDetailActivity) this.owner).onBackPressed();
                return Unit.INSTANCE;
            case 3:
                Post post2 = ((PostDetailActivity) this.owner).post;
                // A null post or any cate other than 1 keeps the default label.
                if (!(post2 == null || post2.getCate() != 1)) {
                    str = "贴子";
                }
                PostDetailActivity postDetailActivity4 = (PostDetailActivity) this.owner;
                postDetailActivity4.replyTarget = null;
                // The type value is fixed, and only sort varies with the post's cate.
                Map params2 = MapsKt.mapOf(new Pair[]{new Pair("type", "动态"), new Pair("sort", str)});
                Logger.logInfo("[report event] eventId " + "post_detail_delete" + " params " + params2);
                MobclickAgent.onEventObject(postDetailActivity4, "post_detail_delete", params2);
                ((PostDetailActivity) this.owner).deletePost();
                return Unit.INSTANCE;
            case 4:
                PostDetailActivity postDetailActivity5 = (PostDetailActivity) this.owner;
                postDetailActivity5.replyTarget = null;
                postDetailActivity5.setInputMode(3);
                PostDetailActivity postDetailActivity6 = (PostDetailActivity) this.owner;
                EditText editText = (EditText) postDetailActivity6.findViewById(ViewIds.inputContent);
                // The hint is reset to the post_detail_input_hint string every time, since
                // replyTarget has just been cleared.
                editText.setHint(((PostDetailActivity) this.owner).getString(R.string.post_detail_input_hint));
                PostDetailActivity postDetailActivity7 = (PostDetailActivity) this.owner;
                EditText editText2 = (EditText) postDetailActivity7.findViewById(ViewIds.inputContent);
                postDetailActivity7.showKeyboard(editText2);
                PostDetailActivity postDetailActivity8 = (PostDetailActivity) this.owner;
                Map params3 = MapsKt.mapOf(new Pair[]{new Pair("element", "动态下"), new Pair("path", "动态详情页")});
                Logger.logInfo("[report event] eventId " + "post_commengt_click" + " params " + params3);
                MobclickAgent.onEventObject(postDetailActivity8, "post_commengt_click", params3);
                return Unit.INSTANCE;
            case 5:
                PostDetailActivity postDetailActivity9 = (PostDetailActivity) this.owner;
                postDetailActivity9.replyTarget = null;
                postDetailActivity9.toggleLike(-1);
                PostDetailActivity postDetailActivity10 = (PostDetailActivity) this.owner;
                Post post3 = postDetailActivity10.post;
                if (post3 != null) {
                    // Same report as case 0 but with a different element label, so the two like
                    // buttons can be told apart in analytics.
                    Map params4 = MapsKt.mapOf(new Pair[]{new Pair("topic_id", String.valueOf(post3.getTopicId())), new Pair("path", "动态详情页"), new Pair("element", "动态下点赞按钮"), new Pair("action", post3.isLike() == 0 ? "点赞" : "取消点赞")});
                    Logger.logInfo("[report event] eventId " + "post_like" + " params " + params4);
                    MobclickAgent.onEventObject(postDetailActivity10, "post_like", params4);
                }
                return Unit.INSTANCE;
            case 6:
                Post post4 = ((PostDetailActivity) this.owner).post;
                if (!(post4 == null || post4.getCate() != 1)) {
                    str = "贴子";
                }
                PostDetailActivity postDetailActivity11 = (PostDetailActivity) this.owner;
                // The type is read before sendComment runs, so it reflects the reply target as it
                // stood when the user clicked.
                Map params5 = MapsKt.mapOf(new Pair[]{new Pair("type", postDetailActivity11.replyTarget == null ? "发送评论" : "发送回复"), new Pair("sort", str)});
                Logger.logInfo("[report event] eventId " + "post_detail_comment_send" + " params " + params5);
                MobclickAgent.onEventObject(postDetailActivity11, "post_detail_comment_send", params5);
                PostDetailActivity postDetailActivity12 = (PostDetailActivity) this.owner;
                EditText editText3 = (EditText) postDetailActivity12.findViewById(ViewIds.inputContent);
                // The text is passed on without any check in this handler, so an empty field is
                // sent as an empty string.
                postDetailActivity12.sendComment(editText3.getText().toString());
                PostDetailActivity postDetailActivity13 = (PostDetailActivity) this.owner;
                // The keyboard is hidden only after the send call returns.
                postDetailActivity13.hideKeyboard((EditText) postDetailActivity13.findViewById(ViewIds.inputContent));
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
