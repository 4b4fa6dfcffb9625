/*
 * Reserves horizontal room for a drawable inside a line of text and paints it there. getSize
 * reports the width the span takes (leading padding, the drawable's right bound, trailing
 * padding), and draw puts the drawable at the pen position shifted by the same paddingStart, so
 * the icon lands inside the room it reserved. The drawable's bounds must be set before layout,
 * because both methods read them.
 */
package com.netease.meowcam.ui.topic

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Tag icon drawn in place of one character of a title: [paddingStart] px of space before it and
 * [drawablePadding] px after it, vertically centred on the text line.
 */
class TagImageSpan(
    drawable: Drawable,
    verticalAlignment: Int,
    private val paddingStart: Int,
    private val drawablePadding: Int
) : ImageSpan(drawable, verticalAlignment) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return paddingStart + drawable.bounds.right + drawablePadding
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // Centres the drawable in the font's top-to-bottom height. Example: fm.top -20, fm.bottom
        // 6 (height 26), drawable 16 tall: transY = y - 20 + (26 - 16) / 2 = y - 15, so the icon
        // spans y-15 to y+1. getSize leaves fm alone, so a taller icon does not enlarge the line.
        val transY = y + fm.top + ((fm.bottom - fm.top) - (d.bounds.bottom - d.bounds.top)) / 2
        canvas.translate(x + paddingStart, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
