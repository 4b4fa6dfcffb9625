/*
 * Takes a bitmap and adds it as a custom sticker to the sticker layout in the owner's edit view,
 * using the chosen sticker's id, as a string, and its name.
 */
package app.emoji.produce

import android.graphics.Bitmap
import app.init.ViewIds
import app.retouch.sticker.StickerView2
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.ui.retouch.sticker.StickerLayoutView

internal class CustomStickerAddAction(
        private val owner: StickerSelectAction,
        private val item: Sticker
) : (Bitmap) -> Unit {
    override fun invoke(p1: Bitmap) {
        // The edit view's editRect is used as both the visible and the total bounds of the new
        // sticker.
        owner.editView.findViewById<StickerLayoutView>(ViewIds.stickerLayout)
                .addSticker(
                        "" + item.id,
                        item.name,
                        p1,
                        StickerView2.LocationParams(
                                visibleRectF = owner.editView.editRect,
                                totalRectF = owner.editView.editRect
                        ),
                        StickerView2.WayAddSticker.CUSTOMIZE
                )
    }

}
