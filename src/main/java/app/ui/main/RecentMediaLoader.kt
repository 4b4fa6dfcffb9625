/*
 * Chooses one media path to show as the latest item and posts it, or null, to the given LiveData.
 * Three IO lookups run in turn: the newest existing image, the newest existing video, and the
 * first stored detected cat photo whose file exists. The image and video scans stop early at an
 * app-own file. The newer of image and video is then weighed against the detected photo, and the
 * chosen path is set last.
 */
package app.ui.main

import android.Manifest
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.db.dao.DetectedCatPhotoDaoImpl
import app.net.StoragePaths
import app.text.AppHelper
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import permissions.dispatcher.PermissionUtils
import android.content.Context

/**
 * Without write-storage permission no query runs and null is posted at once. Each exit sets
 * liveData.value, which LiveData allows only on the main thread.
 */
suspend fun ContentRepository.loadRecentMedia(liveData: MutableLiveData<String?>) {

    if (!context.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        liveData.value =null
        return
    }
    val photoItem0 = withContext(Dispatchers.IO) {
        var item: PhotoAlbumActivity.PhotoItem? = null
        // Projection order fixes the indexes read below: 0 is the path, 1 the modification date
        // and 2 the id.
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media._ID
        )
        // Sorting by _ID descending reads the highest ids first.
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection, null, null, MediaStore.Images.Media._ID + " desc"
        )
        if (cursor != null && cursor.moveToFirst()) {
            do { //根据请求的列索引获取数据
                val path: String = cursor.getString(0)
                // The folder is everything before the last separator, e.g. /sdcard/DCIM/a.jpg
                // gives /sdcard/DCIM.
                val index: Int = path.lastIndexOf(File.separator)
                val folderName = if (index != -1) {
                    path.substring(0, index)
                } else {
                    "unknown"
                }
                val dateModified = cursor.getLong(1)
                val id = cursor.getLong(2)
                // Inside a do-while, continue goes to the moveToNext() check, so rows whose file
                // is gone are skipped.
                if (!AppHelper.fileExists(path)) {
                    continue
                }
                // Only the first existing row is kept here; a later row replaces it only through
                // the app-file check.
                if (item == null) {
                    item = PhotoAlbumActivity.PhotoItem(id, path, folderName, dateModified)
                }
                // A file of the app's own wins over the newest one found so far
                if (StoragePaths.isMeowcamFile(path)) {
                    item = PhotoAlbumActivity.PhotoItem(
                        id,
                        path,
                        folderName,
                        dateModified
                    )
                    break
                }
            } while (cursor.moveToNext())
        }
        // An empty result or a null cursor leaves item null.
        cursor?.close()
        item
    }

    val photoItem1 = withContext(Dispatchers.IO) {
        var item: PhotoAlbumActivity.PhotoItem? = null
        // On Q and later a duration column is also requested, though only indexes 0 to 2 are read.
        val projection = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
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
        val cursor: Cursor? = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            MediaStore.Video.Media._ID + " desc"
        )
        if (cursor != null && cursor.moveToFirst()) {
            do { //根据请求的列索引获取数据
                val path: String = cursor.getString(0)
                val index: Int = path.lastIndexOf(File.separator)
                val folderName = if (index != -1) {
                    path.substring(0, index)
                } else {
                    "unknown"
                }
                val dateModified = cursor.getLong(1)
                val id = cursor.getLong(2)
                if (!AppHelper.fileExists(path)) {
                    continue
                }
                if (item == null) {
                    item = PhotoAlbumActivity.PhotoItem(
                        id,
                        path,
                        folderName,
                        dateModified
                    )
                }
                if (StoragePaths.isMeowcamFile(path)
                ) {
                    item = PhotoAlbumActivity.PhotoItem(
                        id,
                        path,
                        folderName,
                        dateModified
                    )
                    break
                }
            } while (cursor.moveToNext())
        }
        cursor?.close()
        item
    }

    val photoItem2 = withContext(Dispatchers.IO) {
        // Only entries whose file still exists count; firstOrNull takes whichever the DAO lists
        // first.
        val items =
            (db.detectedCatPhotoDao() as DetectedCatPhotoDaoImpl).getAll().filter { File(it.path).exists()  }
        items.firstOrNull()
    }

    if ((photoItem0 == null).and(photoItem2 == null).and(photoItem1 == null)) {
        liveData.value = null
        return
    }
    // The image replaces the video only when it is strictly newer, so a tie keeps the video.
    var maxPhotoItem: PhotoAlbumActivity.PhotoItem? = photoItem1
    if (photoItem0 != null) {
        if ((maxPhotoItem == null) || ((photoItem0.dateModified > maxPhotoItem.dateModified))) {
            maxPhotoItem = photoItem0
        }
    }

    // A detected photo loses only to an app file that is at least as new, e.g. dateModified 100
    // against timestamp 90 keeps the media path. In every other case, including a newer non-app
    // file, the detected photo is posted.
    if (photoItem2 != null) {
        val maxPhotoItem1 = maxPhotoItem
        if ((maxPhotoItem1 != null)) {
            if (StoragePaths.isMeowcamFile(maxPhotoItem1.path)
            ) {
                if (maxPhotoItem1.dateModified >= photoItem2.timestamp) {
                    liveData.value = maxPhotoItem1.path
                    return
                } else {
                    liveData.value = photoItem2.path
                    return
                }
            }
        }
        liveData.value = photoItem2.path
        return
    }
    // Reached only without a detected photo, and then at least one of image or video exists.
    if (maxPhotoItem != null) {
        liveData.value = maxPhotoItem.path
    }
}

private fun Context.hasPermission(permission: String): Boolean = PermissionUtils.hasSelfPermissions(this, permission)
