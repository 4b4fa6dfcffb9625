/*
 * Builds a list of Topic from nullable JSON text using fromJsonList.
 */
package app.db.dao

import app.util.common.fromJsonList
import com.netease.meowcam.model.Topic

object TopicListParser {
    @JvmStatic
    fun parseTopicList(topicListJson: String?): List<Topic>? {
        return topicListJson.fromJsonList(Topic::class.java)
    }
}
