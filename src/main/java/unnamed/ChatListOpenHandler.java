/*
 * Opens the chat list from a MomentCommentFragment's host activity for the given user id, tagged
 * with a fixed source label. Both $id values do the same thing: cast this$0 to
 * MomentCommentFragment, fetch its activity and call ChatListActivity.start with false as the
 * second argument. If the fragment is not attached, its activity is null and a
 * NullPointerException is thrown instead.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.netease.meowcam.ui.im.ChatListActivity;

import app.dorlevik.review.MomentCommentFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChatListOpenHandler extends Lambda<Unit> implements Function1<String, Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    public final Object this$0;

    @Override
    public final Unit invoke(String userId) {
        FragmentActivity activity;
        switch (this.$id) {
            case 0:
                ChatListActivity.Companion companion = ChatListActivity.Companion;
                activity = ((MomentCommentFragment) this.this$0).getActivity();
                if (activity != null) {
                    ChatListActivity.start(activity, false, userId, "喵时光评论区");
                    return Unit.INSTANCE;
                } else {
                    throw new NullPointerException();
                }
            case 1:
                ChatListActivity.Companion companion2 = ChatListActivity.Companion;
                FragmentActivity activity2 = ((MomentCommentFragment) this.this$0).getActivity();
                if (activity2 != null) {
                    ChatListActivity.start(activity2, false, userId, "喵时光评论区");
                    return Unit.INSTANCE;
                } else {
                    throw new NullPointerException();
                }
            default:
                // Ids other than 0 and 1 raise a NullPointerException through throw null.
                throw null;
        }
    }

    public ChatListOpenHandler(int id, Object fragment) {
        super(1);
        this.$id = id;
        this.this$0 = fragment;
    }
}
