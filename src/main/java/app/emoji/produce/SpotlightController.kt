package app.emoji.produce

import app.base.launchWaitUntil
import app.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * Walks a chain of SpotlightWrapper steps through nextWrapper. stepIndex counts the switches made.
 */
class SpotlightController(
    private val activity: BaseActivity,
    initSpotlightWrapper: SpotlightWrapper, private val type: ProduceTab
) {

    var currentWrapper: SpotlightWrapper = initSpotlightWrapper
    var stepIndex = 0
    private var advancing: SpotlightWrapper? = null

    /** The screen is laid out: the first step shows. */
    fun onLayoutReady() {
        if (stepIndex == 0 && !currentWrapper.isActive && !currentWrapper.isDismissed) currentWrapper.startFadeIn()
    }

    fun advance() {
        // Ignored unless the current step is active.
        if (!currentWrapper.isActive) return
        // A step already on its way out is not advanced twice (the tap and the tab both ask).
        if (advancing === currentWrapper) return
        advancing = currentWrapper
        currentWrapper.isVisible = false
        if (currentWrapper.isActive) currentWrapper.spotlight.finish()

        // The switch waits until the step reports dismissed. With no nextWrapper, currentWrapper
        // and stepIndex stay unchanged.
        activity.launchWaitUntil({ currentWrapper.isDismissed }, {
            // switch to next spotlight
            currentWrapper.nextWrapper?.let { next ->
                currentWrapper = next
                stepIndex++
                activity.scope.launch {
                    SpotlightNextCoroutine(this@SpotlightController).invokeSuspend()
                }
            }
        })

    }

}
