package com.netease.meowcam.ui.retouch.text

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.LinearLayout
import app.base.BaseActivity
import app.init.ViewIds
import app.retouch.text.sticker.ConfirmClickHandler
import app.retouch.text.sticker.TextLimitClickHandler
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.sticker.StickerView
import unnamed.RetouchTextClickListener

/**
 * The "文字" panel: add a text, close, done. The texts themselves live on the screen's text sticker
 * layer (stickerView). The first text opens by itself once both the panel's fade-in and the photo
 * are done (readyToAddText / bitmapLoaded).
 */
class RetouchTextView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @JvmField
    var stickerView: StickerView? = null

    /** The photo is in the text layer. */
    var bitmapLoaded = false
        set(value) {
            field = value
            if (value) onPhotoReady()
        }

    /** The panel's fade-in ended (TextAnimEndHandler) and the photo may still be on its way. */
    var readyToAddText = false

    /** Done without any text: the panel just closes. */
    var confirmCallback: (() -> Unit)? = null

    /** Done with texts: the photo with them drawn on. */
    var bitmapCallback: ((Bitmap) -> Unit)? = null

    @JvmField
    var onFocusListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_text, this)
    }

    fun init(activity: BaseActivity) {
        val stickers = stickerView ?: return
        stickers.onBitmapReloaded = { onPhotoReady() }
        findViewById<android.view.View>(ViewIds.addText)?.setClickListener(action = TextLimitClickHandler(this, stickers, activity))
        findViewById<android.view.View>(ViewIds.textDone)?.setPressAlpha()
        findViewById<android.view.View>(ViewIds.textDone)?.setClickListener(action = ConfirmClickHandler(this, stickers))
        findViewById<android.view.View>(ViewIds.textClose)?.setPressAlpha()
        findViewById<android.view.View>(ViewIds.textClose)?.setClickListener {
            stickerView?.deleteAll()
            stickerView?.finishEdit()
            confirmCallback?.invoke()
        }
        setClickListener(action = RetouchTextClickListener(1, this))
    }

    /** The photo arrived: when the fade-in is over too, the first text opens. */
    private fun onPhotoReady() {
        if (readyToAddText) stickerView?.addText() else readyToAddText = true
    }

    /** Back to the state before the panel opened. */
    fun resetState() {
        readyToAddText = false
    }
}
