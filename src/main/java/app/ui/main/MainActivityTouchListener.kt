/*
 * Lets the user drag the card container gpuImageView2Container with one finger. The start point is
 * kept on the activity as touchStartX/Y. Each move adds the change in raw screen position to the
 * card's translation, and the second capture guide is made to follow.
 */
package app.ui.main

import android.view.MotionEvent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.init.ViewIds
import com.netease.meowcam.ui.main.MainActivity

class MainActivityTouchListener(
    private val activity: MainActivity,
    private val content: View
) : View.OnTouchListener {
    /**
     * Returns true for every event, which keeps the MOVE and UP events of the gesture coming to
     * this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used, so the deltas don't shift as the card itself
                // moves under the finger.
                activity.touchStartX = event.rawX
                activity.touchStartY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {

                activity.findViewById<CardView>(ViewIds.gpuImageView2Container)
                    .translationX += event.rawX - activity.touchStartX
                activity.findViewById<CardView>(ViewIds.gpuImageView2Container)
                    .translationY += event.rawY - activity.touchStartY

                // Runs after the card has moved, so the guide is adjusted to the new position.
                activity.adjustGuide(content)

                // The guide group may be absent, hence the safe calls. It is given the card's full
                // translation rather than the delta.
                activity.findViewById<ConstraintLayout>(ViewIds.groupCaptureGuide2)?.apply {
                    translationX =
                        activity.findViewById<CardView>(ViewIds.gpuImageView2Container).translationX
                }

                activity.findViewById<ConstraintLayout>(ViewIds.groupCaptureGuide2)?.apply {
                    translationY =
                        activity.findViewById<CardView>(ViewIds.gpuImageView2Container).translationY
                }

                // The start point moves to the current position, so the next move adds only the
                // new distance and movement is not counted twice.
                activity.touchStartX = event.rawX
                activity.touchStartY = event.rawY
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {

                // Only the vertical offset is kept when the gesture ends or is cancelled.
                activity.savedTranslationY = activity.findViewById<CardView>(
                    ViewIds.gpuImageView2Container
                ).translationY

            }
        }
        return true
    }
}
