/*
 * Shows the red update dot when the current camera's filter-has-update preference is true, and
 * hides it otherwise. Both callback arguments are ignored.
 */
package app.ui.main

import android.view.View
import app.init.ViewIds
import app.log.getPreference

class RedPointVisibilityUpdater(val dataObserver: FilterDataObserver<*>) :
    Function2<Boolean, Boolean, Unit> {
    override fun invoke(p1: Boolean, p2: Boolean) {
        val activity = dataObserver.activity
        val redPoint = activity.findViewById<View>(ViewIds.redPoint)
        // A null camera controller falls back to the home flag.
        val noUpdate = if (activity.cameraController?.isFrontCamera == true) {
            !activity.getPreference("group_capture_filter_has_update", false)
        } else {
            !activity.getPreference("home_filter_has_update", false)
        }
        redPoint.visibility = if (noUpdate) View.GONE else View.VISIBLE
    }
}
