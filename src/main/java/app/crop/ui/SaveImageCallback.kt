package app.crop.ui

import com.netease.meowcam.ui.common.WebViewActivity
import f4.a.a
import java.lang.ref.WeakReference

class SaveImageCallback(target: WebViewActivity, private val imageUrl: String) : a {

    /**
     * Weak, so a pending callback does not keep the activity alive. If it has been collected,
     * nothing is saved.
     */
    private val activityRef = WeakReference(target)

    override fun a() {
        activityRef.get()?.saveImage(imageUrl)
    }
}
