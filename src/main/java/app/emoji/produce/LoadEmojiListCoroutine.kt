/*
 * Fetches a user's emojis and replaces the stored ones for that user in one transaction. It then
 * posts a success or error Resource to the LiveData. If the response has no data or no emoji list,
 * an empty list is used, so the stored emojis are cleared. Any exception from the fetch or the
 * database work is posted as an error with code -1.
 */
package app.emoji.produce

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadEmojiListCoroutine(
    private val emojiSubject: MutableLiveData<Resource<String>>,
    private val viewModel: EmojiProduceViewModel,
    private val userId: Long
) {
    suspend fun run() {
        // postValue lets the result be published from whichever thread this coroutine resumes on.
        emojiSubject.postValue(try {
            val emojis = viewModel.apiService.fetchEmojis(userId, 1, 20).await().data?.emojis ?: emptyList()
            withContext(Dispatchers.IO) {
                // Replace the stored emojis of this tag with the fetched ones.
                viewModel.database.runInTransaction {
                    viewModel.database.emojiDao().deleteByTag(userId)
                    val downloadedEmojis = EmojiFileUtils.markDownloadedEmojis(viewModel.context, emojis)
                    viewModel.database.emojiDao().insert(downloadedEmojis)
                }
            }
            Resource(ResourceStatus.SUCCESS, "", null)
        } catch (e: Exception) {
            e.printStackTrace()
            Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
        })
    }
}
