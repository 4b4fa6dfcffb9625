/*
 * Handles a tap on save. An unmodified image that already has a cached path goes straight to
 * RetouchSaveActivity. Otherwise the loading state is shown and SaveRetouchJob saves the image on
 * the activity's scope.
 */
package app.retouch

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.filterIdList
import com.netease.meowcam.ui.retouch.imageModifyStatus
import com.netease.meowcam.ui.retouch.stickerIdList
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchSaveActivity
import kotlinx.coroutines.launch

class SaveClickListener(val activity: PhotoRetouchingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val petImageView = activity.findCachedView(ViewIds.petImageView) as PetGPUImageView
        // An unmodified image that was already saved is opened directly
        if (petImageView.imageModifyStatus.value != true) {
            val cachedPath = activity.cachedPath
            if (cachedPath != null) {
                RetouchSaveActivity.start(
                    activity, cachedPath, !activity.isFromAlbum,
                    petImageView.filterIdList, petImageView.stickerIdList,
                    requestCode = 1001
                )
                // Returning here skips both the loading state and the save job.
                return
            }
        }
        // Loading is turned on before the launch, and SaveRetouchJob turns it off again whether
        // the save succeeds, fails or times out.
        activity.setLoading(true)
        activity.scope.launch {
            SaveRetouchJob(this@SaveClickListener).run()
        }
    }
}
