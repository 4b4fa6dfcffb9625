/*
 * Handles a tap on done in the video upload preview. It logs an analytics event, reads the date
 * and text from the activity's views, and builds an UploadMedia for the one video. It then shows a
 * LoadingDialog and observes the LiveData from viewModel.prepareUpload() with an
 * UploadVideoObserver. That observer gets the dialog, the media and the original video path.
 */
package app.dorlevik

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.netease.meowcam.R
import app.crop.ui.LoadingDialog
import app.database.model.UploadMedia
import app.dorlevik.UploadVideoObserver
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class PreviewDoneClick(private val uploadActivity: UploadVideoActivity,
    private val selectedMoments: ArrayList<String>,
    private val videoPath: String,
    private val videoDuration: Long,
    private val originVideoPath: String
): (View) -> Unit{
    override fun invoke(it: View) {
        val params = HashMap<String, Any>()
        params["sort"] = "视频"
        MobclickAgent.onEventObject(uploadActivity, "miao_upload_preview_done", params)
        // Date and text are read at tap time, so later edits in the views are not in this upload.
        val date = uploadActivity.findViewById<TextView>(R.id.date).text.toString()

        val inputContent = uploadActivity.findViewById<EditText>(R.id.inputContent).text.toString()
        // The processed videoPath goes into a one-element list; originVideoPath is passed only to
        // the observer.
        val mediaUpload = UploadMedia(selectedMoments, date, inputContent, arrayListOf(videoPath), 3, videoDuration)
        //开始上传
        val loadingDialog = LoadingDialog(uploadActivity, null)
        loadingDialog.show()
        val liveData = uploadActivity.viewModel.prepareUpload()
        // Nothing in this method closes the dialog; it is handed to the observer, which is tied to
        // the activity's lifecycle.
        liveData.observe(uploadActivity, UploadVideoObserver(uploadActivity, loadingDialog, mediaUpload, originVideoPath))
    }
}
