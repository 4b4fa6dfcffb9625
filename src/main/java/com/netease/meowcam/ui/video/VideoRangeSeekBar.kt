/*
 * Draws and drives the trim bar as a custom View. Times map linearly to x across a track that
 * leaves one handle width free at each side, so a handle's outer edge can reach the view edge. A
 * touch down picks the nearer handle if it is within the touch slop. Each move clamps the dragged
 * end against the fixed one, keeping the range between minDuration and maxDuration, and reports
 * the step through onRangeChanging; lifting the finger reports onRangeChanged. Callers must set
 * maxDuration before setDuration, since setDuration uses it for the initial range.
 */
package com.netease.meowcam.ui.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The trim bar of the video editor, laid over the thumbnail strip: two handles pick the kept range
 * [startTime, endTime] (ms) of a video of [duration] ms, at least [minDuration] and at most
 * [maxDuration] long. Outside the range the strip is dimmed; a line marks the play position.
 */
class VideoRangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Called from onTouchEvent on the UI thread; neither method fires from setDuration.
     */
    interface OnRangeChangedListener {
        /** While a handle moves; [left] tells which one. */
        fun onRangeChanging(startTime: Long, endTime: Long, left: Boolean)

        /** When the finger lifts. */
        fun onRangeChanged(startTime: Long, endTime: Long)
    }

    var listener: OnRangeChangedListener? = null

    /** Length of the video, ms. */
    var duration: Long = 0L
        private set

    /**
     * Not enforced by setDuration; only drags respect it.
     */
    var minDuration: Long = 1000L

    /**
     * Unbounded until the owner sets it.
     */
    var maxDuration: Long = Long.MAX_VALUE

    /**
     * Changed only by setDuration and left-handle drags; endTime changes likewise only through
     * setDuration and the right handle.
     */
    var startTime: Long = 0L
        private set

    var endTime: Long = 0L
        private set

    /** The play position, ms; drawn while inside the range. */
    var progress: Long = -1L
        set(value) {
            field = value
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val handleWidth = 12 * density
    private val borderWidth = 2 * density
    /**
     * A down farther than this from both handle centres is ignored.
     */
    private val touchSlop = 24 * density

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFFFCA00") }
    private val maskPaint = Paint().apply { color = Color.parseColor("#99000000") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val gripPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF212121")
        strokeWidth = 2 * density
    }
    private val rect = RectF()

    /** 0: none, 1: left handle, 2: right handle. */
    private var dragging = 0

    /**
     * Sets the video length and selects its first [maxDuration] ms.
     */
    fun setDuration(durationMs: Long) {
        // A negative length clamps to 0, and the first min(duration, maxDuration) ms become the
        // range; 45 000 ms with a 30 000 cap gives 0 to 30 000.
        duration = max(0L, durationMs)
        startTime = 0L
        endTime = min(duration, maxDuration)
        invalidate()
    }

    /**
     * At least 1 px, so a view not yet laid out does not divide by zero in xToTime.
     */
    private fun trackWidth() = max(1f, width - 2 * handleWidth)

    /**
     * Example: with a width of 400 px and handleWidth 36 px the track is 328 px, so time 15 000 of
     * 30 000 maps to 36 + 164 = 200.
     */
    private fun timeToX(time: Long): Float =
        if (duration <= 0) handleWidth else handleWidth + trackWidth() * time / duration

    /**
     * The inverse of timeToX, clamped to 0..duration; with a zero duration every x maps to 0.
     */
    private fun xToTime(x: Float): Long =
        if (duration <= 0) 0L else ((x - handleWidth) / trackWidth() * duration).toLong().coerceIn(0L, duration)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val left = timeToX(startTime)
        val right = timeToX(endTime)
        // dimmed outside the kept range
        canvas.drawRect(0f, 0f, left - handleWidth, h, maskPaint)
        canvas.drawRect(right + handleWidth, 0f, width.toFloat(), h, maskPaint)
        // frame and handles
        canvas.drawRect(left, 0f, right, borderWidth, handlePaint)
        canvas.drawRect(left, h - borderWidth, right, h, handlePaint)
        // The left handle sits outside the range, just left of the start x; the right handle sits
        // just right of the end x.
        rect.set(left - handleWidth, 0f, left, h)
        canvas.drawRoundRect(rect, 2 * density, 2 * density, handlePaint)
        canvas.drawLine(rect.centerX(), h * 0.35f, rect.centerX(), h * 0.65f, gripPaint)
        rect.set(right, 0f, right + handleWidth, h)
        canvas.drawRoundRect(rect, 2 * density, 2 * density, handlePaint)
        canvas.drawLine(rect.centerX(), h * 0.35f, rect.centerX(), h * 0.65f, gripPaint)
        // A position outside the range, including -1, draws no line.
        if (progress in startTime..endTime) {
            val x = timeToX(progress)
            canvas.drawLine(x, 0f, x, h, progressPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || duration <= 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Distances to each handle's centre, which lies half a handle width outside the
                // range.
                val toLeft = abs(event.x - (timeToX(startTime) - handleWidth / 2))
                val toRight = abs(event.x - (timeToX(endTime) + handleWidth / 2))
                dragging = when {
                    min(toLeft, toRight) > touchSlop -> 0
                    // A tie goes to the left handle.
                    toLeft <= toRight -> 1
                    else -> 2
                }
                // Declining the down means the rest of this gesture is not delivered to this view.
                if (dragging == 0) return false
                // Keeps the parent from intercepting the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == 1) {
                    // The finger is offset by half a handle, so the range edge follows it instead
                    // of the handle centre. Example: with end 30 000, min 1 000 and max 30 000,
                    // the start is clamped to 0..29 000.
                    val time = xToTime(event.x + handleWidth / 2)
                    // the right end stays; the range keeps within [minDuration, maxDuration]
                    startTime = time.coerceIn(max(0L, endTime - maxDuration), max(0L, endTime - minDuration))
                    listener?.onRangeChanging(startTime, endTime, true)
                    invalidate()
                } else if (dragging == 2) {
                    val time = xToTime(event.x - handleWidth / 2)
                    // Example: with duration 45 000, start 10 000, min 1 000 and max 30 000, the
                    // end is clamped to 11 000..40 000.
                    endTime = time.coerceIn(min(duration, startTime + minDuration), startTime + min(duration - startTime, maxDuration))
                    listener?.onRangeChanging(startTime, endTime, false)
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // onRangeChanged fires only when a drag actually began on a handle.
                if (dragging != 0) {
                    dragging = 0
                    listener?.onRangeChanged(startTime, endTime)
                }
                return true
            }
        }
        // Other actions, such as a second pointer, get View's default handling.
        return super.onTouchEvent(event)
    }
}
