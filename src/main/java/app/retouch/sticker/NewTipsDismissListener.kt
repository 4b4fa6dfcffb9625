/*
 * Handles a click on a sticker item that shows a new-item tip. It forwards the sticker to the list
 * adapter's click listener, marks the sticker as cached and hides the item's newTips view.
 */
package app.retouch.sticker

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView

class NewTipsDismissListener(
    val view: View,
    val sticker: Sticker,
    val retouchView: RetouchStickerView.StickerListAdapter,
    position: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        retouchView.clickListener(sticker)
        sticker.cached = true
        this.view.findViewById<View>(ViewIds.newTips).visibility = View.GONE
    }
}
