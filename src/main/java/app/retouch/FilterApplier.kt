package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchFilterView
import app.init.ViewIds

class FilterApplier(val vm: TabModeObserver) : Function0<Unit> {
    override fun invoke() {
        val filterTab = vm.activity.findViewById<View>(ViewIds.retouchFilterTab) as RetouchFilterView
        val activeSlot = filterTab.newGPUImageFilter
        val imageView = vm.activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        // Renders the image with the filter currently chosen in the filter tab and passes the
        // result to StickerBitmapHandler.
        imageView.getBitmapAppliedFilters(activeSlot, StickerBitmapHandler(this))
    }
}
