/*
 * Prepares the text sticker editor once a bitmap is ready. invoke is a bitmap callback: it loads
 * the image view's original bitmap and the given bitmap into the text tab's sticker view, rewires
 * its keyboard listener, click actions, text style and colour list, then shows the sticker text
 * view. The text tab's bitmapLoaded flag separates the first call from later ones; the first call
 * sets the flag, and later calls run reloadBitmap and skip registering the style observer and text
 * watcher again.
 */
package app.retouch

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.originBitmap
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import com.netease.meowcam.ui.retouch.sticker.StickerView
import com.netease.meowcam.ui.retouch.text.RetouchTextView
import com.netease.meowcam.ui.retouch.text.StrokeEditText
import app.init.ViewIds
import app.log.Logger
import app.text.AppHelper
import app.util.common.setClickListenerWithDefaults
import app.retouch.sticker.ColorAdapter
import app.retouch.sticker.KeyboardLayoutListener
import app.retouch.sticker.LineLimitTextWatcher
import app.retouch.sticker.StrokeColorListener
import app.retouch.sticker.TextEditCommitAction
import app.retouch.sticker.TextStyleObserver

class LoadTextBitmapAction(private val owner: ApplyFilterAction) : Function1<Bitmap, Unit> {
    override fun invoke(bitmap: Bitmap) {
        val activity = owner.host.activity
        val tabView = activity.findViewById<RetouchTabView>(ViewIds.retouchTabView)
        val imageView = activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        // The !! throws NullPointerException if the image view has no original bitmap yet, so this
        // callback must run after the photo is loaded.
        val baseBitmap = imageView.originBitmap!!
        val textView = tabView.findViewById<View>(ViewIds.retouchTextTab) as RetouchTextView
        val stickerTextView = textView.stickerView
        // The original image goes first and the supplied bitmap second. If the text tab has no
        // sticker view, only the log line, the flag update and showing the sticker text view still
        // run.
        if (stickerTextView != null) stickerTextView.loadBitmaps(baseBitmap, bitmap)
        // This setup runs on every call. The window layout listener is swapped for a new one
        // (finishEdit removes it when the tab closes); the style observer and the text watcher are
        // registered only on the first load.
        if (stickerTextView != null) {
            stickerTextView.activity = activity
            // Removing the old listener before adding the new one keeps a single keyboard listener
            // on the decor view across repeated loads.
            activity.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(stickerTextView.keyboardListener)
            stickerTextView.keyboardListener = KeyboardLayoutListener(stickerTextView, activity)
            val baseActivity = stickerTextView.activity
            val currentWindow = baseActivity?.window
            val decorView = currentWindow?.decorView
            val viewTreeObserver = decorView?.viewTreeObserver
            val globalListener = stickerTextView.keyboardListener
            viewTreeObserver?.addOnGlobalLayoutListener(globalListener)
            // The style is reset to option (0, 0) on every load. On the first load the value is
            // set before observe is called; it still reaches TextStyleObserver because LiveData
            // hands its latest value to a new observer once the activity is active.
            val textStyle = StickerView.TextEditOption(0, 0)
            stickerTextView.styleData.value = textStyle
            if (!textView.bitmapLoaded) stickerTextView.styleData.observe(activity, TextStyleObserver(stickerTextView))
            val stickerLayout = stickerTextView.findViewById<StickerLayoutView>(ViewIds.stickerLayout)
            stickerLayout.setTextEditListener(TextEditCommitAction(stickerTextView))
            val sourceImageView = stickerTextView.findViewById<ImageView>(ViewIds.sourceImageView)
            // The two toggles differ only by index: 0 for the source image view, 1 for the style
            // option frame.
            val toggleStyle = StickerToggleClick(0, stickerTextView)
            sourceImageView.setClickListenerWithDefaults(action = toggleStyle)
            val textEditView = stickerTextView.findViewById<StrokeEditText>(ViewIds.textEditView)
            if (!textView.bitmapLoaded) textEditView.addTextChangedListener(LineLimitTextWatcher(stickerTextView))
            val optionStyle = stickerTextView.findViewById<FrameLayout>(ViewIds.optionStyle)
            val toggleColor = StickerToggleClick(1, stickerTextView)
            optionStyle.setClickListenerWithDefaults(action = toggleColor)
            val strokeListener = StrokeColorListener(stickerTextView)
            // A new ColorAdapter replaces the old one on each call, so the colour list is rebuilt
            // and refilled by loadDefaultColors.
            stickerTextView.textColorAdapter = ColorAdapter(strokeListener)
            val colorList = stickerTextView.findViewById<RecyclerView>(ViewIds.optionColorList)
            val adapter = stickerTextView.textColorAdapter
            colorList.adapter = adapter
            val it = colorList.context
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal item
            // order.
            val layoutManager = LinearLayoutManager(it, 0, false)
            colorList.layoutManager = layoutManager
            stickerTextView.textColorAdapter.loadDefaultColors()
        }
        val bitmap2 = AppHelper.newBuilderWithString("[text] loadBitmap ").append(textView.bitmapLoaded).toString()
        Logger.logInfo(bitmap2)
        // Checked after setup, so the first call only marks the tab as loaded and each later call
        // reloads.
        if (textView.bitmapLoaded) {
            if (stickerTextView != null) stickerTextView.reloadBitmap()
        }
        else {
            textView.bitmapLoaded = true
        }
        val stickerText = activity.findViewById<StickerView>(ViewIds.stickerTextView)
        stickerText.setVisibility(View.VISIBLE)
    }
}
