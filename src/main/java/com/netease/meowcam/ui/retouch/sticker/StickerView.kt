package com.netease.meowcam.ui.retouch.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.MutableLiveData
import app.base.BaseActivity
import app.init.ViewIds
import app.retouch.sticker.ColorAdapter
import app.retouch.sticker.KeyboardLayoutListener
import app.retouch.sticker.LocalSticker
import app.retouch.sticker.StickerView2
import app.util.common.hideSoftInput
import app.util.common.showSoftInput
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.text.StrokeEditText

/**
 * The sticker and text layer of the retouch screen: the (filtered) photo in sourceImageView, the
 * stickers over it (stickerLayout), and the text editor (textEditLayout) that turns typed text
 * into a text sticker when the keyboard goes away. saveBitmap / exportBitmap draws the stickers
 * onto the unfiltered photo at its own size.
 */
class StickerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Text colour, stroke colour and whether the text is outlined. */
    data class TextEditOption(var textColor: Int, var strokeColor: Int, var enableStroke: Boolean = false)

    /** One step of the style history: whether the outline option is on. */
    class StickerState(private var selected: Boolean = false) {
        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        fun isSelected(): Boolean = selected
    }

    /** The outline option of a text being typed (the emoji maker's editor). */
    class StickerItem(@JvmField var styleSelected: Boolean = false)

    /** The outline option's states; pushing one applies it to the text style. */
    inner class StickerHistory {
        private val states = ArrayList<StickerState>()

        fun current(): StickerState? = states.lastOrNull() ?: StickerState(styleData.value?.enableStroke ?: false)

        fun push(state: StickerState?) {
            if (state == null) return
            states.add(state)
            styleData.value?.let {
                it.enableStroke = state.isSelected()
                styleData.value = it
            }
        }
    }

    var activity: BaseActivity? = null
    var keyboardListener: KeyboardLayoutListener? = null

    val styleData = MutableLiveData<TextEditOption>()

    val textStyleData: MutableLiveData<TextEditOption>
        get() = styleData

    lateinit var textColorAdapter: ColorAdapter

    /** The text edit panel's height with the keyboard closed (KeyboardLayoutListener). */
    var initialHeight = 0

    /** Lets one keyboard-closed layout pass go by without ending the text edit. */
    var skipDismiss = false

    /** Text editing state for the screen's title: 0 editing, 1 done. */
    var statusCallback: ((Int) -> Unit)? = null

    /** Runs when reloadBitmap put a new photo in. */
    var onBitmapReloaded: (() -> Unit)? = null

    @JvmField
    val history = StickerHistory()

    /** The photo's bounds in this view, where stickers are placed. */
    val imageRectF = RectF()

    private var baseBitmap: Bitmap? = null
    private var shownBitmap: Bitmap? = null

    init {
        inflate(context, R.layout.view_sticker, this)
        findView(ViewIds.textEditLayout)?.visibility = View.GONE
    }

    fun findView(id: Int): View? = findViewById(id)

    private val stickerLayout: StickerLayoutView
        get() = findViewById(ViewIds.stickerLayout)!!

    private val sourceImageView: ImageView
        get() = findViewById(ViewIds.sourceImageView)!!

    private val textEditView: StrokeEditText
        get() = findViewById(ViewIds.textEditView)!!

    /**
     * A new photo: base is the unfiltered one the stickers are drawn on, shown is what the user sees.
     * Stickers of an earlier photo are dropped.
     */
    fun loadBitmaps(base: Bitmap, shown: Bitmap) {
        baseBitmap = base
        shownBitmap = shown
        stickerLayout.removeAllStickers()
        sourceImageView.setImageBitmap(shown)
        // the photo's place is known once sourceImageView is laid out with it, before it is drawn
        OneShotPreDrawListener.add(sourceImageView) { layoutSticker() }
    }

    fun setBitmaps(base: Bitmap, shown: Bitmap) = loadBitmaps(base, shown)

    /** Shows the loaded photo again (the text tab opened once more). */
    fun reloadBitmap() {
        shownBitmap?.let { sourceImageView.setImageBitmap(it) }
        OneShotPreDrawListener.add(sourceImageView) {
            layoutSticker()
            onBitmapReloaded?.invoke()
        }
    }

    /**
     * Works out where the photo sits in sourceImageView (fit centre), so stickers are placed on it.
     */
    fun layoutSticker() {
        val image = sourceImageView
        val drawable = image.drawable ?: return
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        image.imageMatrix.mapRect(rect)
        rect.offset(image.left.toFloat() + image.paddingLeft, image.top.toFloat() + image.paddingTop)
        imageRectF.set(rect)
    }

    /** Stickers can be placed: the photo is loaded. */
    fun isPhotoLoaded(): Boolean = baseBitmap != null

    fun getStickerCount(): Int = stickerLayout.stickers.size

    @get:JvmName("stickerCountValue")
    val stickerCount: Int
        get() = getStickerCount()

    fun deleteAll() {
        stickerLayout.removeAllStickers()
    }

    /** Every sticker loses its frame. */
    fun reset() {
        stickerLayout.clearFocus(true)
    }

    fun onEmptyClick() {
        if (findView(ViewIds.textEditLayout)?.visibility != View.VISIBLE) reset()
    }

    /** The text panel was tapped: a focused text sticker is opened for editing. */
    fun onFocusClick() {
        val focused = stickerLayout.stickers.lastOrNull { it.getIsFocus() }
        if (focused is app.retouch.text.sticker.RetouchTextSticker) {
            stickerLayout.editingTextSticker = focused
            prepareTextEdit()
            textEditView.setText(focused.textContent)
            textEditView.setSelection(focused.textContent.length)
            styleData.value = focused.textEditOption.copy()
        }
    }

    /** A new text: the editor opens empty. */
    fun addText() {
        stickerLayout.editingTextSticker = null
        prepareTextEdit()
        textEditView.setText("")
    }

    /** Opens the text editor over the photo with the keyboard. */
    fun prepareTextEdit() {
        reset()
        // the layout pass that opening the editor causes is no "keyboard closed" (KeyboardLayoutListener)
        skipDismiss = true
        findView(ViewIds.textEditLayout)?.visibility = View.VISIBLE
        textEditView.requestFocus()
        showSoftInput(context, textEditView)
        statusCallback?.invoke(0)
    }

    /**
     * Closes the text editor; typed text becomes a text sticker on the photo (replacing the one that
     * was being edited).
     */
    fun dismissTextEdit() {
        val editLayout = findView(ViewIds.textEditLayout) as? RelativeLayout ?: return
        if (editLayout.visibility != View.VISIBLE) return
        hideSoftInput(context, textEditView)
        editLayout.visibility = View.GONE
        val text = textEditView.text?.toString().orEmpty()
        if (!TextUtils.isEmpty(text.trim())) {
            textEditView.clearFocus()
            val bitmap = textEditView.createBitmap()
            val option = (styleData.value ?: TextEditOption(0, 0)).copy()
            val params = StickerView2.LocationParams(visibleRectF = RectF(imageRectF), totalRectF = RectF(imageRectF))
            stickerLayout.addTextSticker(text, option, bitmap, params, StickerView2.WayAddSticker.CUSTOMIZE)
        }
        textEditView.setText("")
        statusCallback?.invoke(1)
    }

    /** Leaves the text tab: the editor closes without adding, the stickers stay for the export. */
    fun finishEdit() {
        val editLayout = findView(ViewIds.textEditLayout)
        if (editLayout?.visibility == View.VISIBLE) {
            hideSoftInput(context, textEditView)
            editLayout.visibility = View.GONE
        }
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        statusCallback?.invoke(2)
    }

    /**
     * Draws the stickers onto the unfiltered photo at its own size; the callback gets the picture and
     * the (id, name) of every picture sticker on it.
     */
    fun exportBitmap(callback: (Bitmap, List<Pair<String, String>>) -> Unit) {
        dismissTextEdit()
        val base = baseBitmap ?: return
        layoutSticker()
        stickerLayout.clearFocus(false)
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        result.density = base.density
        if (!imageRectF.isEmpty) {
            val canvas = Canvas(result)
            val scale = result.width / imageRectF.width()
            canvas.scale(scale, scale)
            canvas.translate(-imageRectF.left + stickerLayout.left, -imageRectF.top + stickerLayout.top)
            stickerLayout.stickers.forEach { it.draw(canvas) }
        }
        val used = stickerLayout.stickers.filterIsInstance<LocalSticker>().map { Pair(it.id, it.stickerName) }
        callback(result, used)
    }

    fun saveBitmap(callback: (Bitmap, List<Pair<String, String>>) -> Unit) = exportBitmap(callback)
}
