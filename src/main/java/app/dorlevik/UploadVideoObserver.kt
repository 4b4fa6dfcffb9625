/*
 * Reacts to the upload result for one video. On success it dismisses the dialog, binds the video's
 * origin path in the view model with the source, returns RESULT_OK and closes the activity. On
 * error it dismisses the dialog and shows any message as a toast.
 */
package app.dorlevik

import android.app.Activity
import androidx.lifecycle.Observer
import app.crop.ui.LoadingDialog
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.database.model.UploadMedia
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity

class UploadVideoObserver(
    private val activity: UploadVideoActivity,
    private val dialog: LoadingDialog,
    private val moment: UploadMedia,
    private val source: String
) : Observer<Resource<Boolean>> {

    override fun onChanged(resource: Resource<Boolean>?) {
        // A null resource throws here, and any status other than SUCCESS or ERROR leaves the
        // dialog untouched.
        when (resource!!.status) {
            ResourceStatus.SUCCESS -> {
                dialog.dismiss()
                activity.viewModel.bindOriginVideoPaths(listOf(moment), source)
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            ResourceStatus.ERROR -> {
                dialog.dismiss()
                val msg = resource.message
                if (msg != null) {
                    activity.showToastDefault(msg)
                }
            }
            else -> {
            }
        }

    }
}
