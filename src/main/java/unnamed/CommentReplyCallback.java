/*
 * Opens a private chat with a user from the moment comment-reply screen. Both states start
 * ChatListActivity with the given user id, the false flag and the same source label. They differ
 * only in the parameter name that the null check reports.
 */
package unnamed;

import com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity;
import com.netease.meowcam.ui.im.ChatListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 评论详情页 私信用户 回调
 */
public final class CommentReplyCallback extends Lambda<Unit> implements Function1<String, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    /**
     * Cast to MomentCommentReplyActivity on each call and used as the context that starts the chat
     * screen.
     */
    public final Object activity;

    @Override
    public final Unit invoke(String userId ) {
        switch (state){
            // A null user id throws from the null check before any screen opens.
            case 0:return lookup(userId,(MomentCommentReplyActivity)activity);
            case 1:return isDuplicate(userId,(MomentCommentReplyActivity)activity);
            default:throw null;
        }
    }

    private static Unit lookup(String userId,MomentCommentReplyActivity activity){
        Intrinsics.checkNotNullParameter(userId, "userId");
        ChatListActivity.start(activity, false, userId, "喵时光评论区");
        return Unit.INSTANCE;
    }
    private static Unit isDuplicate(String text,MomentCommentReplyActivity activity){
        Intrinsics.checkNotNullParameter(text, "it");
        ChatListActivity.start(activity, false, text, "喵时光评论区");
        return Unit.INSTANCE;
    }



    public CommentReplyCallback(int id,Object activity){
        super(1);
        this.state=id;
        this.activity=activity;
    }
}
