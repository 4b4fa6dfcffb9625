/*
 * Takes a comment and its position from the reply list of a PostReplyActivity. Kind 0 selects the
 * comment, deletes that reply and reports post_detail_delete; kind 1 selects it and opens reply
 * input at the position. The selection is always stored before the activity method is called.
 */
package unnamed;

import com.netease.meowcam.model.Comment;
import com.netease.meowcam.ui.topic.post.PostReplyActivity;
import com.umeng.analytics.MobclickAgent;

import app.log.Logger;
import app.common.CoroutineUtils;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostCommentActionHandler extends Lambda<Unit> implements Function2<Comment, Integer, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(Comment comment, Integer num) {
        int i = this.kind;
        if (i == 0) {
            Comment comment2 = comment;
            // A null position throws a NullPointerException when unboxed here, before the comment
            // is checked.
            int intValue = num.intValue();
            Intrinsics.checkParameterIsNotNull(comment2, "comment");
            PostReplyActivity postReplyActivity = (PostReplyActivity) this.target;
            // The selection is written first, so it is already updated when deleteReply runs.
            postReplyActivity.selectedComment = comment2;
            postReplyActivity.deleteReply(intValue);
            PostReplyActivity postReplyActivity2 = (PostReplyActivity) this.target;
            Map params = MapsKt.mapOf(new Pair<>("type", "回复"));
            Intrinsics.checkParameterIsNotNull(postReplyActivity2, "context");
            Intrinsics.checkParameterIsNotNull("post_detail_delete", "eventId");
            Logger.logInfo("[report event] eventId post_detail_delete params " + params);
            // The event is sent only after deleteReply returns; if deleteReply throws, nothing is
            // reported.
            MobclickAgent.onEventObject(postReplyActivity2, "post_detail_delete", params);
            return Unit.INSTANCE;
        } else if (i == 1) {
            Comment comment3 = comment;
            int intValue2 = num.intValue();
            // Kind 1 stores the comment the same way but sends no analytics.
            Intrinsics.checkParameterIsNotNull(comment3, "comment");
            ((PostReplyActivity) this.target).selectedComment = comment3;
            ((PostReplyActivity) this.target).showReplyInput(intValue2);
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public PostCommentActionHandler(int i, Object obj) {
        super(2);
        this.kind = i;
        this.target = obj;
    }
}
