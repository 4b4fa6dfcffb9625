/*
 * Holds the emoji editor: a PinchImageView photo, a StickerLayoutView over it, and the screen's
 * separate text-editing panel, which setUp finds in the activity. cropRect mirrors the photo
 * view's bounds and is refreshed before every placement, so template stickers are positioned
 * against the current frame. Text options live in mTextEditOption, whose changes reach
 * TextOptionObserver; the keyboard listener, the text watcher and the sticker callback from
 * app.emoji.produce receive this view and work through its public fields. setUp must run before
 * any text editing, since the panel, the color adapter and the observer are only set there.
 */
package com.netease.meowcam.ui.emoji

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.emoji.produce.EditTitleVisibilityAction
import app.emoji.produce.EmojiEditPinchListener
import app.emoji.produce.EmojiEditTextWatcher
import app.emoji.produce.EmojiTextEditCallback
import app.emoji.produce.KeyboardLayoutListener
import app.emoji.produce.TextOptionObserver
import app.init.ViewIds
import app.log.GifDecoder
import app.retouch.sticker.ColorAdapter
import app.retouch.sticker.StickerView2
import app.util.common.hideSoftInput
import app.util.common.setClickListener
import app.util.common.showSoftInput
import com.netease.meowcam.R
import com.netease.meowcam.model.EmojiAttachment
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.StrokeEditText
import com.netease.meowcam.widget.PinchImageView
import unnamed.EmojiEditClick

/**
 * The emoji maker's editor: the photo (sourceImageView, zoom and move it under the square frame,
 * cropRect), the template's and the user's stickers and texts over it (stickerLayout), and the
 * screen's text editor (textEditLayout, a child of the screen's CoordinatorLayout) which turns typed
 * text into a text sticker when the keyboard goes away.
 */
class EmojiEditView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** The text box size while typing. */
    class SizeParams(var width: Int, var height: Int)

    /** The outline option and the text box size of the text being typed. */
    inner class EditState {
        /**
         * Null until updateSizeParams sets it.
         */
        private var sizeParams: SizeParams? = null

        /** The outline option now. */
        fun d(): StickerView.StickerItem? = StickerView.StickerItem(mTextEditOption.value?.enableStroke ?: false)

        /** Applies an outline option. */
        fun j(item: StickerView.StickerItem?) {
            // Does nothing before setUp has stored an option.
            val option = mTextEditOption.value ?: return
            // A null item keeps the current outline setting.
            option.enableStroke = item?.styleSelected ?: option.enableStroke
            // Assigning the value again, even the same object, makes LiveData notify
            // textOptionObserver.
            mTextEditOption.value = option
        }

        fun currentSizeParams(): SizeParams? = sizeParams

        fun updateSizeParams(params: SizeParams?) {
            sizeParams = params
        }
    }

    /**
     * Holds an EditState, not a sticker view.
     */
    @JvmField
    val stickerView = EditState()

    /**
     * Null until setUp finds the screen's textEditLayout; text actions skip it while it is null.
     */
    @JvmField
    var textEditLayout: RelativeLayout? = null

    /**
     * mTextEditLayout, container and textEditContainer all read textEditLayout.
     */
    val mTextEditLayout: RelativeLayout?
        get() = textEditLayout
    val container: RelativeLayout?
        get() = textEditLayout
    val textEditContainer: RelativeLayout?
        get() = textEditLayout

    /** The text editor's height with the keyboard closed, and the window's visible top then. */
    var mFullHeight = 0
    var mVisibleFrameTop = 0

    /** Text editing state for the screen: 0 editing, 1 done. */
    var mOnTextEditStateChanged: ((Int) -> Unit)? = null

    /**
     * Seeded in setUp; setting a value notifies textOptionObserver.
     */
    val mTextEditOption = MutableLiveData<StickerView.TextEditOption>()
    /**
     * Both of these are lateinit and assigned only in setUp; using them before that throws.
     */
    lateinit var textColorAdapter: ColorAdapter
    lateinit var textOptionObserver: TextOptionObserver<StickerView.TextEditOption>

    /** How the text being typed is added: CUSTOMIZE (the user's) or TEMPLATE (a template's, edited). */
    var mWayAddSticker: StickerView2.WayAddSticker? = null
    /**
     * Kept equal to cropRect by updateCropRect.
     */
    val mTextRect = RectF()
    var mIsEditingText = false
    var mIsEditingSticker = false

    /** The square frame the emoji is cut from, in this view. */
    val cropRect = RectF()

    val editRect: RectF
        get() = cropRect

    /** The photo was zoomed back to its start. */
    var resetCallback: (() -> Unit)? = null

    /**
     * A second name for resetCallback; reads and writes go straight to it.
     */
    var resetAction: (() -> Unit)?
        get() = resetCallback
        set(value) {
            resetCallback = value
        }

    @JvmField
    var onClose: (() -> Unit)? = null

    private var activity: BaseActivity? = null
    private var keyboardListener: KeyboardLayoutListener? = null
    private var editParams: CoordinatorLayout.LayoutParams? = null

    /**
     * Inflates the layout into this view, so the lookups below search inside it.
     */
    init {
        inflate(context, R.layout.view_emoji_edit, this)
    }

    /**
     * Does a plain findViewById on every call; nothing is cached. Java sees it as
     * findCachedViewByIdOf.
     */
    @Suppress("FunctionName")
    @JvmName("findCachedViewByIdOf")
    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    /**
     * Looked up on each access; the !! throws if the inflated layout lacks the id.
     */
    private val stickerLayout: StickerLayoutView
        get() = findViewById(ViewIds.stickerLayout)!!

    private val sourceImageView: PinchImageView
        get() = findViewById(ViewIds.sourceImageView)!!

    /**
     * Null before setUp, or when the panel has no such field.
     */
    private val textEditView: StrokeEditText?
        get() = textEditLayout?.findViewById(ViewIds.textEditView)

    /**
     * Connects the editor to the screen's text editor and keyboard.
     */
    fun setUp(activity: BaseActivity) {
        this.activity = activity
        // A screen without the panel stops here, leaving the lateinit fields unset.
        val editLayout = activity.findViewById<RelativeLayout>(ViewIds.textEditLayout) ?: return
        textEditLayout = editLayout
        // Hidden but still laid out until editing starts.
        editLayout.visibility = View.INVISIBLE
        // The panel must sit directly in a CoordinatorLayout, or this cast throws.
        val params = editLayout.layoutParams as CoordinatorLayout.LayoutParams
        editParams = params
        keyboardListener = KeyboardLayoutListener(this, activity, params)
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        // Only EmojiProduceActivity works here; any other activity fails this cast.
        mOnTextEditStateChanged = EditTitleVisibilityAction(activity as EmojiProduceActivity)

        // Default style: white text with an outline color, outline off.
        mTextEditOption.value = StickerView.TextEditOption(Color.WHITE, Color.parseColor("#212121"), false)
        textOptionObserver = TextOptionObserver(this)
        mTextEditOption.observe(activity, textOptionObserver)
        // A picked color changes the current option in place and sets it again, so the observer
        // sees the change.
        textColorAdapter = ColorAdapter { color, stroke ->
            mTextEditOption.value?.let {
                it.textColor = color
                it.strokeColor = stroke
                mTextEditOption.value = it
            }
        }
        editLayout.findViewById<RecyclerView>(ViewIds.optionColorList)?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = textColorAdapter
        }
        textColorAdapter.loadDefaultColors()
        editLayout.findViewById<View>(ViewIds.optionStyle)?.setClickListener(action = EmojiEditClick(1, this))
        editLayout.findViewById<View>(ViewIds.textEditClose)?.setClickListener(action = EmojiEditClick(0, this))
        textEditView?.addTextChangedListener(EmojiEditTextWatcher(this))
        sourceImageView.onResetListener = EmojiEditPinchListener(this)
        stickerLayout.setTextEditListener(EmojiTextEditCallback(this))
        // Posted so that the photo view has been laid out; before that, its bounds read as zero.
        post { updateCropRect() }
    }

    private fun updateCropRect() {
        val image = sourceImageView
        // The photo view's bounds, in its parent's coordinates.
        cropRect.set(image.left.toFloat(), image.top.toFloat(), image.right.toFloat(), image.bottom.toFloat())
        mTextRect.set(cropRect)
    }

    /** The photo to make the emoji from; it fills the frame. */
    fun setPhoto(bitmap: Bitmap) {
        sourceImageView.setImageBitmap(bitmap)
        sourceImageView.setScaleType(PinchImageView.FILL)
        updateCropRect()
    }

    /** A new text of the user's own: the editor opens empty. */
    fun addText() {
        switchWay(StickerView2.WayAddSticker.CUSTOMIZE)
        textEditView?.setText("")
    }

    /**
     * Opens the text editor for a text added this way (a template's text being edited keeps its
     * place).
     */
    fun switchWay(way: StickerView2.WayAddSticker) {
        mWayAddSticker = way
        updateCropRect()
        // Frames come off the stickers before the editor covers them.
        clearStickerFocus()
        mIsEditingText = true
        textEditLayout?.visibility = View.VISIBLE
        textEditView?.requestFocus()
        showSoftInput(context, textEditView)
        // 0 tells the screen that editing has begun; EditTitleVisibilityAction receives it.
        mOnTextEditStateChanged?.invoke(0)
    }

    /** Closes the text editor; KeyboardLayoutListener commits the text when the keyboard is gone. */
    fun hideTextEdit() {
        val editLayout = textEditLayout ?: return
        // Calling this while the panel is already hidden does nothing.
        if (editLayout.visibility != View.VISIBLE) return
        hideSoftInput(context, textEditView)
        // The keyboard listener commits the text once the window is back to full height; run it
        // now, so the text is committed also where no keyboard went away.
        val listener = keyboardListener ?: return
        editParams?.height = 0
        listener.onGlobalLayout()
    }

    /** Removes the stickers and texts the last template added. */
    fun clearContent() {
        // filter builds a new list first, so stickers are removed without changing the list being
        // walked; CUSTOMIZE stickers stay.
        stickerLayout.stickers.filter { it.wayAddSticker == StickerView2.WayAddSticker.TEMPLATE }
            .forEach { stickerLayout.removeSticker(it) }
    }

    /** Removes every sticker and text. */
    fun clear() {
        stickerLayout.removeAllStickers()
    }

    fun clearStickerFocus() {
        stickerLayout.clearFocus(true)
    }

    /** The frames before a save: no sticker shows its frame. */
    fun commitCrop() {
        updateCropRect()
        stickerLayout.clearFocus(true)
    }

    fun getStickerCount(): Int = stickerLayout.stickers.size

    /** A picture sticker is about to be added: frames off, the text editor closed. */
    fun prepareForNewSticker() {
        clearStickerFocus()
        // Closing the editor first lets pending typed text be committed before the new picture
        // lands.
        hideTextEdit()
    }

    /**
     * Scaling turns on only for a positive value. The frames are copies, so later changes to
     * cropRect do not alter these params. With x 0.25, y 0.5, scale 0.4 and rotation 15, the four
     * numbers pass straight through.
     */
    private fun templateParams(x: Float, y: Float, scale: Float, rotation: Float, textWidth: Int = 0) =
        StickerView2.LocationParams(
            scale = scale > 0f,
            ratio = scale,
            textWidth = textWidth,
            translate = true,
            translateX = x,
            translateY = y,
            degree = rotation,
            visibleRectF = RectF(cropRect),
            totalRectF = RectF(cropRect)
        )

    /**
     * A template's text: x, y place its top-left as fractions of the frame, scale is its width as a
     * fraction of the frame, rotation in degrees.
     */
    fun addTextSticker(text: String, style: StickerView.TextEditOption, bitmap: Bitmap, width: Int,
                       x: Float, y: Float, scale: Float, rotation: Float) {
        // The frame is refreshed first, so the fractions apply to the photo's current bounds.
        updateCropRect()
        stickerLayout.addTextSticker(text, style, bitmap, templateParams(x, y, scale, rotation, width),
            StickerView2.WayAddSticker.TEMPLATE)
    }

    /**
     * A template's text typed again: it replaces the one being edited, in the middle of the frame when
     * no place is given.
     */
    fun addTemplateTextSticker(text: String, style: StickerView.TextEditOption, bitmap: Bitmap, width: Int,
                               x: Float, y: Float, scale: Float, rotation: Float) {
        updateCropRect()
        // A scale of 0 or less drops the placement data and leaves only the frame, so the sticker
        // goes wherever StickerLayoutView puts it by default.
        val params = if (scale > 0f) templateParams(x, y, scale, rotation, width)
        else StickerView2.LocationParams(visibleRectF = RectF(cropRect), totalRectF = RectF(cropRect))
        stickerLayout.addTextSticker(text, style, bitmap, params, StickerView2.WayAddSticker.TEMPLATE)
    }

    /** A template's picture (type 1 or 3 attachment). */
    fun addTemplatePicture(name: String, bitmap: Bitmap, attachment: EmojiAttachment) {
        updateCropRect()
        // The attachment's w serves as the scale and its angle as the rotation; name is given for
        // both name arguments.
        stickerLayout.addSticker(name, name, bitmap, templateParams(attachment.x, attachment.y, attachment.w, attachment.angle),
            StickerView2.WayAddSticker.TEMPLATE)
    }

    /** A template's animated picture. */
    fun addTemplateGif(gif: GifDecoder.GifImage, attachment: EmojiAttachment) {
        updateCropRect()
        stickerLayout.addGifSticker(gif, templateParams(attachment.x, attachment.y, attachment.w, attachment.angle),
            StickerView2.WayAddSticker.TEMPLATE)
    }
}
