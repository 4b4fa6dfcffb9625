/*
 * Loads album data right away when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it only
 * requests the permission with request code 3, and the answer goes to the activity's permission
 * result handler.
 */
package app.album.ui

import android.Manifest
import androidx.core.app.ActivityCompat
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import permissions.dispatcher.PermissionUtils

internal object StoragePermissionHelper {

    val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun loadPhotosWithPermission(activity: PhotoAlbumActivity) {

        if (PermissionUtils.hasSelfPermissions(activity, *storagePermissions)) {
            activity.initPhotoData()
        } else {
            // 请求存储权限
            ActivityCompat.requestPermissions(
                activity,
                storagePermissions,
                3,
            )
        }
    }
}
