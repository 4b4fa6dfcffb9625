package app.ui.main

import app.init.ViewIds
import com.netease.meowcam.ui.main.CameraRatioView
import com.netease.meowcam.ui.main.MainActivity

/**
 * Disables the ratio view, then passes the chosen ratio to the activity's changeRatio; this
 * handler never re-enables it.
 */
class RatioChangeHandler(
    private val activity: MainActivity
) : (Int) -> Unit {
    override fun invoke(ratio: Int) {
        val ratioView: CameraRatioView = activity.findViewById(ViewIds.ratio)
        ratioView.isEnabled = false
        activity.changeRatio(ratio)
    }
}
