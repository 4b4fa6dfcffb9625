/*
 * Places a freshly loaded sticker bitmap onto the retouch view's sticker layer. When invoked with
 * the bitmap, it takes the image bounds as the visible area and a widened copy as the total area,
 * then hands id, name, bitmap and these bounds to the StickerLayoutView found by id. Nothing
 * happens when the view has no stickerView.
 */
package app.retouch.sticker

import android.graphics.Bitmap
import android.graphics.RectF
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView
import app.util.DensityUtils

class AddStickerCallback(
    val view: RetouchStickerView,
    val sticker: Sticker
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        view.stickerView?.apply {
            val id = sticker.id.toString()
            val name = sticker.name
            val rectF = imageRectF
            // The total area is the image area widened by 17dp on every side
            val locationParams = StickerView2.LocationParams(
                visibleRectF = rectF,
                totalRectF = RectF(
                    rectF.left - DensityUtils.dpToPx(context, 17),
                    rectF.top - DensityUtils.dpToPx(context, 17),
                    rectF.right + DensityUtils.dpToPx(context, 17),
                    rectF.bottom + DensityUtils.dpToPx(context, 17)
                )
            )
            Logger.logError("[wtf] imageRectF $rectF")
            // The sticker is added with the CUSTOMIZE way of adding.
            findViewById<StickerLayoutView>(ViewIds.stickerLayout).addSticker(
                id = id,
                stickerName = name,
                stickerBitmap = bitmap,
                locationParams = locationParams,
                wayAddSticker = StickerView2.WayAddSticker.CUSTOMIZE
            )
        }
    }
}
