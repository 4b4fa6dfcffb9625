/*
 * Shows the slider, compare, close and done controls for one beauty mode. init stores the activity
 * and puts the slider on 0..100 at the current intensity. It then passes this view to the
 * intensity, visibility, dismiss and confirm handlers, which share intensity and isChanged with
 * it. After a confirm, setBeautyListener fades the panel out, and reset returns intensity and
 * isChanged to their defaults.
 */
package com.netease.meowcam.ui.retouch.beauty

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.beauty.eye.BeautyDismissHandler
import app.beauty.eye.BeautyIntensityHandler
import app.beauty.eye.BeautyVisibilityHandler
import app.beauty.eye.ConfirmClickHandler
import app.init.ViewIds
import app.log.HideOnEndListener
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.widget.FilterAdjustBar

/**
 * The beauty panel for one [mode]: BeautyApplyCoroutine finds the cat's face and puts the effect
 * layer on the pet image; the slider sets its intensity, done renders it into the photo (onConfirm).
 */
class RetouchBeautyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    enum class Mode { LIGHT_EYE, BIG_EYE, BEAUTY_NOSE, ROUND_FACE }

    var mode = Mode.LIGHT_EYE
        set(value) {
            field = value
            // If the layout has no title view, only the field changes. A title view that is not a
            // TextView makes the cast throw.
            findCachedViewById(ViewIds.beautyModeTitle)?.let { (it as TextView).text = titleOf(value) }
        }

    /** Slider position 0..1. */
    var intensity = DEFAULT_INTENSITY

    /** An effect layer is on the image and not yet rendered into it. */
    var isChanged = false

    var gpuImageView: PetGPUImageView? = null
    var baseActivity: BaseActivity? = null

    /** Other names BeautyApplyCoroutine uses for gpuImageView and isChanged. */
    val gpuView: PetGPUImageView?
        get() = gpuImageView
    var applied: Boolean
        get() = isChanged
        set(value) {
            isChanged = value
        }

    var onConfirm: ((Bitmap) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onCompare: ((Boolean) -> Unit)? = null

    /**
     * Stores only lookups that found a view; misses are searched for again on every call.
     */
    private val viewCache = HashMap<Int, View>()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_beauty, this)
    }

    fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        return findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun init(activity: BaseActivity) {
        baseActivity = activity
        val seekBar = findCachedViewById(ViewIds.beautySeekBar) as FilterAdjustBar
        // The slider runs 0..100 and starts at the current intensity, 0.5 by default.
        seekBar.setRange(0, 100)
        seekBar.setProgress(0, intensity)
        seekBar.progressListener = BeautyIntensityHandler(this)
        seekBar.touchListener = BeautyVisibilityHandler(this)
        findCachedViewById(ViewIds.progressValue)?.visibility = View.GONE
        (findCachedViewById(ViewIds.beautyCompare) as RetouchCompareView).onCompareListener = { onCompare?.invoke(it) }
        findCachedViewById(ViewIds.beautyClose)?.setPressAlpha()
        findCachedViewById(ViewIds.beautyClose)?.setClickListener(action = BeautyDismissHandler(this))
        findCachedViewById(ViewIds.beautyDone)?.setPressAlpha()
        findCachedViewById(ViewIds.beautyDone)?.setClickListener(action = ConfirmClickHandler(this, activity))
        // Assigning mode to itself runs the setter, and this writes the title for the first time,
        // since a property's initial value does not pass through its setter.
        mode = mode
    }

    /**
     * After a confirm: fades the panel out, then runs onHidden (the tab reset).
     */
    fun setBeautyListener(onHidden: () -> Unit) {
        // Animates this panel itself; HideOnEndListener receives the panel and onHidden and
        // handles the end of the fade.
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(HideOnEndListener(this@RetouchBeautyView, onHidden))
            start()
        }
    }

    fun reset() {
        // Clears the pending-layer flag and puts intensity and the slider back to 0.5, so the next
        // mode starts from the middle.
        isChanged = false
        intensity = DEFAULT_INTENSITY
        (findCachedViewById(ViewIds.beautySeekBar) as? FilterAdjustBar)?.setProgress(0, intensity)
    }

    private fun titleOf(mode: Mode) = when (mode) {
        Mode.LIGHT_EYE -> "亮眼"
        Mode.BIG_EYE -> "大眼"
        Mode.BEAUTY_NOSE -> "美鼻"
        Mode.ROUND_FACE -> "圆脸"
    }

    companion object {
        private const val DEFAULT_INTENSITY = 0.5f
    }
}
