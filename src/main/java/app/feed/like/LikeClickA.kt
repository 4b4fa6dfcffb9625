/*
 * Toggles the like state of a moment in the triple-image holder, then refreshes the animation and
 * the count label. Unliking reports to the adapter at once, while liking plays the animation and
 * leaves the report to LikeAnimListenerA.
 */
package app.feed.like

import android.view.View
import com.netease.meowcam.model.TimelineMoment
import app.util.common.showOrInvisible

class LikeClickA(val outer: TimelineAdapter.TripleImageHolder, val moment: TimelineMoment) : (View) -> Unit {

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
            outer.likeAnimView.playAnimation()
            outer.likeAnimView.setAlpha(1.0f)
            // The like is reported once the animation has finished
            outer.likeAnimView.addAnimatorListener(LikeAnimListenerA(this))
        }
        // The label is refreshed from the updated moment in both branches. For example, unliking
        // at a count of 1 shows 0 and passes false to showOrInvisible.
        outer.likeCountView.isSelected = moment.isLiked == 1
        outer.likeCountView.text = moment.likeCount.toString()
        outer.likeCountView.showOrInvisible(moment.likeCount > 0)
    }
}
