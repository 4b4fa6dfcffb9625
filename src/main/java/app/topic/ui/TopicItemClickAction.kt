/*
 * Handles a tap on a topic in the topic list. In target-selection mode it returns the topic to the
 * caller as result_topic and finishes; otherwise it opens the topic's detail screen. In both cases
 * it then reports a list-click event with the topic id.
 */
package app.topic.ui

import android.app.Activity
import android.content.Intent
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.ui.topic.TopicListActivity
import com.umeng.analytics.MobclickAgent
import app.log.Logger

class TopicItemClickAction(private val activity: TopicListActivity) : (Topic) -> Unit {
    override fun invoke(t: Topic) {
        val topicId: String = t.id
        if (activity.from.equals("target_select")) {
            val intent = Intent()
            intent.putExtra("result_topic", t)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            TopicDetailActivity.startNewTopicDetail(activity, topicId, "话题列表页")
        }
        val map = mapOf("topic_id" to topicId)
        Logger.logInfo("[report event] eventId topic_list_click params $map")
        MobclickAgent.onEventObject(activity, "topic_list_click", map)
    }
}
