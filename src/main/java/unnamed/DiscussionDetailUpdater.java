/*
 * Forwards a loaded TopicDetail to DiscussionDetailActivity.bindTopicDetail. Kinds 0 and 1 behave
 * the same way.
 */
package unnamed;

import com.netease.meowcam.model.TopicDetail;
import com.netease.meowcam.ui.community.DiscussionDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DiscussionDetailUpdater extends Lambda<Unit> implements Function1<TopicDetail, Unit> {
    // Selects which body invoke() runs
    public final int kind;
    public final Object target;

    @Override
    public final Unit invoke(TopicDetail topicDetail) {
        int i = this.kind;
        // There is no null check on topicDetail here, unlike the View handlers, so the activity
        // gets whatever value was passed, null included.
        if (i == 0) {
            ((DiscussionDetailActivity) this.target).bindTopicDetail(topicDetail);
            return Unit.INSTANCE;
        } else if (i == 1) {
            ((DiscussionDetailActivity) this.target).bindTopicDetail(topicDetail);
            return Unit.INSTANCE;
        } else {
            // Any kind other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public DiscussionDetailUpdater(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }
}
