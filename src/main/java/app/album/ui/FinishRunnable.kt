package app.album.ui

import android.view.View
import com.netease.meowcam.ui.album.PhotoPreviewActivity

internal class FinishRunnable(
    val view: View,
    val handler: PhotoPreviewActivity.PhotoTempLayout
) : Runnable {

    /**
     * Closing this way lets any shared-element return transition play first.
     */
    override fun run() {
        handler.activity.supportFinishAfterTransition()
    }
}
