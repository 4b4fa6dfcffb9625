/*
 * Toggles the like state of a moment in the double-image holder and updates its animation and
 * count label. Unliking calls the adapter's like callback right away, and liking defers that call
 * to LikeAnimListenerC.
 */
package app.feed.like

import android.view.View
import com.netease.meowcam.model.TimelineMoment
import app.util.common.showOrInvisible

class LikeClickC(val outer: TimelineAdapter.DoubleImageHolder, val moment: TimelineMoment) : (View) -> Unit {

    override fun invoke(p1: View) {
        if (moment.isLiked == 1) {
            moment.isLiked = 0
            moment.likeCount--
            outer.likeAnimView.cancelAnimation()
            outer.likeAnimView.setProgress(0.0f)
            outer.likeAnimView.setAlpha(0.5f)
            outer.adapter.likeClickCallback(moment)
        } else {
            moment.isLiked = 1
            moment.likeCount++
            outer.likeAnimView.setProgress(0.0f)
            // Alpha is set before playback starts here, and otherwise the liking branch matches
            // LikeClickA.
            outer.likeAnimView.setAlpha(1.0f)
            outer.likeAnimView.playAnimation()
            // The like is reported once the animation has finished
            outer.likeAnimView.addAnimatorListener(LikeAnimListenerC(this))
        }
        // The count changes locally before any callback. For example, a liked moment at 5 shows 4
        // after the click.
        outer.likeCountView.isSelected = moment.isLiked == 1
        outer.likeCountView.text = moment.likeCount.toString()
        outer.likeCountView.showOrInvisible(moment.likeCount > 0)
    }
}
