/*
 * Click handlers for a PostReplyActivity's reply screen, six of them chosen by $id. Ids 0 and 2
 * clear replyTarget and reset a reply position with -1, and id 2 also reports a post_detail_delete
 * event. Id 1 clears replyTarget, resets the input hint and opens the keyboard on the inputContent
 * field. Id 3 goes back, id 4 submits the input text, hides the keyboard and reports
 * post_detail_comment_send, and id 5 only hides the keyboard.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import com.umeng.analytics.MobclickAgent;

import app.common.MapUtils;
import app.init.ViewIds;
import app.log.Logger;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class PostReplyClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the merged click handlers runs
    public final int $id;
    public final Object this$0;

    @Override
    public final Unit invoke(View it) {
        switch (this.$id) {
            case 0:
                PostReplyActivity postReplyActivity0 = (PostReplyActivity) this.this$0;
                postReplyActivity0.replyTarget = null;
                postReplyActivity0.clearReplyPosition(-1);
                return Unit.INSTANCE;
            case 1:
                PostReplyActivity postReplyActivity1 = (PostReplyActivity) this.this$0;
                postReplyActivity1.replyTarget = null;
                EditText editText = (EditText) postReplyActivity1.findViewById(ViewIds.inputContent);
                // With replyTarget just cleared, the hint goes back to the fixed reply prompt
                // before the keyboard opens on the same field.
                editText.setHint("写回复");
                PostReplyActivity postReplyActivity2 = (PostReplyActivity) this.this$0;
                EditText editText2 = (EditText) postReplyActivity2.findViewById(ViewIds.inputContent);
                postReplyActivity2.showKeyboard(editText2);
                return Unit.INSTANCE;
            case 2:
                PostReplyActivity replyActivity = (PostReplyActivity) this.this$0;
                replyActivity.replyTarget = null;
                // Unlike id 0, this calls updateReplyPosition rather than clearReplyPosition,
                // though both take -1.
                replyActivity.updateReplyPosition(-1);
                PostReplyActivity postReplyActivity = (PostReplyActivity) this.this$0;
                Map map = MapsKt.mapOf(new Pair<>("type", "评论"));
                Logger.logInfo("[report event] eventId " + "post_detail_delete" + " params " + map);
                MobclickAgent.onEventObject(postReplyActivity, "post_detail_delete", map);
                return Unit.INSTANCE;
            case 3:
                ((PostReplyActivity) this.this$0).onBackPressed();
                return Unit.INSTANCE;
            case 4:
                PostReplyActivity postReplyActivity3 = (PostReplyActivity) this.this$0;
                EditText editText3 = (EditText) postReplyActivity3.findViewById(ViewIds.inputContent);
                // The text is submitted before the keyboard is hidden and the event is sent, and
                // nothing here checks its length, so an empty field is submitted as an empty
                // string.
                postReplyActivity3.submitComment(editText3.getText().toString());
                PostReplyActivity keyboardActivity = (PostReplyActivity) this.this$0;
                keyboardActivity.hideKeyboard((EditText) keyboardActivity.findViewById(ViewIds.inputContent));
                PostReplyActivity postReplyActivity4 = (PostReplyActivity) this.this$0;
                Map map2 = MapsKt.mapOf(new Pair<>("type", "发送回复"));
                Logger.logInfo("[report event] eventId " + "post_detail_comment_send" + " params " + map2);
                MobclickAgent.onEventObject(postReplyActivity4, "post_detail_comment_send", map2);
                return Unit.INSTANCE;
            case 5:
                PostReplyActivity postReplyActivity5 = (PostReplyActivity) this.this$0;
                postReplyActivity5.hideKeyboard((EditText) postReplyActivity5.findViewById(ViewIds.inputContent));
                return Unit.INSTANCE;
            default:
                // Ids outside 0 to 5 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public PostReplyClickHandler(int id, Object activity) {
        super(1);
        this.$id = id;
        this.this$0 = activity;
    }
}
