package com.netease.meowcam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.util.common.getDimensionPx

/**
 * RecyclerView whose content is clipped to rounded corners (a full pill when setRound(true)) while
 * roundCornersEnabled is on.
 */
class RoundRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var roundCornersEnabled = false
        set(value) {
            field = value
            invalidate()
        }

    var cornerRadius = context.getDimensionPx(8).toFloat()

    private var round = false
    private val clipPath = Path()
    private val rect = RectF()

    /** true clips to a pill (radius = half the short side). */
    fun setRound(round: Boolean) {
        this.round = round
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!roundCornersEnabled || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        val radius = if (round) minOf(width, height) / 2f else cornerRadius
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
