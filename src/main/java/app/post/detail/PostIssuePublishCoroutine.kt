/*
 * Builds a post from the issue screen's topic, text, images and selected video, then opens the
 * topic detail screen with that post. It then reports a view event and finishes the issue screen.
 */
package app.post.detail

import android.content.Intent
import android.widget.EditText
import app.init.ViewIds
import app.log.Logger
import com.umeng.analytics.MobclickAgent
import com.netease.meowcam.ui.topic.TopicDetailActivity

fun postIssuePublishCoroutine(holder: PublishClickHandler) {
  // The topic id must be set, because a null value throws here. A null topic name becomes an empty
  // title.
  holder.activity.viewModel.buildPost(
      topicId = holder.activity.topicId!!,
      topicTitle = holder.activity.topicName ?: "",
      content = holder.activity.findViewById<EditText>(ViewIds.content).text.toString(),
      images = holder.activity.viewModel.toPostImages(holder.activity.adapter.items),
      videoItem = holder.activity.selectedVideo
  )
      .also {
        // The built post goes to the topic detail screen as the "post" extra, along with the topic
        // id and a from value of 2.
        holder.activity.startActivity(
            Intent(holder.activity, TopicDetailActivity::class.java)
                .apply {
                  putExtra("topic_id", holder.activity.topicId)
                  putExtra("from", 2)
                  putExtra("post", it)
                }
        )
        // The event is written to the log and sent to the analytics agent with the same parameter
        // map.
        holder.activity.run {
          val params = mapOf(
              "topic_id" to topicId.toString(),
              "from" to "发布后跳转",
              "default" to "最新"
          )
          Logger.logInfo("[report event] eventId topic_detail_view params $params")
          MobclickAgent.onEventObject(this, "topic_detail_view", params)
        }
        // Finishing last means the topic screen is already started when the issue screen closes.
        holder.activity.finish()
      }
}
