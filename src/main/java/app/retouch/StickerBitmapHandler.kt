package app.retouch

import android.graphics.Bitmap
import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.netease.meowcam.ui.retouch.sticker.StickerView

/** Handles the filtered bitmap for stickers: hands the original and filtered
 *  bitmaps to the sticker view, shows it, and applies a pending default
 *  sticker. */
class StickerBitmapHandler(
    private val viewModelHolder: FilterApplier
) : (Bitmap) -> Unit {
    override fun invoke(stickerBitmap: Bitmap) {
        val controller = viewModelHolder.vm
        val sticker = controller.activity.findViewById<StickerView>(ViewIds.stickerView)
        val petImageView = controller.activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        val original = petImageView.getOriginBitmap()
        // Throws NullPointerException if the origin bitmap has not been set yet.
        sticker.setBitmaps(original!!, stickerBitmap)
        sticker.setVisibility(View.VISIBLE)
        val id = controller.activity.getDefaultStickerId()
        // The default sticker is applied once: its id is cleared before applying so later bitmap
        // deliveries don't repeat it.
        if (id != null) {
            controller.activity.setDefaultStickerId(null)
            val retouchStickerTab = controller.activity.findViewById<View>(ViewIds.retouchStickerTab) as RetouchStickerView
            retouchStickerTab.setDefaultSticker(id)
        }
    }
}
