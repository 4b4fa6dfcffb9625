package com.netease.meowcam.ui.retouch.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.log.GifDecoder
import app.retouch.sticker.GifSticker
import app.retouch.sticker.InvalidateCallback
import app.retouch.sticker.LayoutUpdateListener
import app.retouch.sticker.LocalSticker
import app.retouch.sticker.StickerView2
import app.retouch.text.sticker.RetouchTextSticker

/**
 * The layer holding the stickers over a photo. Each sticker is a full-size child drawing its bitmap
 * through its own matrix; the one touched comes to the front with its frame, the others lose it.
 * Tapping a focused text sticker again hands its text and style to the text edit listener.
 */
class StickerLayoutView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    val stickers: MutableList<StickerView2> = ArrayList()

    private var textEditListener: ((String, StickerView.TextEditOption) -> Unit)? = null

    /** The text sticker being edited again; its replacement takes its place. */
    var editingTextSticker: RetouchTextSticker? = null

    fun setTextEditListener(listener: (String, StickerView.TextEditOption) -> Unit) {
        textEditListener = listener
    }

    fun addSticker(
        id: String,
        stickerName: String,
        stickerBitmap: Bitmap,
        locationParams: StickerView2.LocationParams,
        wayAddSticker: StickerView2.WayAddSticker
    ): StickerView2 {
        val sticker = LocalSticker(id, stickerName, context, locationParams, stickerBitmap, ::removeSticker, wayAddSticker)
        attach(sticker)
        return sticker
    }

    /**
     * An animated sticker: its frames play in place (InvalidateCallback redraws the layer).
     */
    fun addGifSticker(
        gifImage: GifDecoder.GifImage,
        locationParams: StickerView2.LocationParams,
        wayAddSticker: StickerView2.WayAddSticker
    ): StickerView2 {
        val sticker = GifSticker(context, locationParams, wayAddSticker, ::removeSticker, gifImage, InvalidateCallback(this))
        attach(sticker)
        return sticker
    }

    fun addTextSticker(
        text: String,
        options: StickerView.TextEditOption,
        bitmap: Bitmap,
        params: StickerView2.LocationParams,
        way: StickerView2.WayAddSticker
    ): StickerView2 {
        val sticker = RetouchTextSticker(text, options, context, params, bitmap, ::removeSticker, way)
        editingTextSticker?.let { removeSticker(it) }
        editingTextSticker = null
        attach(sticker)
        return sticker
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach(sticker: StickerView2) {
        stickers.forEach { it.setFocus(false) }
        stickers.add(sticker)
        addView(sticker, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val onSelected = LayoutUpdateListener(this)
        sticker.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // a sticker not yet selected is only moved by its first touch
                sticker.setFirstSelect(!sticker.getIsFocus())
            }
            val wasFocused = sticker.getIsFocus()
            val handled = sticker.onTouch(view, event)
            if (handled && event.actionMasked == MotionEvent.ACTION_DOWN) {
                onSelected(sticker)
                if (wasFocused && sticker is RetouchTextSticker) {
                    editingTextSticker = sticker
                    textEditListener?.invoke(sticker.textContent, sticker.textEditOption)
                }
            }
            handled
        }
        invalidate()
    }

    /**
     * Brings the sticker to the front with its frame; the others lose theirs.
     */
    fun updateLayout(sticker: StickerView2) {
        stickers.forEach { it.setFocus(it == sticker) }
        if (stickers.remove(sticker)) stickers.add(sticker)
        sticker.bringToFront()
        stickers.forEach { it.invalidate() }
    }

    /** Every sticker without its frame, as for rendering. */
    fun clearFocus(redraw: Boolean) {
        stickers.forEach {
            it.setFocus(false)
            if (redraw) it.invalidate()
        }
    }

    fun removeSticker(sticker: StickerView2) {
        stickers.remove(sticker)
        removeView(sticker)
        sticker.onDismiss()
        if (editingTextSticker == sticker) editingTextSticker = null
    }

    fun removeAllStickers() {
        stickers.toList().forEach { removeSticker(it) }
    }
}
