package com.netease.meowcam.ui.retouch.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * The text input of the text tools: with the stroke on, every glyph gets an outline in
 * strokeColor under the text colour. createBitmap / toBitmap render the text as it shows, for a
 * text sticker.
 */
class StrokeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    @set:JvmName("strokeColorValue")
    var strokeColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    @set:JvmName("enableStrokeValue")
    var enableStroke: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /** A template text is being rendered into a sticker; others wait for it. */
    @Volatile
    var isDrawing = false

    private var strokeText: String? = null

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun setEnableStroke(enable: Boolean) {
        enableStroke = enable
    }

    /** The text the outline is drawn for when it differs from what is typed (template texts). */
    fun setStrokeText(text: String) {
        strokeText = text
        invalidate()
    }

    /** Never null: an EditText always holds an Editable once constructed. */
    override fun getText(): android.text.Editable =
        super.getText() ?: android.text.Editable.Factory.getInstance().newEditable("")

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (enableStroke && textLayout != null) {
            // the outline goes under the text: the same layout drawn with a stroking paint
            val p = paint
            val oldStyle = p.style
            val oldColor = p.color
            val oldWidth = p.strokeWidth
            p.style = Paint.Style.STROKE
            p.strokeJoin = Paint.Join.ROUND
            p.strokeWidth = QMUIDisplayHelper.dp2px(context, 3).toFloat()
            p.color = strokeColor
            canvas.save()
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            p.style = oldStyle
            p.color = oldColor
            p.strokeWidth = oldWidth
        }
        super.onDraw(canvas)
    }

    /**
     * The text as drawn, on a transparent bitmap of this view's size (measured first when not laid
     * out).
     */
    fun createBitmap(): Bitmap {
        if (width <= 0 || height <= 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            measure(spec, spec)
            layout(0, 0, measuredWidth, measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val cursor = isCursorVisible
        isCursorVisible = false
        val background = background
        setBackground(null)
        draw(canvas)
        setBackground(background)
        isCursorVisible = cursor
        return bitmap
    }

    fun toBitmap(): Bitmap = createBitmap()
}
