/*
 * Click handler for a MomentCommentReplyActivity held in target, where id selects one of six
 * actions on the reply screen. Ids 0, 1 and 2 set replyTarget to null before acting: id 0 then
 * clears the selection, id 1 sets the reply hint and shows the keyboard, and id 2 deletes. Id 3
 * goes back, id 4 sends the typed reply, and id 5 hides the keyboard. Send and delete also report
 * an analytics event through Logger and MobclickAgent.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.common.CoroutineUtils;
import app.init.ViewIds;
import app.log.Logger;

import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ReplyCommentClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    // Which of the merged click handlers this instance runs
    public final int id;
    /**
     * Always cast to MomentCommentReplyActivity, which must provide replyTarget, the inputContent
     * view and the keyboard helpers.
     */
    public final Object target;

    public ReplyCommentClickHandler(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                throw null;
                            } else if (view == null) {
                                Intrinsics.checkParameterIsNotNull(view, "it");
                                throw null;
                            } else {
                                MomentCommentReplyActivity activity = (MomentCommentReplyActivity) this.target;
                                // The inputContent lookup goes to hideKeyboard without the
                                // non-null check that the other branches perform.
                                activity.hideKeyboard((EditText) activity.findCachedView(ViewIds.inputContent));
                                return Unit.INSTANCE;
                            }
                        } else if (view == null) {
                            Intrinsics.checkParameterIsNotNull(view, "it");
                            throw null;
                        } else {
                            MomentCommentReplyActivity activity = (MomentCommentReplyActivity) this.target;
                            EditText editText = (EditText) activity.findCachedView(ViewIds.inputContent);
                            Intrinsics.checkExpressionValueIsNotNull(editText, "inputContent");
                            // The text goes to sendReply as it is, with no trimming or empty check
                            // here. The keyboard is then hidden and the send event reported,
                            // whatever sendReply did.
                            activity.sendReply(editText.getText().toString());
                            MomentCommentReplyActivity keyboardOwner = (MomentCommentReplyActivity) this.target;
                            keyboardOwner.hideKeyboard((EditText) keyboardOwner.findCachedView(ViewIds.inputContent));
                            MomentCommentReplyActivity eventContext = (MomentCommentReplyActivity) this.target;
                            // The event records a fixed type value, and the same map is both
                            // logged and sent.
                            Map map = CoroutineUtils.mapOf(new Pair<>("type", "发送回复"));
                            Logger.log("[report event] eventId post_detail_comment_send params " + map);
                            MobclickAgent.onEventObject(eventContext, "post_detail_comment_send", map);
                            return Unit.INSTANCE;
                        }
                    } else if (view == null) {
                        Intrinsics.checkParameterIsNotNull(view, "it");
                        throw null;
                    } else {
                        ((MomentCommentReplyActivity) this.target).onBackPressed();
                        return Unit.INSTANCE;
                    }
                } else if (view == null) {
                    Intrinsics.checkParameterIsNotNull(view, "it");
                    throw null;
                } else {
                    MomentCommentReplyActivity activity = (MomentCommentReplyActivity) this.target;
                    // replyTarget is cleared before deleteComment is called, so the delete runs
                    // with no reply target set; -1 is passed as given.
                    activity.replyTarget = null;
                    activity.deleteComment(-1);
                    MomentCommentReplyActivity eventContext = (MomentCommentReplyActivity) this.target;
                    Map map = CoroutineUtils.mapOf(new Pair<>("type", "评论"));
                    Logger.log("[report event] eventId post_detail_delete params " + map);
                    MobclickAgent.onEventObject(eventContext, "post_detail_delete", map);
                    return Unit.INSTANCE;
                }
            } else if (view == null) {
                Intrinsics.checkParameterIsNotNull(view, "it");
                throw null;
            } else {
                MomentCommentReplyActivity activity = (MomentCommentReplyActivity) this.target;
                activity.replyTarget = null;
                EditText editText = (EditText) activity.findCachedView(ViewIds.inputContent);
                Intrinsics.checkExpressionValueIsNotNull(editText, "inputContent");
                // The hint is set before showKeyboard is called, after replyTarget has been
                // cleared.
                editText.setHint("写回复");
                MomentCommentReplyActivity keyboardOwner = (MomentCommentReplyActivity) this.target;
                // inputContent is looked up again and checked non-null before it is handed to
                // showKeyboard.
                EditText input = (EditText) keyboardOwner.findCachedView(ViewIds.inputContent);
                Intrinsics.checkExpressionValueIsNotNull(input, "inputContent");
                keyboardOwner.showKeyboard(input);
                return Unit.INSTANCE;
            }
        } else if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            throw null;
        } else {
            MomentCommentReplyActivity activity = (MomentCommentReplyActivity) this.target;
            activity.replyTarget = null;
            // replyTarget is cleared first, and selectComment then gets the same -1 that the
            // delete branch passes to deleteComment.
            activity.selectComment(-1);
            return Unit.INSTANCE;
        }
    }
}
