/*
 * Camera-screen view model that blends a watermark overlay onto photos, compresses and uploads
 * images, builds a favourites filter category from the local database, and moves an old pictures
 * folder into the current one. GPUImage and Luban report their results through callbacks. Each
 * callback completes a CompletableDeferred, and the suspending caller awaits it, which turns the
 * callback into a coroutine result. Background work runs in the base class's scope. Results go out
 * through LiveData.postValue, so they can be set from any thread.
 */
package app.ui.main

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.LayoutInflater
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.log.ImageLoader
import app.log.MediaScanCallback
import app.log.ProcessFileCallback
import app.log.getPreference
import app.net.MeowApi
import app.net.StoragePaths
import app.util.common.captureView
import app.util.common.getScreenWidth
import com.netease.meowcam.R
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterSubCategory
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter
import top.zibin.luban.Luban

class MainViewModel(
    val context: Context,
    val apiService: MeowApi,
    val db: AppDatabase,
    val imageLoader: ImageLoader
) : BaseViewModel() {

    /**
     * The image loader gets the context at construction, before any other method here runs.
     */
    init {
        imageLoader.setContext(context)
    }

    /**
     * Returns the bitmap unchanged if either the watermark preference or the auto-save preference
     * is off; both default to true. Requiring auto-save is the only difference from
     * addWatermarkToPreview.
     */
    suspend fun addWatermark(bitmap: Bitmap): Bitmap {
        if (!context.getPreference("watermark_switch", true) || !context.getPreference("auto_save_switch", true)) {
            return bitmap
        }
        val list = mutableListOf<GPUImageFilter>()
        val filter = GPUImageNormalBlendFilter()
        val width: Int
        val height: Int
        // The overlay width is capped at the screen width, and the height is scaled to keep the
        // aspect ratio. For example, a 2000x1500 bitmap on a 1000px-wide screen gives a ratio of
        // 2.0 and a 1000x750 overlay; toInt truncates any fraction.
        if (bitmap.width > context.getScreenWidth()) {
            width = context.getScreenWidth()
            height = (bitmap.height / (bitmap.width * 1.0f / context.getScreenWidth())).toInt()
        } else {
            width = bitmap.width
            height = bitmap.height
        }
        // The layout is inflated without a parent, and captureView renders it at the computed size
        // into the bitmap that the normal-blend filter draws over the photo.
        val view = LayoutInflater.from(context).inflate(R.layout.camera_watermark_layout, null)
        filter.bitmap = view.captureView(width, height)
        list.add(filter)
        return processBitmap(bitmap, list)
    }

    /**
     * Same steps as addWatermark, but only the watermark preference is checked, so previews carry
     * the watermark even when auto-save is off.
     */
    suspend fun addWatermarkToPreview(bitmap: Bitmap): Bitmap {
        if (!context.getPreference("watermark_switch", true)) {
            return bitmap
        }
        val list = mutableListOf<GPUImageFilter>()
        val filter = GPUImageNormalBlendFilter()
        val width: Int
        val height: Int
        if (bitmap.width > context.getScreenWidth()) {
            width = context.getScreenWidth()
            height = (bitmap.height / (bitmap.width * 1.0f / context.getScreenWidth())).toInt()
        } else {
            width = bitmap.width
            height = bitmap.height
        }
        val view = LayoutInflater.from(context).inflate(R.layout.camera_watermark_layout, null)
        filter.bitmap = view.captureView(width, height)
        list.add(filter)
        return processBitmap(bitmap, list)
    }

    /**
     * Null entries are dropped before filtering. The call suspends until BitmapResultCallback
     * completes the deferred with GPUImage's output.
     */
    suspend fun processBitmap(bitmap: Bitmap, filters: List<GPUImageFilter?>): Bitmap {
        val list = filters.filterNotNull()
        val deferred = CompletableDeferred<Bitmap>()
        GPUImage.getBitmapForMultipleFilters(bitmap, list, BitmapResultCallback(deferred))
        return deferred.await()
    }

    /**
     * Runs in the background and returns at once. Any exception during compression or upload is
     * printed and swallowed, so the caller is never told of failure.
     */
    fun collectImage(shareType: Boolean, isPublic: Boolean, filePath: String) {
        scope.launch {
            try {
                val deferred = CompletableDeferred<String>()
                // Without an external cache dir, the original, uncompressed file is uploaded.
                val cacheDir = context.externalCacheDir
                if (cacheDir == null) {
                    deferred.complete(filePath)
                } else {
                    // Compress into the external cache dir; the callback completes with the resulting path
                    Luban.with(context).load(filePath)
                        .ignoreBy(500)
                        .setTargetDir(cacheDir.absolutePath)
                        .setCompressListener(ProcessFileCallback(deferred, filePath))
                        .launch()
                }
                // Waits for ProcessFileCallback, which holds both the deferred and the original
                // path, to supply the path to upload.
                val compressedFile = File(deferred.await())
                val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile)
                val fileBody = MultipartBody.Part.createFormData("file", compressedFile.name, requestBody)
                // shareType true sends "1" if public and "0" if not; shareType false always sends
                // "2", whatever isPublic is.
                val type = when (shareType) {
                    true -> if (isPublic) "1" else "0"
                    false -> "2"
                }
                // Awaits the server's response, but the result is not used.
                apiService.collectImage(RequestBody.create(MediaType.parse("text/plain"), type), fileBody).await()
            } catch (th: Exception) {
                th.printStackTrace()
            }

        }
    }

    /**
     * Returns the LiveData right away holding a loading state; success or error is posted later
     * from the coroutine.
     */
    fun loadFilterCategories(): MutableLiveData<Resource<FilterCategory>> {
        val liveData = MutableLiveData<Resource<FilterCategory>>()
        liveData.postValue(Resource.loading())
        scope.launch {
            try {
                val filters = db.filterDao().getCollectFilters()
                // Only filters of type 0 or 1 are kept.
                val sysFilters = filters.filter { it.type == 0 || it.type == 1 }
                for (filter in sysFilters) {
                    // Each existence check runs on the IO dispatcher and is awaited before the
                    // next one starts, so checks run one at a time. A found filter gets
                    // downloadStatus 1; otherwise it gets 0.
                    val isExistFilter = scope.async(Dispatchers.IO) { FilterExistCoroutine(this@MainViewModel, filter.filterKey).invoke(this) }.await()
                    filter.downloadStatus = if (isExistFilter) 1 else 0
                    filter.isDownloaded = true
                    filter.isFavorite = true
                    filter.progress = -1
                }

                // The placeholder goes in at index 0 so it leads the list. The cast below works
                // because Kotlin's filter builds an ArrayList.
                val dummyFilter = Filter("\u539f\u56fe", "", "", "", "", -1, 0)
                dummyFilter.progress = -1
                (sysFilters as ArrayList<Filter>).add(0, dummyFilter)

                // The category holds a single subcategory that wraps the whole list.
                val subCategory = FilterSubCategory("\u6536\u85cf", -1, 0, sysFilters)
                liveData.postValue(Resource.success(FilterCategory("\u6536\u85cf", -1, 0, mutableListOf(subCategory))))
            } catch (th: Exception) {
                th.printStackTrace()
                // A null exception message becomes the text "null" through toString.
                liveData.postValue(Resource.error(th.message.toString(), null))
            }
        }
        return liveData
    }

    /**
     * Runs synchronously on the calling thread and does nothing unless the old folder exists.
     */
    fun migrateLegacyFolder() {
        val legacyDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meowcam")
        if (legacyDir.exists()) {
            val newDir = File(StoragePaths.picturesDirectory)
            legacyDir.renameTo(newDir)
            // Trigger a media scan so the moved files show up in the gallery
            val migratedFiles = newDir.listFiles()?.map { it.absolutePath }?.toTypedArray()
            // listFiles returns null when the path is not a readable directory, and then no scan
            // is started.
            if (migratedFiles != null) {
                // Passing null MIME types lets the scanner work out each file's type itself.
                MediaScannerConnection.scanFile(context, migratedFiles, null, MediaScanCallback(null))
            }
        }
    }

    /**
     * Adapts GPUImage's listener to the deferred that processBitmap awaits, casting the result to
     * a non-null Bitmap.
     */
    private class BitmapResultCallback(private val deferred: CompletableDeferred<Bitmap>) : GPUImage.ResponseListener<Bitmap> {
        override fun response(o: Bitmap?) {
            val bitmap = o as Bitmap
            deferred.complete(bitmap)
        }
    }
}
