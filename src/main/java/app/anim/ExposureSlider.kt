/*
 * Draws a vertical exposure slider: a white centre line with a thumb bitmap, at a fixed 44×184 dp
 * size. Touch sets the thumb position. setPercent clamps the value to 0.01–0.99, notifies the
 * percent callback and redraws, and onDraw turns that value into the thumb's offset. The track is
 * drawn in an offscreen layer, where the thumb's square is cleared before the bitmap is drawn on
 * top. The bitmap is recycled on detach and decoded again on attach.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.netease.meowcam.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ExposureSlider(context: Context) : View(context) {
    private val indicatorWidth = QMUIDisplayHelper.dp2px(context, 44)
    private val indicatorHeight = QMUIDisplayHelper.dp2px(context, 184)
    private val strokeWidth = QMUIDisplayHelper.dp2px(context, 2)
    private val trackPadding = QMUIDisplayHelper.dp2px(context, 22)
    private val thumbMargin = QMUIDisplayHelper.dp2px(context, 10)
    private val thumbSize = QMUIDisplayHelper.dp2px(context, 24)
    /**
     * Fraction along the track. setPercent keeps it within 0.01–0.99, and 0.5 places the thumb
     * mid-track.
     */
    private var percent = 0.5f
    private var animator: ValueAnimator? = null
    private val linePaint = Paint()
    /**
     * CLEAR mode erases pixels, so the paint's colour has no visible effect.
     */
    private val clearPaint = Paint()
    private val matrix = Matrix()
    private var touchListener: ((touch: Boolean) -> Unit)? = null
    private var percentChangeCallback: ((percent: Float) -> Unit)? = null
    private var thumbBitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.mipmap.camera_exposure_slider)

    init {
        linePaint.apply {
            isAntiAlias = true
            strokeWidth = this@ExposureSlider.strokeWidth * 1.0f
            color = Color.WHITE
        }
        clearPaint.apply {
            color = Color.BLACK
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    fun setTouchListener(listener: (Boolean) -> Unit) {
        touchListener = listener
    }

    fun setPercentChangeCallback(callback: (Float) -> Unit) {
        percentChangeCallback = callback
    }

    fun fadeOut() {
        // Cancelling first means a second fadeOut restarts the fade instead of running a second
        // animator.
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f)
        animator?.apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator?) {
                    // Alpha stays at 0 after this, so making the view visible again also needs its
                    // alpha restored.
                    visibility = View.GONE
                }
            })
            start()
        }
    }

    fun getPercent(): Float {
        return percent
    }

    fun setPercent(percent: Float) {
        this.percent = percent
        // setPercent(0f) stores 0.01, and the callback receives the clamped value, not the
        // argument.
        if (percent < 0.01f) {
            this.percent = 0.01f
        } else if (percent > 0.99f) {
            this.percent = 0.99f
        }
        percentChangeCallback?.invoke(this.percent)
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (thumbBitmap == null) {
            thumbBitmap = BitmapFactory.decodeResource(resources, R.mipmap.camera_exposure_slider)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nulling the reference lets onAttachedToWindow decode a fresh bitmap if the view is
        // attached again.
        thumbBitmap?.apply {
            recycle()
            thumbBitmap = null
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer confines the CLEAR erase to the line drawn inside it, so content
        // behind the view is kept.
        val layerId = canvas.saveLayer(0f, 0f, width * 1.0f, height * 1.0f, null, Canvas.ALL_SAVE_FLAG)
        matrix.reset()
        val scaleW = thumbSize * 1.0f / thumbBitmap!!.width
        val scaleH = thumbSize * 1.0f / thumbBitmap!!.height
        matrix.setScale(scaleW, scaleH)
        val x = thumbMargin * 1.0f
        // With a height of 184 dp, padding of 22 and a percent of 0.5, this gives 140·0.5+10 = 80
        // dp, so the thumb spans 80–104 dp and is centred at 92 dp, the middle of the view.
        val y = (height - trackPadding * 2) * percent + thumbMargin
        matrix.postTranslate(x, y)
        val startX = width / 2.0f
        val startY = trackPadding * 1.0f
        val stopX = width / 2.0f
        val stopY = height - trackPadding * 1.0f
        canvas.drawLine(startX, startY, stopX, stopY, linePaint)
        // Cuts the line out under the thumb so it does not show through transparent parts of the
        // bitmap.
        canvas.drawRect(RectF(x, y, x + thumbSize, y + thumbSize), clearPaint)
        canvas.restoreToCount(layerId)
        // Drawn after the layer is restored, so the clear rect cannot erase the bitmap.
        canvas.drawBitmap(thumbBitmap!!, matrix, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the parent's measure specs and always reports 44×184 dp.
        setMeasuredDimension(indicatorWidth, indicatorHeight)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y
        // The denominator is 184−20−24 = 140 dp, so a touch at 80 dp gives 70/140 = 0.5. Values of
        // 0 and 1 are clamped to 0.01 and 0.99 by setPercent.
        setPercent(when {
            y <= thumbMargin -> 0f
            y >= height - thumbMargin - thumbSize -> 1f
            else -> (y - thumbMargin) / (height - thumbMargin * 2 - thumbSize)
        })
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchListener?.invoke(true)
            MotionEvent.ACTION_UP -> touchListener?.invoke(false)
            MotionEvent.ACTION_CANCEL -> touchListener?.invoke(false)
        }
        // Claiming every event keeps the move events arriving after ACTION_DOWN.
        return true
    }
}
