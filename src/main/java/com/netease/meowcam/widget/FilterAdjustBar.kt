package com.netease.meowcam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.util.common.getDimensionPx
import kotlin.math.roundToInt

/**
 * Horizontal intensity bar of the filter panels. percent (0..1) is the thumb position. Mode 0
 * fills from the left end; mode 1 is two-sided and fills from the middle. The shown value maps
 * percent onto [setRange] (default 0..100). Dragging reports progressListener(progress, value) with progress = percent in mode 0
 * and -1..1 in mode 1 (the scale setProgress takes);
 * touchListener tells when a drag starts (true) and ends (false). distance is the thumb's x in
 * pixels, for placing a value label above it.
 */
class FilterAdjustBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var mode = 0
        private set
    private var rangeMin = 0
    private var rangeMax = 100

    var percent: Float = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    var progressListener: ((Float, Int) -> Unit)? = null
    var touchListener: ((Boolean) -> Unit)? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4DFFFFFF")
        strokeWidth = context.getDimensionPx(2).toFloat()
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFCA00")
        strokeWidth = context.getDimensionPx(2).toFloat()
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = context.getDimensionPx(11).toFloat()
    }
    private val thumbRadius = context.getDimensionPx(8).toFloat()
    private val sidePadding = context.getDimensionPx(24).toFloat()
    private var showValue = false
    private val handler = Handler(Looper.getMainLooper())
    private val hideValueRunnable = Runnable {
        showValue = false
        invalidate()
    }

    /** Thumb x in pixels. */
    val distance: Int
        get() = (sidePadding + (width - sidePadding * 2) * percent).toInt()

    /** The value shown for the current percent, within the range. */
    fun getValue(): Int = (rangeMin + (rangeMax - rangeMin) * percent).roundToInt()

    /** mode 0: one-sided, value 0..1 from the left; mode 1: two-sided, value -1..1 around the middle. */
    fun setProgress(mode: Int, value: Float) {
        this.mode = mode
        percent = if (mode == 1) (value + 1f) / 2f else value
    }

    fun setRange(min: Int, max: Int) {
        rangeMin = min
        rangeMax = max
        invalidate()
    }

    /** Shows the value above the thumb for delayMillis, then hides it. */
    fun setDelayAlpha(delayMillis: Long) {
        showValue = true
        invalidate()
        handler.removeCallbacks(hideValueRunnable)
        handler.postDelayed(hideValueRunnable, delayMillis)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                handler.removeCallbacks(hideValueRunnable)
                showValue = true
                touchListener?.invoke(true)
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveTo(event.x)
                touchListener?.invoke(false)
                handler.postDelayed(hideValueRunnable, 1000L)
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun moveTo(x: Float) {
        val usable = (width - sidePadding * 2).coerceAtLeast(1f)
        percent = (x - sidePadding) / usable
        progressListener?.invoke(if (mode == 1) percent * 2 - 1 else percent, getValue())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize(context.getDimensionPx(44), heightMeasureSpec)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height * 0.65f
        canvas.drawLine(sidePadding, cy, width - sidePadding, cy, trackPaint)
        val start = if (mode == 1) width / 2f else sidePadding
        canvas.drawLine(start, cy, distance.toFloat(), cy, progressPaint)
        canvas.drawCircle(distance.toFloat(), cy, thumbRadius, thumbPaint)
        if (showValue) {
            canvas.drawText(getValue().toString(), distance.toFloat(), cy - thumbRadius * 1.6f, valuePaint)
        }
    }
}
