/*
 * Lays out the sticker and then invokes the callback in that order, so the callback sees the
 * updated sticker layout.
 */
package app.retouch.sticker

import android.view.View
import com.netease.meowcam.ui.retouch.sticker.StickerView

class PostLayoutRunnable(private val view: View, private val stickerView: StickerView, private val callback: () -> Unit) : Runnable {
    override fun run() {
        stickerView.layoutSticker()
        callback()
    }
}
