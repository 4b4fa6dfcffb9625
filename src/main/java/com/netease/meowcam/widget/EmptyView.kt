package com.netease.meowcam.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Placeholder shown where a list has nothing to show: an image, a line of tips and an optional
 * button (e.g. "refresh" after a failed load). Built in code, so it needs no layout of its own.
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val tipsView = TextView(context)
    private val button = TextView(context)
    private var btnClickListener: (() -> Unit)? = null

    /**
     * The tips line under the image.
     */
    var tipsText: CharSequence
        get() = tipsView.text
        set(value) {
            tipsView.text = value
        }

    /**
     * The button's label.
     */
    var btnText: CharSequence
        get() = button.text
        set(value) {
            button.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val density = resources.displayMetrics.density
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        tipsView.gravity = Gravity.CENTER
        tipsView.setTextColor(Color.parseColor("#FF9B9B9B"))
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        addView(tipsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (12 * density).toInt()
        })
        button.gravity = Gravity.CENTER
        button.setTextColor(Color.WHITE)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        button.setBackgroundColor(Color.parseColor("#FFFD9238"))
        val padH = (24 * density).toInt()
        val padV = (8 * density).toInt()
        button.setPadding(padH, padV, padH, padV)
        button.visibility = View.GONE
        button.setOnClickListener { btnClickListener?.invoke() }
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = (16 * density).toInt()
        })
    }

    fun setTipsText(text: String?) {
        tipsView.text = text ?: ""
    }

    fun setBtnText(text: String?) {
        button.text = text ?: ""
    }

    fun setBtnVisible(visible: Boolean) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setButtonVisible(visible: Boolean) = setBtnVisible(visible)

    fun setRetryVisible(visible: Boolean) = setBtnVisible(visible)

    /**
     * @param resId a drawable or mipmap resource; 0 hides the image
     */
    fun setImageSource(resId: Int) {
        if (resId == 0) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(resId)
            imageView.visibility = View.VISIBLE
        }
    }

    fun setBtnClickListener(listener: () -> Unit) {
        btnClickListener = listener
    }
}
