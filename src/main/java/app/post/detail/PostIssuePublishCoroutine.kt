package app.post.detail

import android.content.Intent
import com.netease.meowcam.ui.topic.TopicDetailActivity

fun postIssuePublishCoroutine(holder: PublishClickHandler) {
  // topicId!! throws NullPointerException if no topic is set; a null type is sent as an empty
  // string.
  holder.activity.repository.sendIssue(
      topicId = holder.activity.topicId!!,
      type = holder.activity.pendingReplyTopic ?: "",
      content = holder.activity.content.text.toString(),
      images = holder.activity.repository.toPostImages(holder.activity.viewModel.allPublishImages),
      textLabel = holder.activity.pendingTextLabel
  )
      .also {
        // The detail screen opens with the returned post, then this screen finishes so back skips
        // it.
        holder.activity.startActivity(
            Intent(holder.activity, TopicDetailActivity::class.java)
                .apply {
                  putExtra("topic_id", holder.activity.topicId)
                  putExtra("from", 2)
                  putExtra("post", it)
                }
        )
        holder.activity.run {
          reportEvent(
              "topic_detail_view",
              mapOf(
                  "topic_id" to topicId.toString(),
                  "from" to "发布后跳转",
                  "default" to "最新"
              )
          )
        }
        holder.activity.finish()
      }
}
