package app.crop.ui

import com.netease.meowcam.ui.common.WebViewActivity
import permissions.dispatcher.GrantableRequest
import java.lang.ref.WeakReference

class SaveImageCallback(target: WebViewActivity, private val imageUrl: String) : GrantableRequest {

    /**
     * Weak, so a pending callback does not keep the activity alive. If it has been collected,
     * nothing is saved.
     */
    private val activityRef = WeakReference(target)

    override fun grant() {
        activityRef.get()?.saveImage(imageUrl)
    }

    /** The storage permission was granted: the picture is saved (as grant). */
    override fun proceed() = grant()

    /** The storage permission was refused: nothing is saved. */
    override fun cancel() {}
}
