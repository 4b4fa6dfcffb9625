/*
 * Applies one update chosen by index. Index 0 drops the fragment's dorlevikListView and sets the
 * HomeActivity arrow to 0 degrees. Index 1 resets the home view. Index 2 sets the arrow to 180
 * degrees.
 */
package app.dorlevik.home

import com.netease.meowcam.ui.home.HomeActivity

class HomeBadgeAction(
    private val index: Int,
    private val fragment: DorleVikFragment
) : Function0<Unit> {
    /**
     * Activity calls are skipped when the activity is not a HomeActivity; any other index throws
     * NullPointerException.
     */
    override fun invoke(): Unit = when (index) {
        0 -> {
            fragment.dorlevikListView = null
            (fragment.activity as? HomeActivity)?.updateDorlevikArrow(0.0f) ?: Unit
        }
        1 -> (fragment.activity as? HomeActivity)?.resetHomeView() ?: Unit
        2 -> {
            (fragment.activity as? HomeActivity)?.updateDorlevikArrow(180.0f) ?: Unit
        }
        else -> throw NullPointerException()
    }
}
