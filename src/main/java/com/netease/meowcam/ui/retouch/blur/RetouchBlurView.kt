/*
 * Shows the blur slider, compare, close and done controls. init puts the slider on 0..100 at pivot
 * and passes this view to the progress, visibility, close and confirm listeners. The alias
 * properties give other code a second name for hasPendingBlur, gpuImageView and pivot.
 * setOnBlurCallback ends a confirmed blur by dropping the mask and the pending flag before its
 * action runs.
 */
package com.netease.meowcam.ui.retouch.blur

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.base.BaseActivity
import app.image.optimise.BlurClickListener
import app.image.optimise.BlurConfirmClickListener
import app.image.optimise.BlurProgressCallback
import app.image.optimise.BlurVisibilityListener
import app.init.ViewIds
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchCompareView
import com.netease.meowcam.widget.FilterAdjustBar

/**
 * The "虚化" panel: once the cat mask is found (ApplyBlurMaskAction) the background blur is shown on
 * the pet image; the slider sets its strength, done renders it into the photo (onBlurApplied).
 */
class RetouchBlurView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var gpuImageView: PetGPUImageView? = null

    /** The cat mask of the current photo; null until segmentation found a cat. */
    var maskBitmap: Bitmap? = null

    /** A blur waits to be rendered into the photo. */
    var hasPendingBlur = false

    /** Slider position 0..1, the blur strength. */
    var pivot = 0.5f

    val intensity: Float
        get() = pivot

    /** Other names ApplyBlurMaskAction uses: the mask arrived, the view, the strength. */
    var hasMask: Boolean
        get() = hasPendingBlur
        set(value) {
            // hasMask and hasPendingBlur are one flag, so writing either changes both.
            hasPendingBlur = value
        }
    var imageView: PetGPUImageView?
        get() = gpuImageView
        set(value) {
            gpuImageView = value
        }
    var blurProgress: Float
        get() = pivot
        set(value) {
            pivot = value
        }

    var onBlurApplied: ((Bitmap, Int) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    /**
     * The tab view sets this to close the panel; the result itself goes through onBlurApplied.
     */
    var callback: (() -> Unit)? = null
    var onCompare: ((Boolean) -> Unit)? = null

    /**
     * Stores only lookups that found a view; misses are searched for again on every call.
     */
    private val viewCache = HashMap<Int, View>()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_blur, this)
    }

    fun findCachedViewById(id: Int): View? {
        viewCache[id]?.let { return it }
        return findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun init(activity: BaseActivity) {
        val seekBar = findCachedViewById(ViewIds.blurSeekBar) as FilterAdjustBar
        seekBar.setRange(0, 100)
        // The slider starts at pivot, 0.5 by default, so it opens at the middle.
        seekBar.setProgress(0, pivot)
        seekBar.progressListener = BlurProgressCallback(this)
        seekBar.touchListener = BlurVisibilityListener(this)
        findCachedViewById(ViewIds.progressValue)?.visibility = View.GONE
        (findCachedViewById(ViewIds.blurCompare) as RetouchCompareView).onCompareListener = { onCompare?.invoke(it) }
        findCachedViewById(ViewIds.blurClose)?.setPressAlpha()
        findCachedViewById(ViewIds.blurClose)?.setClickListener(action = BlurClickListener(this))
        findCachedViewById(ViewIds.blurDone)?.setPressAlpha()
        findCachedViewById(ViewIds.blurDone)?.setClickListener(action = BlurConfirmClickListener(this, activity))
    }

    /**
     * The blur was rendered into the photo: the mask is let go and the callback (closing the panel)
     * runs.
     */
    fun setOnBlurCallback(onDone: () -> Unit) {
        // The mask and the flag are cleared before onDone runs, so a reopened panel has no mask
        // until a new one is set.
        maskBitmap = null
        hasPendingBlur = false
        onDone()
    }
}
