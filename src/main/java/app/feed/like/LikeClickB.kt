/*
 * Toggles the like state of a moment in the single-image holder and updates its animation and
 * count label. An unlike is reported to the adapter immediately, and a like is reported by
 * LikeAnimListenerB after the animation.
 */
package app.feed.like

import android.view.View
import com.netease.meowcam.model.TimelineMoment
import app.util.common.showOrInvisible

class LikeClickB(val outer: TimelineAdapter.SingleImageHolder, val moment: TimelineMoment) : (View) -> Unit {

    override fun invoke(p1: View) {
        if (moment.isLiked == 1) {
            moment.isLiked = 0
            moment.likeCount--
            outer.likeAnimView.cancelAnimation()
            outer.likeAnimView.setProgress(0.0f)
            // Half alpha marks the unliked state, and the liking branch restores full alpha.
            outer.likeAnimView.setAlpha(0.5f)
            outer.adapter.likeClickCallback(moment)
        } else {
            moment.isLiked = 1
            moment.likeCount++
            outer.likeAnimView.setProgress(0.0f)
            outer.likeAnimView.playAnimation()
            outer.likeAnimView.setAlpha(1.0f)
            // The like is reported once the animation has finished
            outer.likeAnimView.addAnimatorListener(LikeAnimListenerB(this))
        }
        outer.likeCountView.isSelected = moment.isLiked == 1
        outer.likeCountView.text = moment.likeCount.toString()
        // Passes false once the count drops to 0, for example after unliking a moment that had one
        // like.
        outer.likeCountView.showOrInvisible(moment.likeCount > 0)
    }
}
