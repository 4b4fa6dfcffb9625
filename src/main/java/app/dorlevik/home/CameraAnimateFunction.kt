/*
 * Drives the camera button's collapse by pager position. Position 0 collapses it by animating four
 * views' widths from their expanded sizes to their closed sizes. Position 1 hands off to
 * HomeActivity.closeCameraFab. The activity's mIsFabClosed flag is the shared state that keeps
 * each branch from running twice in a row.
 */
package app.dorlevik.home

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import app.log.ViewAnimator
import com.netease.meowcam.ui.home.HomeActivity
import unnamed.AlphaAnimatorUpdate
import unnamed.HomeFadeAction

class CameraAnimateFunction(private val activity: HomeActivity) : Function1<Int, Unit>{

    override fun invoke(position: Int)
    {
        when (position) {
            0 -> {
                if (!activity.mIsFabClosed) {
                    // The flag is set before any animation starts, so a second call with 0 while
                    // they run does nothing.
                    activity.mIsFabClosed = true
                    ViewAnimator.animateWidth(
                        (activity.getView(ViewIds.camera)!! as FrameLayout),
                        300, activity.cameraWidthExpand, activity.cameraWidthClosed,
                        null, NoopAction
                    )
                    ViewAnimator.animateWidth(
                        (activity.getView(ViewIds.cameraShadow)!! as ImageView),
                        300, activity.cameraShadowWidthExpand, activity.cameraShadowWidthClosed
                    )
                    // Only the fab and cameraBg animations get update and end callbacks. The two
                    // are told apart by the 0 and 1 passed to AlphaAnimatorUpdate and
                    // HomeFadeAction.
                    ViewAnimator.animateWidth(
                        (activity.getView(ViewIds.fab)!! as ConstraintLayout),
                        300, activity.fabWidthExpand, activity.fabWidthClosed,
                        AlphaAnimatorUpdate(0, activity),
                        HomeFadeAction(0, activity)
                    )
                    ViewAnimator.animateWidth(
                        (activity.getView(ViewIds.cameraBg)!! as ImageView),
                        300, activity.cameraBgWidthExpand, activity.cameraBgWidthClosed,
                        AlphaAnimatorUpdate(1, activity),
                        HomeFadeAction(1, activity)
                    )
                }
            }
            1 -> {
                if (activity.mIsFabClosed) {
                    HomeActivity.closeCameraFab(activity)
                }
            }
        }
    }

}
