/*
 * Reads one Topic from a nullable JSON string through fromJson.
 */
package app.db.dao

import app.util.common.fromJson
import com.netease.meowcam.model.Topic

object TopicParser {
    @JvmStatic
    fun parseTopic(topicJson: String?): Topic? {
        return topicJson.fromJson(Topic::class.java)
    }
}
