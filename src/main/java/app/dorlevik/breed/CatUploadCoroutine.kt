/*
 * Updates one pet on the server and reports the outcome through the shared resultData LiveData as
 * a Resource. When a local image path is given, invokeSuspend runs uploadAvatar on the IO
 * dispatcher. That method fetches an upload token, compresses the image, uploads it through
 * fpClient, maps the response to a media item and sends that item as the pet's avatar. Without a
 * path, the nickname, birthday, gender, breed, adopt time, province and city go straight to the
 * update call. An exception on either path ends as an ERROR resource with code -1.
 */
package app.dorlevik.breed

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.ImageCompressor
import app.picker.ResponseMapper
import app.net.MeowApi
import app.util.common.toJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream

class CatUploadCoroutine(
    private val resultData: MutableLiveData<Resource<*>>,
    private val apiSource: RemoteSyncService,
    private val localPath: String?,
    private val nickname: String?,
    private val birthdayMillis: Long?,
    private val genderId: Int?,
    private val breedId: Int?,
    private val adoptTime: Long?,
    private val province: String?,
    private val city: String?
) {
    suspend fun invokeSuspend() {
        try {
            if (localPath != null) {
                withContext(Dispatchers.IO) {
                    uploadAvatar(localPath)
                }
                // The avatar path ends here: its update request carries only the target id and the
                // photo JSON, and uploadAvatar posts its own success result.
                return
            }
            val responseBody = apiSource.api.createRequest(
                apiSource.targetId, null, nickname, birthdayMillis, genderId, breedId, adoptTime, province, city
            ).await()
            resultData.value = Resource.success(responseBody.data)
        } catch (e: Exception) {
            resultData.value = Resource(ResourceStatus.ERROR, data = null, message = e.message.toString(), code = -1)
        }
    }

    private suspend fun uploadAvatar(localPath: String) {
        val result = apiSource.api.generateFpToken(1).await()
        val uploadToken = result.data?.token ?: ""
        val compressedFile = File(ImageCompressor.compress(apiSource.context, localPath))
        val uploadResponse = apiSource.fpClient.upload(uploadToken, FileInputStream(compressedFile))
        // lastModified is in milliseconds, so dividing by 1000 gives seconds; for example,
        // 1500000000123 becomes 1500000000.
        val photoItem = ResponseMapper.toMedia(uploadResponse!!, File(localPath).lastModified() / 1000, 1)
        val finalResponse = apiSource.api.createRequest(apiSource.targetId, photoItem.toJsonObject()).await()
        withContext(Dispatchers.Main) {
            resultData.postValue(Resource.success(finalResponse.data))
        }
    }
}

/**
 * pet/update for one pet; the fields left null are not sent.
 */
fun MeowApi.createRequest(
    id: String,
    avatar: String? = null,
    name: String? = null,
    birthday: Long? = null,
    gender: Int? = null,
    cate: Int? = null,
    firstday: Long? = null,
    province: String? = null,
    city: String? = null
) = updatePet(id, avatar, name, birthday, gender, cate, firstday, province, city)
