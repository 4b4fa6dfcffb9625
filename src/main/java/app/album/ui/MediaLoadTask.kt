/*
 * Builds the album's PhotoData from three independent loads that run in parallel on the IO
 * dispatcher: MediaStore images, MediaStore videos and the stored cat-photo records. run starts
 * all three with async, awaits each, and only then writes viewData once, so observers never see a
 * partial result. Videos are queried only when isFromIpc is true, and loading captures also
 * deletes database rows whose files are gone.
 */
package app.album.ui

import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.net.StoragePaths
import com.netease.meowcam.ui.album.PhotoAlbumActivity.PhotoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File

/**
 * 媒体加载任务。在构造函数参数声明处理注入上下文与目标 LiveData。
 *
 * 并行加载图片、视频、抓拍记录，然后一次性写入 UI 数据。
 */
internal class MediaLoadTask(
    private val viewData: MutableLiveData<ShowDayGuideHelper.PhotoData>,
    private val context: ShowDayGuideHelper,
    private val isFromIpc: Boolean
) {
    suspend fun run(scope: CoroutineScope) {
        // All three loads start before any await, so they overlap; if one throws, its await
        // rethrows and viewData is left unchanged.
        val imagesDeferred = scope.async(Dispatchers.IO) { loadImageFiles() }
        val videosDeferred = scope.async(Dispatchers.IO) { loadVideoFiles() }
        val capturesDeferred = scope.async(Dispatchers.IO) { loadCaptures() }

        val images = imagesDeferred.await()
        val videos = videosDeferred.await()
        val captures = capturesDeferred.await()
        // The assignment runs on the caller's dispatcher, and LiveData.setValue must be called on
        // the main thread, so run needs a main-thread scope.
        viewData.value = ShowDayGuideHelper.PhotoData(images, videos, captures)
    }

    private fun loadImageFiles(): List<PhotoItem> {
        val imageList = mutableListOf<PhotoItem>()
        val cursor = context.context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MIME_TYPE
            ),
            null, null, MediaStore.Images.Media._ID + " desc"
        )

        cursor?.let {
            if (it.moveToFirst()) {
                do {
                    val name = it.getString(0)
                    val date = it.getLong(1)
                    val id = it.getLong(2)
                    // shortName is really the parent directory path: "/sdcard/DCIM/a.jpg" gives
                    // "/sdcard/DCIM", and a path without a separator gives "unknown".
                    val slashIndex = name.lastIndexOf(File.separator)
                    // The type code is 1 when the MIME type contains "gif" and 0 otherwise,
                    // including a null value or a read error.
                    val mimeType = try {
                        val mt = it.getString(3)
                        if (mt != null && mt.contains("gif")) 1 else 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    val shortName = if (slashIndex != -1) name.substring(0, slashIndex) else "unknown"

                    imageList.add(PhotoItem(id, name, shortName, date, mimeType))

                    // A path accepted by isCameraFile gets a second entry with the same id and
                    // path, keyed by picturesDirectory instead of its parent directory.
                    if (StoragePaths.isCameraFile(name)) {
                        imageList.add(PhotoItem(id, name, StoragePaths.picturesDirectory, date, mimeType))
                    }
                } while (it.moveToNext())
            }
            it.close()
        }
        return imageList
    }

    private fun loadVideoFiles(): List<PhotoItem> {
        // Without isFromIpc no video query is made and the videos list is empty.
        if (!isFromIpc) return emptyList()

        val videoList = mutableListOf<PhotoItem>()
        // DURATION is requested only on Android Q and later, so column 3 exists and is read only
        // there; older versions use duration 0.
        val projection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DURATION
            )
        } else {
            arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media._ID
            )
        }

        val cursor = context.context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection, null, null, MediaStore.Video.Media._ID + " desc"
        )

        cursor?.let {
            if (it.moveToFirst()) {
                do {
                    val name = it.getString(0)
                    val date = it.getLong(1)
                    val id = it.getLong(2)
                    val slashIndex = name.lastIndexOf(File.separator)
                    val duration = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.getInt(3) else 0
                    val shortName = if (slashIndex != -1) name.substring(0, slashIndex) else "unknown"

                    // Every video carries type code 3, and the same camera-file duplication as for
                    // images applies.
                    videoList.add(PhotoItem(id, name, shortName, date, 3, duration))

                    if (StoragePaths.isCameraFile(name)) {
                        videoList.add(PhotoItem(id, name, StoragePaths.picturesDirectory, date, 3, duration))
                    }
                } while (it.moveToNext())
            }
            it.close()
        }
        return videoList
    }

    private fun loadCaptures(): ArrayList<PhotoItem> {
        val catPhotos = context.database.detectedCatPhotoDao().getAll()
        // 文件已不存在的记录从数据库中删除
        val validPhotos = catPhotos.filter {
            if (File(it.path).exists()) {
                true
            } else {
                context.database.detectedCatPhotoDao().deleteById(it.photoId)
                false
            }
        }
        val captures = ArrayList<PhotoItem>(validPhotos.size)
        // Captures are keyed by picturesDirectory and flagged isCaptureItem; the list is presized
        // to the number of surviving records.
        validPhotos.forEach { photo ->
            captures.add(PhotoItem(photo.photoId, photo.path, StoragePaths.picturesDirectory, photo.timestamp, isCaptureItem = true))
        }
        return captures
    }
}
