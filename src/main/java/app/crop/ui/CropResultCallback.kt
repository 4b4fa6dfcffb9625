/*
 * Receives the crop outcome and acts only while the activity is still alive. On failure it shows a
 * toast and dismisses the loading dialog. On success it returns the file path as a RESULT_OK
 * extra, then dismisses the dialog and finishes.
 */
package app.crop.ui

import android.app.Activity
import android.content.Intent
import app.base.showToastDefault
import com.netease.meowcam.ui.common.CropAvatarActivity
import java.io.File

class CropResultCallback(private val activity: CropAvatarActivity, private val file: File) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            if (!success) {
                activity.showToastDefault("裁剪失败")
                activity.dismissLoadingDialog()
            } else {
                val intent = Intent()
                intent.putExtra("image_file_url", file.path)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.dismissLoadingDialog()
                activity.finish()
            }
        }
    }
}
