/*
 * Acts as a callback that shows or hides the upload preview overlay on UploadPhotoActivity. Hiding
 * removes both masks and the input layout, reports an analytics event, copies the typed text into
 * the activity's upload info and refreshes the photo adapter. Showing only restores the two masks.
 * The index argument is not read.
 */
package app.dorlevik

import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity
import com.umeng.analytics.MobclickAgent

class UploadPreviewToggle(private val activity: UploadPhotoActivity) : (Boolean, Int) -> Unit {
    override fun invoke(show: Boolean, index: Int) {
        if (!show) {
            activity.findViewById<View>(ViewIds.mask).visibility = View.GONE
            activity.findViewById<View>(ViewIds.maskTop).visibility = View.GONE
            activity.findViewById<ConstraintLayout>(ViewIds.inputLayout).visibility = View.GONE

            Logger.logInfo("[report event] eventId miao_upload_preview_info params null")
            MobclickAgent.onEvent(activity, "miao_upload_preview_info")

            //save input value when inputLayout is hidden
            activity.uploadInfo?.content = activity.findViewById<EditText>(ViewIds.inputContent).text.toString()
            activity.photoAdapter?.notifyDataSetChanged()
        } else {
            // Showing does not make inputLayout visible again.
            activity.findViewById<View>(ViewIds.maskTop).visibility = View.VISIBLE
            activity.findViewById<View>(ViewIds.mask).visibility = View.VISIBLE
        }
    }
}
