/*
 * Runs a click action for a post shown in PostDetailActivity. Branches 2 and 3 both hand the post
 * to the activity's handlePost. Branches 0 and 1 both open the chat list for the post's author, so
 * within each pair the number chosen gives the same result.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.model.Post;
import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostDetailClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object activity;
    /**
     * Kept as Object and cast to Post at each click, so the author id is read when the tap
     * happens.
     */
    public final Object post;

    @Override
    public final Unit invoke(View input) {
        switch (branch) {
            case 2: {
                View view = (View) input;
                Intrinsics.checkParameterIsNotNull(view, "it");
                ((PostDetailActivity) activity).handlePost((Post) post);
                return Unit.INSTANCE;
            }
            case 3: {
                View view = (View) input;
                Intrinsics.checkParameterIsNotNull(view, "it");
                ((PostDetailActivity) activity).handlePost((Post) post);
                return Unit.INSTANCE;
            }
            case 0: {
                View it = (View) input;
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Opens the chat list for the post's author. The source label and the trailing 2
                // are passed unchanged.
                ChatListActivity.Companion.start((PostDetailActivity) activity, false, ((com.netease.meowcam.model.Post) post).getUser().getId(), "动态详情页", 2);
                return Unit.INSTANCE;
            }

            case 1: {
                View view = (View) input;
                Intrinsics.checkParameterIsNotNull(view, "it");
                // Same call as branch 0: not hidden (false), the author's id, the source label and
                // 2.
                ChatListActivity.Companion.start((PostDetailActivity) activity, false, ((com.netease.meowcam.model.Post) post).getUser().getId(), "动态详情页", 2);
                return Unit.INSTANCE;
            }

        }

        // Any branch outside 0 to 3 ends here and throws a NullPointerException.
        throw null;
    }

    public PostDetailClickListener(int branch, Object activity, Object post) {
        super(1);
        this.branch = branch;
        this.activity = activity;
        this.post = post;
    }
}
