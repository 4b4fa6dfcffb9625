/*
 * Takes a comment and its position from the reply list of a MomentCommentReplyActivity. Kind 0
 * deletes that reply and reports the deletion; kind 1 opens reply input for it. In both kinds
 * selectedComment is assigned before the activity method is called, so the value is already
 * updated when deleteReply or showReplyInput runs.
 */
package unnamed;

import com.netease.meowcam.model.MomentComment;
import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity;
import com.umeng.analytics.MobclickAgent;

import app.log.Logger;
import app.common.CoroutineUtils;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Arity 2 matches the (comment, position) pair this function takes.
 */
public final class MomentCommentActionHandler extends Lambda<Unit> implements Function2<MomentComment, Integer, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(MomentComment momentComment, Integer num) {
        int i = this.kind;
        if (i == 0) {
            MomentComment momentComment2 = momentComment;
            // Unboxing happens before the comment check, so a null position throws a
            // NullPointerException first.
            int intValue = num.intValue();
            Intrinsics.checkParameterIsNotNull(momentComment2, "comment");
            MomentCommentReplyActivity momentCommentReplyActivity = (MomentCommentReplyActivity) this.target;
            // The selection is overwritten on each action, so the last comment acted on stays
            // selected afterward.
            momentCommentReplyActivity.selectedComment = momentComment2;
            momentCommentReplyActivity.deleteReply(intValue);
            MomentCommentReplyActivity momentCommentReplyActivity2 = (MomentCommentReplyActivity) this.target;
            Map params = CoroutineUtils.mapOfPair(new Pair<>("type", "回复"));
            Intrinsics.checkParameterIsNotNull(momentCommentReplyActivity2, "context");
            Intrinsics.checkParameterIsNotNull("post_detail_delete", "eventId");
            // The report is sent only after deleteReply returns; if deleteReply throws, no event
            // goes out.
            Logger.logInfo("[report event] eventId post_detail_delete params " + params);
            MobclickAgent.onEventObject(momentCommentReplyActivity2, "post_detail_delete", params);
            return Unit.INSTANCE;
        } else if (i == 1) {
            MomentComment momentComment3 = momentComment;
            int intValue2 = num.intValue();
            // Kind 1 stores the comment the same way but sends no analytics.
            Intrinsics.checkParameterIsNotNull(momentComment3, "comment");
            ((MomentCommentReplyActivity) this.target).selectedComment = momentComment3;
            ((MomentCommentReplyActivity) this.target).showReplyInput(intValue2);
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public MomentCommentActionHandler(int i, Object obj) {
        super(2);
        this.kind = i;
        this.target = obj;
    }
}
