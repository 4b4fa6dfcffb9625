/*
 * Loads the produce activity's photo data right away when write-external-storage is already
 * granted. Otherwise it requests that permission with request code 0 and leaves the data unloaded
 * for now.
 */
package app.emoji.produce

import androidx.core.app.ActivityCompat
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import permissions.dispatcher.PermissionUtils

internal object StoragePermissionHelper {

    val storagePermissions: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

    fun initPhotoDataWithPermissionCheck(activity: EmojiProduceActivity) {
        val permissions = storagePermissions
        if (PermissionUtils.hasSelfPermissions(activity, *permissions)) {
            activity.initPhotoData()
        } else {
            ActivityCompat.requestPermissions(activity, StoragePermissionHelper.storagePermissions, 0)
        }
    }

}
