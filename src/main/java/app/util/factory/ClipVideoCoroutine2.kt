/*
 * Clips the preview video under a 30-second limit. The fetch step awaits the clip and hands the
 * path to the apply step, and any failure closes the dialog and shows a toast on the main thread.
 */
package app.util.factory

import app.crop.ui.LoadingDialog
import com.netease.meowcam.ui.video.VideoPreviewActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class ClipVideoCoroutine2(val activity:VideoPreviewActivity,
                          val dialogRef: Ref.ObjectRef<LoadingDialog>
)
{
    /**
     * 裁剪视频
     */
    suspend fun clipVideo() {
        try {
            // On timeout, withTimeout throws a cancellation exception, and the catch below handles
            // that too.
            withTimeout(30000){
                FetchPathCoroutine(this@ClipVideoCoroutine2).fetch()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main){
                dialogRef.element.dismiss()
                activity.showToastDefault("视频裁剪失败")
            }
        }
    }
}
