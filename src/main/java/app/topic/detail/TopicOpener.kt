/*
 * Opens the discussion detail screen for a tapped topic, passing its id as topic_id and the entry
 * point under from.
 */
package app.topic.detail

import android.content.Intent
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.community.DiscussionDetailActivity

// 点击话题跳转
internal class TopicOpener(private val fragment: DiscussionFragment) : (Topic) -> Unit {
    override fun invoke(topic: Topic) {
        val topicId = topic.id

        val intent = Intent(fragment.activity, DiscussionDetailActivity::class.java)
        intent.putExtra("topic_id", topicId)
        intent.putExtra("from", "交流首页")
        fragment.startActivity(intent)
    }
}
