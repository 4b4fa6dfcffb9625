/*
 * Turns on the host's loading state, then runs runBeautyApply on the pet image's original bitmap
 * in the host's UI coroutine scope.
 */
package app.retouch

import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.originBitmap
import kotlinx.coroutines.launch

class PetBitmapAction(val owner: RetouchHost) : () -> Unit {

    override fun invoke() {
        owner.hostView.setLoading(true)
        // This read happens before the launch. A null bitmap throws here.
        val originBitmap = owner.hostView.findViewById<PetGPUImageView>(ViewIds.petImageView).originBitmap!!
        owner.hostView.uiScope.launch {
            runBeautyApply(this@PetBitmapAction, originBitmap)
        }
    }
}
