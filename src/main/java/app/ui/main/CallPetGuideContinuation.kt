/*
 * Plays a short scroll hint on the voice list of a CallPetMenuView, then schedules the guide to
 * hide. After 300 ms it smooth-scrolls the list to position 2, and 500 ms later it scrolls back to
 * position 0 with the same scroller. The hide runnable is posted 5 s after that on the view's
 * guideHandler.
 */
package app.ui.main

import com.netease.meowcam.ui.main.CallPetMenuView
import com.netease.meowcam.widget.RoundRecyclerView
import app.init.ViewIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CallPetGuideContinuation(private val view: CallPetMenuView) {
    private lateinit var scope: CoroutineScope
    suspend fun invoke(scope: CoroutineScope) {
        this.scope = scope
        delay(300L)
        val ctx = view.context
        val smoothScroller = CallPetMenuView.GuideScroller(ctx)
        // The list is looked up again after each delay. A missing layout manager skips only that
        // scroll, and the hide is still scheduled.
        smoothScroller.targetPosition = 2
        var recyclerView = view.findViewById<RoundRecyclerView>(ViewIds.voiceList)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            layoutManager.startSmoothScroll(smoothScroller)
        }
        delay(500L)
        smoothScroller.targetPosition = 0
        recyclerView = view.findViewById(ViewIds.voiceList)
        val layoutManagerAfterDelay = recyclerView.layoutManager
        if (layoutManagerAfterDelay != null) {
            layoutManagerAfterDelay.startSmoothScroll(smoothScroller)
        }
        // The hide runnable is always posted, whether or not either scroll ran.
        view.guideHandler.postDelayed(view.hideGuideRunnable, 5000L)
    }
}
