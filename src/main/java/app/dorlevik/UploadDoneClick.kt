/*
 * Logs the done event, shows a loading dialog, then hands fetchPetList results to
 * UploadResultObserver.
 */
package app.dorlevik

import android.view.View
import app.crop.ui.LoadingDialog
import app.text.AppHelper
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity

class UploadDoneClick(val activity: UploadPhotoActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val path =
            hashMapOf<String, Any>(Pair("sort", "照片"))
        AppHelper.reportOnEventObject(activity, "miao_upload_preview_done", path)
        val dialog = LoadingDialog(activity, "").apply {
            show()
        }
        // The activity is the lifecycle owner, so observation stops when it is destroyed.
        activity.viewModel.fetchPetList()
            .observe(activity, UploadResultObserver<Any>(this, dialog))
    }
}
