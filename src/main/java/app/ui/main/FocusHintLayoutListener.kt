/*
 * After the watched view's first layout change, the listener detaches itself, re-adds the
 * GestureLayout's hint text centered horizontally above the layout's vertical middle, and three
 * seconds later calls the layout's resetFocus through its focus handler.
 */
package app.ui.main

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.common.runOnPreDraw
import com.netease.meowcam.R
import com.netease.meowcam.ui.main.GestureLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class FocusHintLayoutListener(
    private val layout: GestureLayout
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v.removeOnLayoutChangeListener(this)
        val parent = layout.hintView.parent
        // addView throws if the child still has a parent, so any earlier parent gives it up first.
        if (parent is ViewGroup) {
            parent.removeView(layout.hintView)
        }
        // -2 means WRAP_CONTENT in both dimensions.
        val params = ConstraintLayout.LayoutParams(-2, -2)
        // 0 is ConstraintLayout's parent id, and pinning start and end to the parent centers the
        // hint horizontally.
        params.startToStart = 0
        params.topToTop = 0
        params.endToEnd = 0
        // For example, a height of 1920 px at density 3 gives 80 dp = 240 px, so the top margin is
        // 960 - 240 = 720 px.
        params.topMargin = (layout.height / 2f - QMUIDisplayHelper.dp2px(layout.context, 80)).toInt()
        layout.hintView.text = layout.context.getString(R.string.click_screen_to_focus)
        layout.hintView.setTextColor(-1)
        layout.hintView.setTextSize(18f)
        layout.addView(layout.hintView, params)
        layout.hintView.runOnPreDraw(false) {
            layout.hintView.requestLayout()
        }
        layout.focusHandler.postDelayed(
            {
                layout.resetFocus()
            },
            3000L
        )
    }
}
