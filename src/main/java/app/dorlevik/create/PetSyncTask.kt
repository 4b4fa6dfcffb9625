/*
 * Creates one pet on the server and reports the outcome through a LiveData of Resource. The date
 * string is turned into epoch seconds. When filePath is set, the image is compressed, uploaded
 * with a freshly requested token and mapped to a media item that goes with createPet; otherwise
 * createPet gets no media. On success, hasPets is set and saved, the sink gets SUCCESS and the
 * returned pet is stored; any exception yields ERROR.
 */
package app.dorlevik.create

import app.db.dao.PetDaoImpl
import app.log.ImageCompressor
import app.log.Logger
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.net.Session
import app.picker.ResponseMapper
import app.util.common.toJsonObject
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import com.netease.meowcam.model.PetInfo

class PetSyncTask(
    private val resultSink: MutableLiveData<Resource<PetInfo>>,
    private val repository: PetRepository,
    private val filePath: String?,
    private val userId: String,
    private val date: String,
    private val petType: Int
) {

     suspend fun sync() {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // A date that does not match yyyy-MM-dd falls back to the current time instead of
            // failing the request.
            val parsedDate = try {
                sdf.parse(date)
            } catch (e: Exception) {
                e.printStackTrace()
                Date()
            }
            // Date.time is milliseconds, so 1700000000500 ms becomes 1700000000 s.
            val time = parsedDate.time / 1000

            if (filePath != null) {
                withContext(Dispatchers.IO) {
                    val fpRequest = repository.apiService.generateFpToken(1).await()
                    // A missing token becomes an empty string, and the upload is still attempted
                    // with it.
                    val token = fpRequest.data?.token ?: ""

                    val compressedFile = File(ImageCompressor.compress(repository.context, filePath))
                    val response = repository.fpClient.upload(
                        token,
                        FileInputStream(compressedFile)
                    )
                    // The timestamp comes from the original file, not the compressed copy, in
                    // seconds.
                    val timeStamp = File(filePath).lastModified() / 1000
                    val item = ResponseMapper.toMedia(response!!, timeStamp, 1, 0, 0, 0)

                    val resp = repository.apiService.createPet(
                        userId,
                        time,
                        petType,
                        item.toJsonObject()
                    ).await()

                    withContext(Dispatchers.Main) {
                        Session.loginInfo?.hasPets = true
                        Session.loginInfo?.let { repository.loginRepository.saveLoginInfo(it) }
                        resultSink.postValue(
                            Resource(ResourceStatus.SUCCESS, resp.data, null)
                        )
                    }

                    // The database save runs on IO after SUCCESS has already been posted.
                    resp.data?.let { petInfo ->
                        (repository.appDatabase.petDao() as PetDaoImpl).savePets(listOf(petInfo))
                    }
                }
            } else {
                val resp = repository.apiService.createPet(
                    userId,
                    time,
                    petType,
                    null
                ).await()
                val data = resp.data
                Logger.logInfo("[wtf] resp $data")

                data?.let { petInfo ->
                    withContext(Dispatchers.IO) {
                        (repository.appDatabase.petDao() as PetDaoImpl).savePets(listOf(petInfo))
                    }
                }

                Session.loginInfo?.hasPets = true
                Session.loginInfo?.let { repository.loginRepository.saveLoginInfo(it) }
                // setValue must run on the main thread, so this branch relies on sync() being
                // called from it.
                resultSink.setValue(
                    Resource(ResourceStatus.SUCCESS, data, null)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // postValue is used here because the exception may come from inside the IO block.
            resultSink.postValue(
                Resource(ResourceStatus.ERROR, null, e.message.toString(), -1)
            )
        }
    }
}
