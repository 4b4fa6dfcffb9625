/*
 * Shows a filter's name and description as two labels and then fades them out. showFilter resets
 * the labels to fully visible and fades them after a pause. switchFilter slides new text in from
 * one side, then holds it and fades it. Both methods store their animation in the shared animator
 * field and cancel the stored one first, so only one animation drives the labels at a time.
 * AnimatorUpdateListener sets the per-frame offset and alpha for switchFilter and keeps each
 * shadow's alpha in step with its text.
 */
package com.netease.meowcam.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import app.init.ViewIds
import com.netease.meowcam.model.Filter

class FilterSwitchView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    /**
     * Holds the most recently started animation, a ValueAnimator from showFilter or an AnimatorSet
     * from switchFilter, so the next call can stop it.
     */
    private var animator: Animator? = null

    fun showFilter(filter: Filter?) {
        // Cancelling first stops an earlier fade from overwriting the alpha values reset below.
        animator?.cancel()

        // filter is dereferenced with !!, so callers must pass a non-null filter; a null name
        // falls back to a fixed label.
        findViewById<TextView>(ViewIds.filterName).text = filter!!.name ?: "原图"
        findViewById<TextView>(ViewIds.filterDesc).text = filter.desc

        // 0x7F is 127, the same peak shadow alpha that the animations scale down from.
        findViewById<TextView>(ViewIds.filterName).setShadowLayer(2f, 0f, 0f, Color.parseColor("#7F000000"))
        findViewById<TextView>(ViewIds.filterDesc).setShadowLayer(2f, 0f, 0f, Color.parseColor("#7F000000"))

        // A cancelled slide or fade can leave the labels offset or transparent, so both are reset
        // here.
        findViewById<TextView>(ViewIds.filterName).translationX = 0f
        findViewById<TextView>(ViewIds.filterDesc).translationX = 0f
        findViewById<TextView>(ViewIds.filterName).alpha = 1f
        findViewById<TextView>(ViewIds.filterDesc).alpha = 1f

        findViewById<TextView>(ViewIds.filterName).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.filterDesc).visibility = View.VISIBLE

        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                findViewById<TextView>(ViewIds.filterName).alpha = value
                findViewById<TextView>(ViewIds.filterDesc).alpha = value
                // The shadow fades with the text, for example value 0.5 gives shadow alpha 63.
                val shadowalpha = (127 * value).toInt()
                findViewById<TextView>(ViewIds.filterName).setShadowLayer(2f, 0f, 0f, Color.argb(shadowalpha, 0, 0, 0))
                findViewById<TextView>(ViewIds.filterDesc).setShadowLayer(2f, 0f, 0f, Color.argb(shadowalpha, 0, 0, 0))
            }
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            // The labels stay fully shown for 2000 ms, then fade over 300 ms.
            startDelay = 2000
            start()
        }
    }

    fun switchFilter(name: String, desc: String?, mode: Int, animEndCallback: () -> Unit) {
        (animator as? AnimatorSet)?.let {
            // Animator.cancel() also calls onAnimationEnd, so listeners are removed first to keep
            // an interrupted switch from running its old callback.
            it.removeAllListeners()
            it.childAnimations.forEach { it.removeAllListeners() }
        }
        animator?.cancel()

        findViewById<TextView>(ViewIds.filterName).text = name
        findViewById<TextView>(ViewIds.filterDesc).text = desc

        findViewById<TextView>(ViewIds.filterName).setShadowLayer(2f, 0f, 0f, Color.parseColor("#7F000000"))
        findViewById<TextView>(ViewIds.filterDesc).setShadowLayer(2f, 0f, 0f, Color.parseColor("#7F000000"))

        animator = AnimatorSet().apply {
            // mode 1 slides the text in from the left, any other mode from the right
            val anim1 = ValueAnimator.ofFloat(if (mode == 1) -1f * width else 1f * width, 0f).apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()

                addUpdateListener(object : AnimatorUpdateListener(0, this@FilterSwitchView) {})
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // This runs when the slide finishes, before the hold and fade-out.
                        animEndCallback()
                    }
                })
            }
            val anim2 = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                // In a sequential set this delay starts after anim1 ends, so the text holds for
                // 1.5 s before fading.
                startDelay = 1500
                addUpdateListener(object : AnimatorUpdateListener(1, this@FilterSwitchView) {})
            }
            playSequentially(anim1, anim2)
            start()
        }
    }

    // type 0 slides and fades the labels in, type 1 fades them out
    open class AnimatorUpdateListener(
        type: Int,
        host: FilterSwitchView,
    ) : ValueAnimator.AnimatorUpdateListener {

        private val host = host
        private val type = type

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Any type other than 0 or 1 throws on the first frame.
            when(type) {
                0 -> {
                    val value = animation.animatedValue as Float
                    // The fraction is the eased progress from 0 to 1, so the alpha rises while the
                    // offset moves to 0. At the end the shadow alpha reaches 127.
                    val fraction = animation.animatedFraction
                    host.findViewById<TextView>(ViewIds.filterName).translationX = value
                    host.findViewById<TextView>(ViewIds.filterName).alpha = fraction
                    host.findViewById<TextView>(ViewIds.filterDesc).translationX = value
                    host.findViewById<TextView>(ViewIds.filterDesc).alpha = fraction
                    val shadowalpha = (127 * fraction).toInt()
                    host.findViewById<TextView>(ViewIds.filterName).setShadowLayer(2f, 0f, 0f, Color.argb(shadowalpha, 0, 0, 0))
                    host.findViewById<TextView>(ViewIds.filterDesc).setShadowLayer(2f, 0f, 0f, Color.argb(shadowalpha, 0, 0, 0))
                }
                1 -> {
                    val value = animation.animatedValue as Float
                    host.findViewById<TextView>(ViewIds.filterName).alpha = value
                    host.findViewById<TextView>(ViewIds.filterDesc).alpha = value
                    val shadowalpha = (127 * value).toInt()
                    host.findViewById<TextView>(ViewIds.filterName).setShadowLayer(2f, 0f, 0f, Color.argb(shadowalpha, 0, 0, 0))
                    host.findViewById<TextView>(ViewIds.filterDesc).setShadowLayer(2f, 0f, 0f, Color.argb(shadowalpha, 0, 0, 0))
                }
                else -> throw NullPointerException()
            }
        }
    }
}
