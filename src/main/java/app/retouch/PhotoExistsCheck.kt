package app.retouch

import app.init.ViewIds
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.originBitmap
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import java.io.File

/**
 * Checks that the photo to retouch is still available and shows a toast if it is not.
 */
internal class PhotoExistsCheck(private val activity: PhotoRetouchingActivity) : () -> Boolean {

    override fun invoke(): Boolean {
        // A loaded original bitmap counts as available even when the file is gone; otherwise the
        // current image's local file must exist.
        val result = activity.findViewById<PetGPUImageView>(ViewIds.petImageView).originBitmap != null
                || File(activity.getCurrImageUri()?.localPath ?: "").exists()
        if (!result) {
            activity.showToastDefault(activity.getString(R.string.photo_not_exists))
        }
        return result
    }
}
