/*
 * Makes the given CropView visible and sets the activity's pet image view, reached through the
 * owner's host, to GONE.
 */
package app.retouch

import android.view.View
import app.init.ViewIds
import app.editor.crop.CropView
import com.netease.meowcam.ui.retouch.PetGPUImageView

class HidePetImageAction(
    private val owner: CropTabSetupAction,
    private val blurPanel: CropView
) : () -> Unit {

    override fun invoke() {
        blurPanel.visibility = View.VISIBLE
        owner.host.activity.findViewById<PetGPUImageView>(ViewIds.petImageView).visibility =
            View.GONE
    }
}
