/*
 * Takes the filter the retouch filter tab currently builds and hands it, with an ApplyTextAction
 * made from this action, to the pet image view's getBitmapAppliedFilters.
 */
package app.retouch

import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.RetouchFilterView

class ApplyFilterAction(val host: RetouchHost) : Function0<Unit> {
    override fun invoke() {
        (host.activity.findCachedViewById(ViewIds.retouchFilterTab) as RetouchFilterView).let { view ->
            val gpuImageFilter = view.newGPUImageFilter
            (host.activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView)
                .getBitmapAppliedFilters(gpuImageFilter, ApplyTextAction(this))
        }
    }
}
