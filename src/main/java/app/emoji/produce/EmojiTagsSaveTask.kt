/*
 * Stores the given emoji tags as JSON in preferences under "emoji_tags". Null tags, or a null JSON
 * result, store nothing.
 */
package app.emoji.produce

import android.content.Context
import app.debug.server.UrlHolder
import app.log.putPreference
import app.util.common.isBeta
import app.util.common.toJsonObject
import com.netease.meowcam.model.EmojiTags

internal class EmojiTagsSaveTask(private val emojiTags: EmojiTags?, private val context: Context) {

    suspend fun save() {
        val tags = emojiTags
        // In beta builds the tags are saved only once a base URL is set; other builds save them
        // whenever they exist.
        if ((tags != null) && (!app.util.common.isBeta() || UrlHolder.baseUrl != null)) {
            tags.toJsonObject()?.let {
                putPreference(
                        context, "emoji_tags", it
                )
            }
        }
    }
}
