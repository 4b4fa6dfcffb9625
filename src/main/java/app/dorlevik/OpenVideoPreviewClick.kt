/*
 * Click handler that opens VideoPreviewActivity for the stored video path from the upload
 * activity; the clicked view is unused.
 */
package app.dorlevik

import android.view.View
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity
import com.netease.meowcam.ui.video.VideoPreviewActivity

internal class OpenVideoPreviewClick(
        private val videoPath: String,
        private val activity: UploadVideoActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        VideoPreviewActivity.startPreview(
                activity,
                videoPath
        )
    }
}
