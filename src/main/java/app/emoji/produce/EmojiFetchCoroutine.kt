/*
 * Looks up one emoji across a series of tag ids and publishes where it was found. For each id in
 * order, the tag's list is fetched from the API, that tag's cached rows are replaced in one
 * database transaction on the IO dispatcher, and the list is searched for targetId. The first
 * match posts success with the emoji and its index in that list. Running out of ids, or any
 * exception, posts a failure.
 */
package app.emoji.produce

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.Emoji
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EmojiFetchCoroutine(
        private val liveData: MutableLiveData<Resource<Pair<Emoji, Int>>>,
        private val repository: ContextRepoDbService,
        private val ids: List<Long>,
        private val targetId: Long
) {

    suspend operator fun invoke() {
        try {
            ids.forEach { emojiId ->
                val response = repository.api.fetchEmojiList(emojiId, 1, 20).await()
                val details = response.data
                // A missing response body counts as an empty list, so the tag's cached rows are
                // still cleared and nothing can match.
                val emojis = details?.list ?: listOf()
                withContext(Dispatchers.IO) {
                    EmojiUpdateCoroutine(emojiId, emojis)()
                }
                emojis.forEachIndexed { index, emoji ->
                    if (emoji.id == targetId) {
                        liveData.postValue(Resource.success(Pair(emoji, index)))
                        // This is a non-local return out of invoke, so later ids are neither
                        // fetched nor cached and the failure below is not posted.
                        return
                    }
                }
            }
            // No tag contained the requested emoji
            liveData.postValue(Resource.failure(""))
        } catch (ex: Exception) {
            ex.printStackTrace()
            liveData.postValue(Resource.failure(ex.message.toString()))
        }
    }

    inner class EmojiUpdateCoroutine(
            private val emojiId: Long,
            private val emojis: List<Emoji>
    ) {
        operator fun invoke() {
            repository.database.runInTransaction(EmojiUpdateRunnable())
        }

        internal inner class EmojiUpdateRunnable : Runnable {
            override fun run() {
                repository.database.emojiDao().deleteByTag(emojiId)
                repository.database.emojiDao().insert(EmojiUtils.markDownloadedEmojis(repository.context, emojis))
            }
        }
    }
}
