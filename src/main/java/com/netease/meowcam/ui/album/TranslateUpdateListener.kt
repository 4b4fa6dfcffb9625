/*
 * Moves the guide bar on each frame of its slide animation. It reads the animator's current int
 * offset and shifts the title bar by that amount, and the upload button too when asked. It also
 * sets the top margin of the bar's bottom view so that view moves with them.
 * UseGuideBar.translateBar builds one of these for each animation it starts.
 */
package com.netease.meowcam.ui.album

import android.animation.ValueAnimator
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import app.init.ViewIds

import kotlin.math.abs

class TranslateUpdateListener constructor(
    private val animator: ValueAnimator,
    private val bar: UseGuideBar,
    private val startY: Int,
    private val endY: Int,
    private val isUploadTranslate: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val currentValue = animator.animatedValue as Int
        bar.mBottomView.let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is the offset plus the full travel distance. For a slide from 0 to -120,
            // the margin goes from 120 down to 0 as the offset goes from 0 to -120.
            params.topMargin = currentValue + abs(startY - endY)
            it.layoutParams = params
        }
        bar.findCachedView<ConstraintLayout>(ViewIds.titleBar)!!.translationY = currentValue.toFloat()
        if (isUploadTranslate) {
            bar.findCachedView<QMUIRoundButton>(ViewIds.upload)!!.translationY = currentValue.toFloat()
        }
    }
}
