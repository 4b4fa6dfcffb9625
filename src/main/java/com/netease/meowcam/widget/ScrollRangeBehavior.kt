package com.netease.meowcam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * App bar behavior that lets the bar collapse only while one of [views] (the lists under it) has
 * content to scroll; a short list or an empty view leaves the header where it is.
 */
class ScrollRangeBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null
) : AppBarLayout.Behavior(context, attrs) {

    var views: List<View>? = null

    private fun canScroll(): Boolean {
        val list = views ?: return true
        return list.any { it.visibility == View.VISIBLE && (it.canScrollVertically(1) || it.canScrollVertically(-1)) }
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        return canScroll() && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }
}
