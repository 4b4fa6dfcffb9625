/*
 * Receives the filtered bitmap in the save flow, first reporting the filter event and the sticker
 * ids through the activity's presenter. It then saves the bitmap as a jpg at a new camera path and
 * hands the save LiveData to SaveResultObserver.
 */
package app.retouch

import android.graphics.Bitmap
import app.init.ViewIds
import app.log.Logger
import app.net.StoragePaths
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity

/** Handles bitmap result from filter application in save flow:
 *  logs, reports, saves the bitmap as jpg, then observes result. */
class SaveBitmapHandler(val holder: SaveRetouchHolder) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        Logger.logInfo("[save]-getBitmap $bitmap size w ${bitmap!!.width} h ${bitmap!!.height}")
        val activity = holder.activity
        PhotoRetouchingActivity.presenterFor(activity).reportFilterEvent()
        val petImageView = activity.findViewById<PetGPUImageView>(ViewIds.petImageView)
        PhotoRetouchingActivity.presenterFor(activity).uploadTags(petImageView.getStickerIdList())
        // A new path is created on each call, so repeated saves do not overwrite each other.
        var filename = StoragePaths.createCameraImagePath("jpg")
        var saveFuture = PhotoRetouchingActivity.presenterFor(activity).saveBitmap(bitmap!!, filename)
        // Because the observer is bound to the activity's lifecycle, the result is delivered only
        // while the activity is started.
        saveFuture.observe(activity, SaveResultObserver<String>(this))
    }
}
