/*
 * Opens the detail screen for the recommended topic with a fixed source label, then logs the click
 * twice: to MobclickAgent with the slot order given at construction, and to AnalyticsLogger with
 * the topic id. Both activity reads throw if the fragment is detached.
 */
package app.topic.ui

import android.view.View
import app.analytics.AnalyticsLogger as FBAnalyticsHelper
import app.log.Logger
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent

class TopicRecommendClickListener(
        private val fragment: TopicSquareFragment,
        private val topic: Topic,
        private val order: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        TopicDetailActivity.startNewTopicDetail(fragment.activity!!, topic.id, "首页推荐位")
        val context = fragment.activity!!
        val params = mapOf("order" to order)
        Logger.logD("[report event] eventId topic_recommend_click params $params")
        MobclickAgent.onEventObject(
                context,
                "topic_recommend_click",
                params)

        FBAnalyticsHelper.instance.logEvent("topic_rec_click",
                mapOf("topic_id" to topic.id))
    }
}
