/*
 * Wraps the moment and comment endpoints of MeowApi for screens, and copies their results into the
 * local Room database. Each request method returns a new MutableLiveData that holds
 * Resource.loading() at once. A coroutine on scope later sets it to success, carrying the returned
 * MomentState or true, or to an error built from the exception message. A returned moment state is
 * written over every cached row with the same momentId, and comments the server reports gone are
 * deleted from the local comment table. Database work runs as separate launched coroutines, so a
 * result can be posted before its write finishes.
 */
package app.dorlevik

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.dorlevik.review.MomentSubCommentBoundaryCallback
import app.database.model.Resource
import app.log.SingleLiveEvent
import app.net.MeowApi
import app.net.Session
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.model.MomentState
import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentViewModel(
    val apiService: MeowApi,
    val database: AppDatabase
) : BaseViewModel() {

    val momentList = MutableLiveData<TimelineMoment>()


    var momentText: CharSequence = ""

    var commentText: CharSequence = ""

    var commentBinder: MomentSubCommentBoundaryCallback? = null

    val loadingEvent = SingleLiveEvent<Boolean>()

    /**
     * The moment the screens show (the same LiveData under the name the review helpers use).
     */
    val momentData: MutableLiveData<TimelineMoment>
        get() = momentList

    /**
     * The comment a reply goes to, null for a comment on the moment.
     */
    var replyTo: MomentComment? = null

    /**
     * The var commentText already makes a JVM setter setCommentText(CharSequence), so the JvmName
     * gives this function a different JVM name and the two signatures don't clash.
     */
    @JvmName("updateCommentText")
    fun setCommentText(text: CharSequence) {
        commentText = text
    }

    /**
     * Same reason as above, for the setter made by the var momentText.
     */
    @JvmName("updateMomentText")
    fun setMomentText(text: CharSequence) {
        momentText = text
    }

    // The requests under the names of what they send (the older names below don't say it).
    fun likeMoment(momentId: String) = loadMoment(momentId)

    fun unlikeMoment(momentId: String) = refreshMoment(momentId)

    /**
     * removeComment goes through loadCommentDetail, which also removes the comment's local rows
     * after the request succeeds.
     */
    fun removeComment(momentId: String, commentId: String) = loadCommentDetail(momentId, commentId)

    fun likeComment(momentId: String, commentId: String) = toggleCommentLike(momentId, commentId)

    fun unlikeComment(momentId: String, commentId: String) = deleteComment(momentId, commentId)

    /**
     * Returns as soon as the coroutine is launched, so a caller that posts a result right after
     * this call does not wait for the local delete.
     */
    private fun evictMoment(commentId: String) {
        scope.launch {
            deleteMomentCommentCoroutine(commentId)
        }
    }

    /**
     * Runs on the IO dispatcher inside one transaction, so the lookup and the delete of every row
     * with this id are applied together. If no rows match, nothing is deleted.
     */
    private suspend fun deleteMomentCommentCoroutine(commentId: String) {
        withContext(Dispatchers.IO) {
            database.runInTransaction {
                database.momentCommentDao().getCommentsById(commentId).forEach {
                    database.momentCommentDao().delete(it)
                }
            }
        }
    }

    /**
     * The replyTo parameter shadows the replyTo property, so the body reads only the argument and
     * never the field.
     */
    fun postComment(
        momentId: String,
        content: String,
        replyTo: MomentComment?
    ): MutableLiveData<Resource<MomentState>> {
        val result = MutableLiveData<Resource<MomentState>>()
        result.value = Resource.loading()
        scope.launch {
            result.value = try {
                //自己回复自己的情况下不@自己
                val shouldMention = replyTo == null ||
                        replyTo.user.userId != Session.loginInfo?.userId

                // For a top-level comment replyTo is null, so the reply id and the mention id are
                // both sent as null even though shouldMention is true. Replying to one's own
                // comment sends the reply id but a null mention id.
                val momentStateResp =
                    apiService.addMomentComment(
                        momentId,
                        content,
                        replyTo ?.id,
                        if (shouldMention) replyTo ?.user ?.userId else null
                    ).await().data?.momentState
                // If the response has no data, momentStateResp is null, nothing is saved, and the
                // LiveData gets success with a null payload.
                momentStateResp ?.let { saveMomentToDb(it) }
                Resource.success(momentStateResp)
            } catch (e: Exception) {
                // Messages are matched exactly and the two known ones map to fixed messages. Any
                // other text is passed through, and a null message becomes the string "null"
                // through toString().
                when(e.message){
                    "no such comment" -> Resource.error("这条评论已被删除了哦～")
                    "no such moment" -> Resource.error("这条动态已被删除了哦～")
                    else -> Resource.error(e.message.toString())
                }
            }
        }
        return result
    }

    /**
     * Sends deleteMomentComment. On success it saves the returned state and evicts the comment
     * locally. On a "no such comment" error it evicts it as well, because the server no longer has
     * it.
     */
    fun loadCommentDetail(
        momentId: String,
        commentId: String
    ): MutableLiveData<Resource<MomentState>> {
        val result = MutableLiveData<Resource<MomentState>>()
        result.value = Resource.loading()
        scope.launch {
            result.value = try {
                val momentStateResp =
                    apiService.deleteMomentComment(momentId, commentId).await().data?.momentState
                momentStateResp ?.let { saveMomentToDb(it) }
                evictMoment(commentId)
                Resource.success(momentStateResp)
            } catch (e: Exception) {
                when (e.message) {
                    "no such comment" -> {
                        evictMoment(commentId)
                        Resource.error("这条评论已被删除了哦～")
                    }
                    "no such moment" -> {
                        Resource.error("这条动态已被删除了哦～")
                    }
                    else -> Resource.error(e.message.toString())
                }
            }
        }
        return result
    }

    fun loadMoment(momentId: String): MutableLiveData<Resource<MomentState>> {
        val result = MutableLiveData<Resource<MomentState>>()
        result.value = Resource.loading()
        scope.launch {
            result.value = try {
                // Sends likeMoment and caches the returned state the same way postComment does.
                val momentStateResp = apiService.likeMoment(momentId).await().data?.momentState
                momentStateResp ?.let { saveMomentToDb(it) }
                Resource.success(momentStateResp)
            } catch (e: Exception) {
                when (e.message) {
                    "no such moment" -> {
                        Resource.error("这条动态已被删除了哦～")
                    }
                    else -> Resource.error(e.message.toString())
                }
            }
        }
        return result
    }

    fun toggleCommentLike(
        momentId: String,
        commentId: String
    ): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        result.value = Resource.loading()
        scope.launch {
            result.value = try {
                // Only completion matters here. The response body is discarded and success always
                // carries true, so the local cache changes only on the "no such comment" path.
                apiService.likeMomentComment(momentId, commentId).await()
                Resource.success(true)
            } catch (e: Exception) {
                when (e.message) {
                    "no such comment" -> {
                        evictMoment(commentId)
                        Resource.error("这条评论已被删除了哦～")
                    }
                    "no such moment" -> {
                        Resource.error("这条动态已被删除了哦～")
                    }
                    else -> Resource.error(e.message.toString())
                }
            }
        }
        return result
    }

    fun refreshMoment(momentId: String): MutableLiveData<Resource<MomentState>> {
        val result = MutableLiveData<Resource<MomentState>>()
        result.value = Resource.loading()
        scope.launch {
            result.value = try {
                // Sends unlikeMoment, with the same caching and error mapping as loadMoment.
                val momentStateResp = apiService.unlikeMoment(momentId).await().data?.momentState
                momentStateResp ?.let { saveMomentToDb(it) }
                Resource.success(momentStateResp)
            } catch (e: Exception) {
                when (e.message) {
                    "no such moment" -> {
                        Resource.error("这条动态已被删除了哦～")
                    }
                    else -> Resource.error(e.message.toString())
                }
            }
        }
        return result
    }


    fun deleteComment(
        momentId: String,
        commentId: String
    ): MutableLiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        result.value = Resource.loading()
        scope.launch {
            result.value = try {
                // Sends unlikeMomentComment. Like toggleCommentLike, it touches the database only
                // when the comment turns out to be gone.
                apiService.unlikeMomentComment(momentId, commentId).await()
                Resource.success(true)
            } catch (e: Exception) {
                when (e.message) {
                    "no such comment" -> {
                        evictMoment(commentId)
                        Resource.error("这条评论已被删除了哦～")
                    }
                    "no such moment" -> {
                        Resource.error("这条动态已被删除了哦～")
                    }
                    else -> Resource.error(e.message.toString())
                }
            }
        }
        return result
    }

    /**
     * A null comment is ignored. Otherwise the row is updated on the IO dispatcher, and the call
     * does not wait for the write.
     */
    fun saveCommentToDb(comment: MomentComment?) {
        comment?.let { momentComment ->
            scope.launch {
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    database.runInTransaction { database.momentCommentDao().update(momentComment) }
                }
            }
        }
    }

    fun saveMomentToDb(momentState: MomentState) {
        scope.launch {
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                database.runInTransaction {
                    // Several rows can share one momentId, and each row is merged with the new
                    // state through its own update method and then written back, all in one
                    // transaction. For example, two cached rows with id m both receive the new
                    // state, and zero rows means no write.
                    database.momentDao().getMomentsById(momentState.momentId)
                        .forEach {
                            it.update(momentState)
                            database.momentDao().updateMoment(it)
                        }
                }
            }
        }
    }
}
