/*
 * Uploads one photo. It fetches an upload token, compresses the file, uploads it, maps the
 * response to a Media, attaches it to the given ids, and records a CloudPhoto locally. Network and
 * database work run on IO. The success result, widget refresh and analytics event follow on Main.
 * Exceptions escape invokeSuspend, and nothing here posts a failure resource.
 */
package app.share.dialog

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.database.model.CloudPhoto
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.ImageCompressor
import app.appwidget.AppWidgetUpdateManager
import app.net.Session
import app.picker.FileUploader
import app.picker.ResponseMapper
import app.common.CoroutineUtils
import app.util.common.toJsonObject
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.model.FpToken
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.model.Media
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.withContext

class UploadJob(
    val result: MutableLiveData<Resource<JsonResponse<Any>>>,
    val dependencies: ShareViewModel,
    val filePath: String,
    val ids: List<String>,
    val path: String
) {
    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            val response = dependencies.apiService.generateFpToken(1).await()
            val token: FpToken? = response.data
            // A missing token becomes "", and the upload still goes ahead.
            val fp = token?.token ?: ""
            val context = dependencies.context
            val compress: String = ImageCompressor.compress(context,filePath)
            val file = File(compress)
            val uploadRes = dependencies.filePickerClient.upload(fp, FileInputStream(file))
            // The timestamp comes from the original file, not the compressed copy, converted from
            // milliseconds to seconds: 1234567 ms becomes 1234. A null mapping result throws.
            val media: Media = ResponseMapper.toMedia(uploadRes, File(filePath).lastModified() / 1000, 1)!!
            val obj = toJsonObject(media)
            val json = listOf(obj)
            val x: JsonResponse<Any> = dependencies.apiService.uploadPetPhotos(ids, json,"")
                .await()
            val user: LoginInfo? = Session.loginInfo

            // Session.loginInfo must be set, or this line throws.
            val photo = CloudPhoto(user!!.userId, filePath)
            dependencies.appDatabase.cloudPhotoDao().insert(photo)

            withContext(Dispatchers.Main) {
                result.postValue(Resource(ResourceStatus.SUCCESS, x))
               AppWidgetUpdateManager.Companion.getInstance().refreshWidget()
                // report the upload result to analytics
                val eventContext: Context = dependencies.context
                val params = hashMapOf<String, Any>("state" to "成功")
                // The caller's path is reported alongside a fixed sort label.
                params["path"] = path
                params["sort"] = "照片"
                MobclickAgent.onEventObject(eventContext, "miao_upload_result", params)
            }
        }
    }
}
