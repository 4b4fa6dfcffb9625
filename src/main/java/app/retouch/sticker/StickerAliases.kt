/*
 * Sticker-panel call shapes that forward to helpers defined elsewhere. The imported
 * setClickListener is renamed so that the local function of the same name calls it rather than
 * itself. Its listener always receives the receiver view.
 */
package app.retouch.sticker

import android.view.View
import app.util.common.setClickListener as setClickListenerAction

/*
 * Call forms the sticker panel code uses for helpers declared elsewhere under other parameter
 * names.
 */

/** setClickListener with the click handler passed as `listener` (debounced 300 ms). */
fun View.setClickListener(millisInFuture: Long = 300L, listener: (View) -> Unit) =
    setClickListenerAction(millisInFuture) { listener(this) }

/** Java-style setter of StickerView2.stickerBitmap (GifSticker swaps frames through it). */
fun StickerView2.setStickerBitmap(bitmap: android.graphics.Bitmap) {
    // A plain property assignment, so any logic in stickerBitmap's setter still runs.
    stickerBitmap = bitmap
}

/** Listener of the colour item's select pulse; the pulse needs no follow-up. */
class ItemSelectAnimationListener : android.view.animation.Animation.AnimationListener {
    override fun onAnimationStart(animation: android.view.animation.Animation?) {}
    override fun onAnimationEnd(animation: android.view.animation.Animation?) {}
    override fun onAnimationRepeat(animation: android.view.animation.Animation?) {}
}

/** readAssetText for the sticker baseline: an empty catalogue when the asset is absent. */
fun readStickerAsset(context: android.content.Context, assetName: String): String = try {
    // Only IOException falls back to the empty catalogue; any other exception from reading
    // propagates.
    app.util.common.readAssetText(context, assetName)
} catch (e: java.io.IOException) {
    "{\"categories\": []}"
}
