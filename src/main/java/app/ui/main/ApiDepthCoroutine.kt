/*
 * Uploads a bitmap to a remote depth endpoint and passes the decoded result to a callback. On the
 * Default dispatcher it writes the bitmap to a temporary cache JPEG, compresses that file, and
 * sends the compressed copy as a multipart part named "file". It then awaits the response,
 * Base64-decodes its image field into a bitmap, inverts it and invokes the callback. An exception
 * at any of these steps is logged and reported to the callback as null.
 */
package app.ui.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import app.log.ImageCompressor
import app.log.Logger.logError
import app.log.Logger.logInfo
import app.net.MeowApi
import app.net.StoragePaths
import app.util.common.saveBitmapDefault
import com.netease.mape.MABitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

internal class ApiDepthCoroutine(
    private val ownerViewModel: AiViewModel,
    private val bitmap: Bitmap,
    private val api: MeowApi,
    private val callback: (Bitmap?) -> Unit,
) {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            try {
                val file0 = File(StoragePaths.createCacheFilePath(ownerViewModel.context, "tmp", "jpg"))
                // The cache subdirectory may not exist yet, and saving the bitmap needs it.
                file0.parentFile.mkdirs()
                bitmap.saveBitmapDefault(file0)
                val compressPath = ImageCompressor.compress(ownerViewModel.context, file0.path)
                val file = File(compressPath)
                logInfo("compressed file size from ${file0.length() / 1024F / 1024F} mb to ${file.length() / 1024F / 1024F} mb")
                val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestFile)
                val data = api.getMeituDepth(body).await()
                val bitmapBase64 = data.data?.image
                logInfo("ai-depth api result $bitmapBase64")
                var bokeh: Bitmap? = null
                // A missing or empty image field leaves bokeh null, and that null still goes
                // through invertBitmap and the callback.
                if (!TextUtils.isEmpty(bitmapBase64)) {
                    val decode = Base64.decode(bitmapBase64, Base64.DEFAULT)
                    bokeh = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                }
                if (file0.exists()) {
                    file0.delete()
                }
                MABitmapUtil.invertBitmap(bokeh)
                callback.invoke(bokeh)
            } catch (e: Exception) {
                logError("runMeitu error ${e.message}")
                callback.invoke(null)
            }
        }
    }
}
