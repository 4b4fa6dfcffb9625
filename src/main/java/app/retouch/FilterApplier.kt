/*
 * Runs the image view's filter pipeline with the filter picked in the filter tab and passes the
 * result to a StickerBitmapHandler built around this object. vm exposes the same host typed as
 * TabModeObserver.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchFilterView
import app.init.ViewIds

class FilterApplier(private val viewModel: RetouchHost) : Function0<Unit> {
    /** The tab callback host, as StickerBitmapHandler names it. */
    val vm: TabModeObserver
        get() = viewModel

    override fun invoke() {
        val filterTab = viewModel.activity.findViewById<View>(ViewIds.retouchFilterTab) as RetouchFilterView
        val activeSlot = filterTab.newGPUImageFilter
        val imageView = viewModel.activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        imageView.getBitmapAppliedFilters(activeSlot, StickerBitmapHandler(this))
    }
}
