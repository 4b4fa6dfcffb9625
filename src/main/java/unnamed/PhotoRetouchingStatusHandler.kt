/*
 * Receives integer callbacks from the retouching screen and applies them to its layout, with the
 * mode given at construction deciding how the number is read. In mode 0 it is a status code that
 * toggles the title bar; in mode 1 it is a height applied to the bottom spacer view.
 */
package unnamed

import android.view.View
import android.widget.RelativeLayout
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity

internal class PhotoRetouchingStatusHandler(
    private val mode: Int,
    private val activity: PhotoRetouchingActivity,
) : Function1<Int, Unit> {

    override fun invoke(changingViewHeight: Int) {
        when (mode) {
            0 -> {
                Logger.logInfo("[text] statusCallback $changingViewHeight")
                // Here the argument is a status, not a height: 0 shows the title, 1 hides it, and
                // any other value, such as 2, restores the normal title layout, hides the edit
                // title layout and shows the title.
                when (changingViewHeight) {
                    0 -> {
                        (activity.findCachedViewById(ViewIds.retouchTitle) as RelativeLayout)
                            .visibility = View.VISIBLE
                    }

                    1 -> {
                        (activity.findCachedViewById(ViewIds.retouchTitle) as RelativeLayout)
                            .visibility = View.GONE
                    }

                    else -> {
                        (activity.findCachedViewById(ViewIds.retouchTitleLayout) as RelativeLayout)
                            .visibility = View.VISIBLE
                        (activity.findCachedViewById(ViewIds.retouchEditTitleLayout) as RelativeLayout)
                            .visibility = View.GONE
                        (activity.findCachedViewById(ViewIds.retouchTitle) as RelativeLayout).visibility = View.VISIBLE
                    }
                }
            }

            1 -> {
                val lp =
                    activity.findCachedViewById(ViewIds.placeBottom).layoutParams as RelativeLayout.LayoutParams
                // The height is written back through layoutParams so the view is laid out again; a
                // value of 300 makes the spacer 300 pixels tall.
                lp.height = changingViewHeight
                activity.findCachedViewById(ViewIds.placeBottom).layoutParams =
                    lp
            }
        }
    }
}
