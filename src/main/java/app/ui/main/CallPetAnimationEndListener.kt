/*
 * Finishes the call-pet menu's opening animation: it marks the animation done, turns off
 * interaction and switches on rounded clipping for the voice list. The scroll guide runs at once
 * on the first completion and only after a five-second delay on later ones.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import com.netease.meowcam.ui.main.CallPetMenuView
import com.netease.meowcam.widget.RoundRecyclerView
import kotlinx.coroutines.launch

class CallPetAnimationEndListener(private val view: CallPetMenuView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.run {
            isAnimationDone = true
            isInteractive = false
            setClipChildren(true)
            findViewById<RoundRecyclerView>(ViewIds.voiceList).setRound(true)
            findViewById<RoundRecyclerView>(ViewIds.voiceList).roundCornersEnabled = true
            // The preference is written before the guide is launched, so any later animation end
            // takes the delayed-runnable branch even if this guide never finishes.
            if (!getPreference(context, "call_pet_scroll_guide_shown", false)) {
                putPreference(context, "call_pet_scroll_guide_shown", true)
                scope.launch {
                    CallPetGuideContinuation(this@run).invoke(this)
                }
            } else {
                // Later completions post scrollGuideRunnable on the container with a 5000 ms delay
                // instead of showing the guide immediately.
                container.postDelayed(scrollGuideRunnable, 5000L)
            }
        }
    }
}
