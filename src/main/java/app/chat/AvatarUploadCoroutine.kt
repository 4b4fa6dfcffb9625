/*
 * Updates the logged-in user's profile with an optional new avatar image and nickname, then
 * reports the outcome through LiveData. All work runs on the IO dispatcher. If a file path is
 * given, it fetches an upload token, compresses the image, uploads it and maps the response into a
 * media JSON attachment. It then calls updateUser, copies the returned avatar and nickname into
 * Session.loginInfo, persists that login info and posts SUCCESS. Any exception posts ERROR with
 * code -1 instead.
 */
package app.chat

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.ImageCompressor
import app.net.Session
import app.picker.ResponseMapper
import app.util.common.toJsonObject
import com.netease.meowcam.model.UploadUser
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AvatarUploadCoroutine(
    private val liveData: MutableLiveData<Resource<UploadUser>>,
    private val viewModel: NoticeViewModel,
    private val filePath: String?,
    private val userId: String?
) {
    suspend fun upload() {
        withContext(Dispatchers.IO) {
            // The constructor's userId carries the new nickname; the account id is the session's.
            var userId = ""
            try {
                // With no login, an empty id is sent rather than failing here.
                userId = Session.loginInfo?.userId ?: ""
                var imageAttach: String? = null
                filePath?.let {
                    val token = viewModel.apiService.generateFpToken(1).await().data?.token ?: ""
                    val compressPath = ImageCompressor.compress(viewModel.context, it)
                    val file = File(compressPath)
                    val response = viewModel.fpClient.upload(token, FileInputStream(file))
                    // The source file's modification time is converted from milliseconds to whole
                    // seconds, so 5500 becomes 5.
                    imageAttach = ResponseMapper.toMedia(
                        response!!, File(it).lastModified() / 1000, 1
                    )?.toJsonObject()
                }
                // An empty avatar or nickname leaves that field unchanged on the server.
                val apiResponse = viewModel.apiService.updateUser(
                    id = userId,
                    avatar = imageAttach ?: "",
                    nickName = this@AvatarUploadCoroutine.userId ?: ""
                ).await()
                val user = apiResponse.data?.user
                if (user != null) {
                    Session.loginInfo?.avatar = user.avatar
                    Session.loginInfo?.nickname = user.nickname
                }
                // This runs even when no user came back, so the stored login info is then
                // rewritten unchanged.
                Session.loginInfo?.let { viewModel.loginRepository.saveLoginInfo(it) }
                // postValue is needed because this runs off the main thread; on SUCCESS the user
                // may still be null.
                liveData.postValue(Resource(ResourceStatus.SUCCESS, user, null))
            } catch (ex: Exception) {
                ex.printStackTrace()
                liveData.postValue(
                    Resource(ResourceStatus.ERROR, null, ex.message ?: "", -1)
                )
            }
        }
    }
}
