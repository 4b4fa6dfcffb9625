/*
 * Sets the empty-view container's top margin to 32 dp when called with true and to 0 dp when
 * called with false, converting dp with DensityUtils against the fragment's activity.
 */
package app.cache.factory

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.netease.meowcam.R
import app.util.DensityUtils

class EmptyViewMarginAction(val fragment: UserPostListFragment): (Boolean) -> Unit {
    /**
     * Needs the fragment's view and activity to exist and the container to sit in a
     * ConstraintLayout, or requireView, the !! or the cast throws.
     */
    override fun invoke(top: Boolean) {
        if (top) {
            fragment.requireView().findViewById<NestedScrollView>(R.id.emptyViewContainer).apply {
                (layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtils.dp2px(fragment.activity!!, 32)
            }
        } else {
            fragment.requireView().findViewById<NestedScrollView>(R.id.emptyViewContainer).apply {
                (layoutParams as ConstraintLayout.LayoutParams).topMargin = DensityUtils.dp2px(fragment.activity!!, 0)
            }
        }
    }
}
