/*
 * Switches to the main thread, shows a video or photo success toast for the task's activity, then
 * dismisses its loading dialog.
 */
package app.dorlevik.review

import app.base.BaseActivity
import com.netease.meowcam.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun savePhotoCoroutine(holder: ScanCompleteAction) {
    // The toast and dialog calls run on the main thread, so this can be called from any
    // dispatcher.
    withContext(Dispatchers.Main) {
        // type 3 marks a video
        val toastId: Int = if (holder.task.photo.type == 3) R.string.video_save_success else R.string.photo_save_success
        BaseActivity.showSuccessToast(holder.task.activity, holder.task.activity.getString(toastId))
        holder.task.activity.dismissLoadingDialog()
    }
}
