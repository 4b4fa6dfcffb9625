/*
 * Keeps the caller's full text and shows a measured version of it: cut to a fixed number of lines
 * with a clickable tail, or whole with a collapse tail. setText stores the text and calls
 * applyText, which lays it out with a StaticLayout at the usable width and writes the result back
 * through super.setText. The tail's ClickableSpan flips expandState, and the setter for
 * expandState runs applyText again. Until a width is known, from viewWidth or from layout, nothing
 * is cut, and onSizeChanged reapplies the text once the width arrives.
 */
package com.netease.meowcam.ui.topic

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView for long post and topic texts. While collapsed (expandState 0) a text longer than
 * [collapsedLines] lines is cut and ends with a "全文" tail; tapping the tail expands it
 * (expandState 1) and the expanded text ends with "收起". Each switch is reported to the
 * [OnStateChangeListener]. Taps outside the tail go on to the parent (or to a click listener the
 * caller sets on this view).
 */
class TailTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface OnStateChangeListener {
        fun onCollapsed()
        fun onExpanded()
    }

    /**
     * Width used to measure the text before the view is laid out; 0 means the laid-out width.
     */
    var viewWidth: Int = 0

    /**
     * 0 collapsed, 1 expanded.
     */
    var expandState: Int = 0
        set(value) {
            field = value
            applyText()
        }

    var collapsedLines: Int = 5

    private var fullText: CharSequence = ""
    private var listener: OnStateChangeListener? = null
    /**
     * True only while applyText writes its own result, so the setText override neither replaces
     * fullText with the shortened text nor calls applyText recursively.
     */
    private var applying = false

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        this.listener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!applying) {
            fullText = text ?: ""
        }
        super.setText(text, type)
        if (!applying) {
            applyText()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reapplies only when the width really changed and no fixed viewWidth overrides it. The
        // post defers the work to a later message rather than running it inside the size change.
        if (w != oldw && viewWidth == 0) {
            post { applyText() }
        }
    }

    private fun measureWidth(): Int {
        val w = if (viewWidth > 0) viewWidth else width
        // Compound paddings cover padding plus any compound drawables, so this is the width left
        // for the glyphs.
        return w - compoundPaddingLeft - compoundPaddingRight
    }

    private fun applyText() {
        val width = measureWidth()
        // nothing to cut before a width is known
        if (width <= 0 || fullText.isEmpty()) {
            return
        }
        val layout = StaticLayout(fullText, paint, width, Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
        // A text that fits in collapsedLines is shown as is, in either state, with no tail.
        val shown: CharSequence = if (layout.lineCount <= collapsedLines) {
            fullText
        } else if (expandState == 1) {
            SpannableStringBuilder(fullText).append(" ").append(tail("收起"))
        } else {
            val tail = "...全文"
            var end = layout.getLineEnd(collapsedLines - 1)
            val lastLineStart = layout.getLineStart(collapsedLines - 1)
            val tailWidth = paint.measureText(tail)
            // drop characters of the last shown line until the tail fits behind it
            while (end > lastLineStart &&
                paint.measureText(fullText, lastLineStart, end) + tailWidth > width) {
                end--
            }
            // A trailing newline would push the tail onto a line of its own, so newlines are
            // dropped as well.
            while (end > 0 && (fullText[end - 1] == '\n')) {
                end--
            }
            // "..." plus the "全文" tail is the same string as the measured tail, so the width
            // reserved above matches what is drawn.
            SpannableStringBuilder(fullText.subSequence(0, end)).append("...").append(tail("全文"))
        }
        applying = true
        super.setText(shown, BufferType.SPANNABLE)
        applying = false
        // This is an identity check, so it is true only when a tail was built.
        if (shown !== fullText) {
            movementMethod = LinkMovementMethod.getInstance()
            // only the tail is a link; other taps reach the parent or the caller's listener
            isClickable = hasOnClickListeners()
            // Assigning movementMethod turns on focus and long-click on a TextView, and the next
            // two lines turn them off again.
            isLongClickable = false
            isFocusable = false
        }
    }

    private fun tail(label: String): CharSequence {
        val builder = SpannableStringBuilder(label)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The setter re-cuts the text before the listener hears of the new state.
                if (expandState == 1) {
                    expandState = 0
                    listener?.onCollapsed()
                } else {
                    expandState = 1
                    listener?.onExpanded()
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF4A6A9A")
                ds.isUnderlineText = false
            }
        }, 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
