/*
 * Click handler that opens the video preview for the Post in post from the PostDetailActivity held
 * in target. Branches 0 and 1 do the same thing: launch VideoPreviewActivity with request code
 * 1003 and a source tag worked out from the detail screen. Any other branch throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import com.netease.meowcam.model.Post;
import com.netease.meowcam.ui.topic.post.PostDetailActivity;
import com.netease.meowcam.ui.video.VideoPreviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PostVideoPreviewClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final int branch;
    public final Object target;
    public final Object post;

    @Override
    public final Unit invoke(View it) {
        int i = this.branch;
        // The source tag is kept only when the detail's getFrom() equals it exactly. A null or
        // different value launches with "from_topic_detail", since equals(null) is false.
        String str = "from_topic_square";
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Intrinsics.checkParameterIsNotNull(it, "it");
            VideoPreviewActivity.Companion companion = VideoPreviewActivity.companion;
            PostDetailActivity postDetailActivity = (PostDetailActivity) this.target;
            // The detail's "from" is read at click time, not at construction: "from_topic_square"
            // is passed on, anything else becomes "from_topic_detail".
            companion.launch(postDetailActivity, (Post) this.post, !str.equals(postDetailActivity.getFrom()) ? "from_topic_detail" : str, 1003);
            return Unit.INSTANCE;
        }
        Intrinsics.checkParameterIsNotNull(it, "it");
        VideoPreviewActivity.Companion companion2 = VideoPreviewActivity.companion;
        PostDetailActivity postDetailActivity2 = (PostDetailActivity) this.target;
        companion2.launch(postDetailActivity2, (Post) this.post, !str.equals(postDetailActivity2.getFrom()) ? "from_topic_detail" : str, 1003);
        return Unit.INSTANCE;
    }

    public PostVideoPreviewClick(int i, Object obj, Object obj2) {
        super(1);
        this.branch = i;
        this.target = obj;
        this.post = obj2;
    }
}
