/*
 * Fetches the next page of emojis for the host's tag when the pager reaches the end of its list,
 * saves them to the database and reports progress through the host's load state. The page counter,
 * loading flag, scope, service and database all live on the host, so this callback only reads and
 * updates them. The loading flag is cleared in finally, after both success and failure.
 */
package app.emoji.produce

import app.database.model.LoadResult
import app.log.PagingLoader
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.EmojiList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmojiBoundaryCallback(
    val host: EmojiBoundaryCallback2
) : PagingLoader.LoadCallback {
    override fun onItemAtEndLoaded(callback: PagingLoader.LoadCallback.LoadResult?) {
        host.uiScope.launch {
            try {
                host.loadState.value = LoadResult.loading
                val emojiList: EmojiList? = host.apiService.fetchEmojiList(
                    host.tagId,
                    host.page,
                    20
                ).await().data
                if (emojiList != null) {
                    val emojis: List<Emoji> = emojiList.emojis
                    if (emojis.isNotEmpty()) {
                        // The insert runs on the IO dispatcher inside one database transaction, so
                        // the whole page is written together before the load state changes back on
                        // the UI scope.
                        withContext(Dispatchers.IO) {
                            host.db.runInTransaction {
                                host.db.emojiDao().insert(
                                    markDownloadedEmojis(
                                        host.context,
                                        emojis
                                    )
                                )
                            }
                        }
                        host.loadState.value = LoadResult.loaded
                    } else {
                        // An empty page sets noMore. A null data body skips both the state update
                        // and the page increment, but the callback is still told it succeeded.
                        host.loadState.value = LoadResult.noMore
                    }
                    host.page++
                }
                callback?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                host.loadState.value = LoadResult.failed(e.message)
                callback?.onError(e)
            } finally {
                host.loading = false
            }
        }
    }
}
