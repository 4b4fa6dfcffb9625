/*
 * Three no-argument callbacks for the topic square fragment, chosen by id. Id 0 reports exposure
 * of the recommended-topic card, id 1 hides the empty view and asks for a reload, and id 2 opens
 * the issue page with source type 1. The exposure report reads the random topic from the
 * fragment's recommendation adapter and sends one analytics event per topic.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.netease.meowcam.model.RandomRecTopic;
import com.netease.meowcam.model.Topic;
import com.umeng.analytics.MobclickAgent;

import app.common.CoroutineUtils;
import app.log.Logger;
import app.topic.ui.TopicSquareFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.Map;

/**
 * 推荐话题 卡片曝光
 */
public final class RandomTopicExposure extends Lambda<Unit> implements Function0<Unit> {
    // selects which of the grouped lambda bodies runs
    public final int id;
    /**
     * Cast to TopicSquareFragment in every branch.
     */
    public final Object fragment;

    @Override
    public final Unit invoke() {
        switch (id){
            case 0:return report((TopicSquareFragment)fragment);
            case 1:return update((TopicSquareFragment)fragment);
            case 2:return clear((TopicSquareFragment)fragment);
            default:throw null;
        }
    }

    private static Unit report(TopicSquareFragment fragment){
        RandomRecTopic recTopic = fragment.getRecPostAdapter().getRandomTopic();
        // Without a random topic, or without its topic list, nothing is reported.
        if (recTopic != null) {
            Iterable topics = recTopic.getTopics();
            if (topics != null) {
                Iterator iterator = topics.iterator();
                while(iterator.hasNext()) {
                    Topic topic = (Topic) iterator.next();
                    // The host activity is read once per topic and must be present, so a detached
                    // fragment throws NullPointerException on the first topic. An empty list
                    // reports nothing and never makes this check.
                    FragmentActivity activity = (fragment).getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    String key = "path";
                    Pair[] pairs = new Pair[2];
                    Pair pathPair = new Pair(key, "话题广场卡片");
                    pairs[0] = pathPair;
                    key = "topic_id";
                    Pair topicPair = new Pair(key, topic.getId());
                    pairs[1] = topicPair;
                    // Each event carries the fixed path label and the topic's id. For example,
                    // three topics send three random_topic_recommend_view events with the same
                    // path and three topic_id values.
                    Map params = CoroutineUtils.mapOfPairs(pairs);
                    Logger.log("[report event] eventId random_topic_recommend_view params " + params);
                    MobclickAgent.onEventObject(activity, "random_topic_recommend_view", params);
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * The empty view is hidden and the square reloads.
     */
    private static Unit update(TopicSquareFragment fragment){
                fragment.toggleEmptyView(false);
                // Sending the refresh event is what starts the reload; the null value carries no
                // data.
                fragment.getTopicViewModel().getRefreshEvent().setValue(null);
                return Unit.INSTANCE;
    }

    /**
     * The source type is set to 1 before openIssuePage, so the page opens with that type already
     * in place.
     */
    private static Unit clear(TopicSquareFragment fragment){
                ((TopicSquareFragment)fragment).setSourceType(1);
                ((TopicSquareFragment)fragment).openIssuePage();
            return Unit.INSTANCE;
    }

    public RandomTopicExposure(int id, Object a){
        super(0);
        this.id=id;
        this.fragment=a;
    }
}
