/*
 * Handles a tap on a topic card. It records two analytics events with MobclickAgent, a banner
 * click and a recommendation click carrying the topic id, then opens the topic detail screen.
 */
package app.dorlevik.home

import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.umeng.analytics.MobclickAgent
import app.text.AppHelper

class TopicClickHandler(private val owner: TodayFragment) : (Topic) -> Unit {
  override fun invoke(topic: Topic) {
    val context = owner.activity
    val params = AppHelper.buildMapFromPairs(context!!, "activity!!", "style", "\u591a\u8bdd\u9898", context, "context", "banner_click", "eventId")
    AppHelper.logConcatWithMap("[report event] eventId ", "banner_click", " params ", params)
    // The unchecked cast is needed because MobclickAgent takes a Map of String to Any.
    @Suppress("UNCHECKED_CAST") MobclickAgent.onEventObject(context, "banner_click", params as Map<String, Any>)
    val activity = owner.activity!!
    // Carrying the topic id lets clicks be counted per topic.
    val topicParams = mapOf(Pair("path", "\u4eca\u65e5\u5361\u7247"), Pair("topic", topic.id))
    AppHelper.logActivityMap(activity, "context", "random_topic_recommend_click", "eventId", "[report event] eventId ", "random_topic_recommend_click", " params ", topicParams)
    MobclickAgent.onEventObject(activity, "random_topic_recommend_click", topicParams)
    // Each activity!! throws if the fragment is detached before the tap is handled.
    TopicDetailActivity.start(owner.activity!!, topic.id, "\u9996\u9875\u968f\u673a\u63a8\u8350\u5361\u7247")
  }
}
