/*
 * Shows or dims the compare control of the retouch tab currently selected in the activity, in
 * response to a boolean LiveData. It reads the tab view's current mode and maps its ordinal to one
 * of four compare views. Any other mode, or a null mode, changes nothing.
 */
package app.retouch

import android.widget.FrameLayout
import androidx.lifecycle.Observer
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.ui.retouch.RetouchTabView

internal class RetouchCompareObserver(private val activity: PhotoRetouchingActivity) : Observer<Boolean> {
    override fun onChanged(shouldShow: Boolean?) {
        val tabView = activity.findViewById<RetouchTabView>(ViewIds.retouchTabView)
        val tabMode = tabView.mTabMode.value
        // Compare view of the currently selected tab, matched by the tab mode's position
        val compareView: RetouchCompareView? = when (tabMode?.ordinal) {
            1 -> activity.findViewById(ViewIds.filterCompare)
            2 -> activity.findViewById(ViewIds.adjustCompare)
            3 -> activity.findViewById(ViewIds.blurCompare)
            8 -> activity.findViewById(ViewIds.beautyCompare)
            else -> null
        }
        compareView?.let {
            // Only an explicit true shows the view. False and null both take the dimming branch.
            if (shouldShow == true) {
                it.show()
            } else {
                // The dimmed view stays in place but is half transparent, and comparison is
                // switched off.
                val compareContainer = it.findViewById<FrameLayout>(ViewIds.compareView)
                compareContainer.alpha = 0.5f
                it.compareEnabled = false
            }
        }
    }
}
