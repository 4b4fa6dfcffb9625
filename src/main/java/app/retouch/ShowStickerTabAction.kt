/*
 * Switches the retouch panel into sticker mode. It sets the tab mode, passes getDimensionPx(195)
 * to the owner's optional callback, hides the main tab strip, then refreshes, shows and fades in
 * the sticker view over 300 ms.
 */
package app.retouch

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import app.init.ViewIds
import app.log.AnimationEndCallback
import app.util.common.getDimensionPx
import com.netease.meowcam.ui.retouch.RetouchTabView
import com.netease.meowcam.ui.retouch.sticker.RetouchStickerView

class ShowStickerTabAction(val parent: ActionOwner) : () -> Unit {
    override fun invoke() {
        parent.owner.mTabMode.value = RetouchTabView.TabMode.Sticker
        // callback is nullable, so when no listener is set the size is simply not passed on.
        parent.owner.callback?.invoke(parent.value.getDimensionPx(195))
        parent.owner.findViewById<HorizontalScrollView>(ViewIds.retouchMainTab).visibility = View.GONE
        val retouchStickerView = parent.owner.findViewById<RetouchStickerView>(ViewIds.retouchStickerTab)
        retouchStickerView.refreshStickers()
        retouchStickerView.visibility = View.VISIBLE
        // The folder icon is selected and the sticker tab shown only when the folder is not yet
        // selected. Repeated calls therefore leave an existing selection as it is.
        if (!retouchStickerView.findCachedView<ImageView>(ViewIds.folder).isSelected) {
            retouchStickerView.findCachedView<ImageView>(ViewIds.folder).isSelected = true
            retouchStickerView.findCachedView<LinearLayout>(ViewIds.stickerTab).visibility = View.VISIBLE
        }
        // Fade the sticker panel in
        val alphaAnim = ObjectAnimator.ofFloat(retouchStickerView, "alpha", 0f, 1f)
        alphaAnim.duration = 300L
        alphaAnim.interpolator = LinearInterpolator()
        alphaAnim.addListener(AnimationEndCallback(null))
        // The view is already visible at this point; the animator sets alpha to 0 when it starts
        // and raises it linearly to 1.
        retouchStickerView.visibility = View.VISIBLE
        alphaAnim.start()
    }
}
