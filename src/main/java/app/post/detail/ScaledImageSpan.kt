/*
 * Image span that draws its drawable vertically centred on the text line and can report a width
 * based on the measured width of one glyph.
 */
package app.post.detail

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class ScaledImageSpan(drawable: Drawable, var scale: Int) : ImageSpan(drawable) {
    /**
     * Holds the width from the most recent getSize call.
     */
    var width = 0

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
        val b = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // Centres the drawable within the font's top-to-bottom height: with fm.top -20, fm.bottom
        // 5, a drawable 15 high and y 100, the offset is 100-20+(25-15)/2 = 85.
        val transY = (y + fm.top + ((fm.bottom - fm.top) - (b.bounds.bottom - b.bounds.top)) / 2)
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val d = drawable
        val rect: Rect = d.bounds
        width = rect.right
        // A positive scale makes the width that many glyph widths; otherwise the drawable's right
        // bound is used.
        if (scale > 0) {
            width = (paint.measureText("字") * scale).toInt()
        }
        return width
    }
}
