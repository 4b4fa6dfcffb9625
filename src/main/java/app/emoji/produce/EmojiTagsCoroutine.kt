/*
 * Fetches the emoji tags once and posts either success with the response data or a failure
 * carrying the exception message; postValue lets this run off the main thread.
 */
package app.emoji.produce

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import com.netease.meowcam.model.EmojiTags

internal class EmojiTagsCoroutine(
        private val liveData: MutableLiveData<Resource<EmojiTags>>,
        private val repository: ContextRepoDbService
) {
    suspend operator fun invoke() {
        val value = try {
            Resource.success(repository.api.fetchEmojiTags().await().data)
        } catch (ex: Exception) {
            Resource.failure(ex.message.toString())
        }
        liveData.postValue(value)
    }
}
