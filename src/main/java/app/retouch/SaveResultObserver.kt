/*
 * Handles the Resource emitted by the save LiveData. On ERROR it logs and clears
 * holder.saveCallback. On SUCCESS it launches collection of the saved image with the current blur
 * flags, scans the file into the media store and bumps a stored retouch counter. LOADING is
 * ignored.
 */
package app.retouch

import android.media.MediaScannerConnection
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.log.Logger
import app.log.MediaScanCallback
import app.log.getPreference
import app.log.putPreference
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import java.io.File
import kotlinx.coroutines.launch

/** Observes the save result: on success records the collect event, scans the
 *  saved file into the media store and increments the retouch counter; on
 *  failure logs and clears the pending save callback. */
class SaveResultObserver<T : Any>(val parent: SaveBitmapHandler) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast is unchecked; any value that is not a Resource throws ClassCastException here.
        val resourceData = value as Resource<String>
        when (resourceData.status) {
            ResourceStatus.ERROR -> {
                Logger.logError("[save]-savePic failed : ${resourceData.message}")
                parent.holder.saveCallback.value = null
            }
            ResourceStatus.SUCCESS -> {
                // Missing data falls back to an empty path.
                var filename = resourceData.data ?: ""
                val file = File(filename)
                val activity = parent.holder.activity
                val presenter = PhotoRetouchingActivity.presenterFor(activity)
                // Both blur flags are read before launching, so the coroutine gets the state at
                // save time.
                val openBlur = activity.findViewById<PetGPUImageView>(ViewIds.petImageView).getOpenBlur()
                val blurred = activity.findViewById<PetGPUImageView>(ViewIds.petImageView).getHasBlurred()
                Logger.logInfo("[collect] openBlur $openBlur blurred $blurred")
                // Collection runs in the presenter's scope, alongside the media scan rather than
                // before it.
                presenter.scope.launch(block = CollectImageCoroutine(presenter, filename, openBlur, blurred))
                val paths = listOf(file).map { it.absolutePath }.toTypedArray()
                val scanCallback = SaveScanListener(this, file)
                // The scan registers the new file so that gallery apps can find it;
                // SaveScanListener receives the completion.
                MediaScannerConnection.scanFile(activity, paths, null, MediaScanCallback(scanCallback))
                var times = getPreference(activity, "retouch_times", 0) as Int
                // The prefix increment stores the old value plus one; for example, a stored 4
                // becomes 5, and the first save stores 1.
                putPreference(activity, "retouch_times", ++times)
            }
            ResourceStatus.LOADING -> {}
        }
    }
}
