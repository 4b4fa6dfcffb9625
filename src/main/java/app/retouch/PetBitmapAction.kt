package app.retouch

import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import kotlinx.coroutines.launch

class PetBitmapAction(val owner: TabModeObserver) : () -> Unit {

    override fun invoke() {
        owner.activity.showLoading(true)
        // Fails with NullPointerException when no origin bitmap is set, after loading was switched
        // on.
        val originBitmap = owner.activity.findViewById<PetGPUImageView>(ViewIds.petImageView).originBitmap!!
        owner.activity.uiScope.launch {
            runBeautyApply(this@PetBitmapAction, originBitmap)
        }
    }
}
