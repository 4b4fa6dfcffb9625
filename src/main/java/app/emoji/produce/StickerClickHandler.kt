/*
 * A sticker cell's click handler: it passes the sticker to the adapter's onClickListener, marks it
 * cached and hides the cell's newTips view.
 */
package app.emoji.produce

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView

class StickerClickHandler(private val view : View, private val sticker : Sticker,private val  adapterListener : EmojiStickerChooseView.StickerListAdapter, position : Int) : (View) -> Unit {
    override fun invoke(it : View) {
        adapterListener.onClickListener(sticker)
        sticker.cached = true
        this.view.findViewById<View>(ViewIds.newTips).visibility = View.GONE
    }
}
