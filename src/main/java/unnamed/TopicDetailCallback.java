/*
 * Passes a TopicDetail to the TopicDetailActivity held in this$0 through
 * onReceivedTopicDetailFromNetwork, with $id 0 passing true as the second argument and $id 1
 * passing false. Any other id raises a NullPointerException through throw null.
 */
package unnamed;

import com.netease.meowcam.model.TopicDetail;
import com.netease.meowcam.ui.topic.TopicDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TopicDetailCallback extends Lambda<Unit> implements Function1<TopicDetail, Unit> {
    // selects which of the merged callbacks runs
    public final int $id;
    public final Object this$0;

    @Override
    public final Unit invoke(TopicDetail it) {
        switch (this.$id) {
            case 0:
                // this$0 is the TopicDetailActivity.
                ((TopicDetailActivity) this.this$0).onReceivedTopicDetailFromNetwork(it, true);
            return Unit.INSTANCE;
            case 1:
                    ((TopicDetailActivity) this.this$0).onReceivedTopicDetailFromNetwork(it, false);
            return Unit.INSTANCE;
            default:
                throw null;
            }
    }

    public TopicDetailCallback(int id, Object receiver) {
        super(1);
        this.$id = id;
        this.this$0 = receiver;
    }
}
