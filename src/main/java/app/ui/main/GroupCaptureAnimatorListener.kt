package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.netease.meowcam.ui.main.GroupCaptureAnimPanel

class GroupCaptureAnimatorListener(
    private val panel: GroupCaptureAnimPanel,
    private val id: String
) : AnimatorListenerAdapter() {
    /**
     * Android also calls this after cancel(), so a cancelled scroll still reports.
     */
    override fun onAnimationEnd(animation: Animator?) {
        // Notify only when the selection differs from the last reported one
        if (panel.url != panel.lastUrl) {
            // Nothing is sent when no listener is set.
            panel.animSelectCallback?.invoke(panel.url, id)
        }
        // Updated even when nothing was sent, so the next comparison uses this end's selection.
        panel.lastUrl = panel.url
    }
}
