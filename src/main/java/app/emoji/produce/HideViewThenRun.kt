/*
 * Hides the sticker chooser view first and only then runs the given callback.
 */
package app.emoji.produce

import app.util.common.setGone
import com.netease.meowcam.ui.emoji.EmojiStickerChooseView

internal class HideViewThenRun(private val view1: EmojiStickerChooseView, private val cb: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        setGone(view1)
        this.cb.invoke()
    }
}
