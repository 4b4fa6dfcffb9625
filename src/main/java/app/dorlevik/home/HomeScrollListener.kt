/*
 * Maps scroll progress between 0.2 and 0.8 onto an arrow rotation of 0 to 180 degrees on
 * HomeActivity. Values outside that band leave the arrow unchanged.
 */
package app.dorlevik.home

import com.netease.meowcam.ui.home.HomeActivity

class HomeScrollListener(
    private val index: Int,
    private val fragment: DorleVikFragment
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        // The index is checked before the range, so a bad index throws whatever the value is.
        if (index != 0 && index != 1) {
            throw NullPointerException()
        }
        if (value >= 0.2f && value <= 0.8f) {
            val homeActivity = fragment.activity as? HomeActivity
            if (homeActivity != null) {
                // This is a linear map: 0.2 gives 0, 0.5 gives 0.3×180/0.6 = 90, and 0.8 gives
                // 180.
                val rotation = (value - 0.2f) * 180.0f / 0.6f
                homeActivity.updateDorlevikArrow(rotation)
            }
        }
    }
}
