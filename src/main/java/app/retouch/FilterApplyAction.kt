/*
 * Marks the activity as applying a filter, then renders the pet image with the filter now chosen
 * in the filter tab. The resulting bitmap is saved to a new cache JPEG under "emoji_temp".
 * EmojiProduceObserver then watches that save, receiving this action and the file path.
 */
package app.retouch

import android.view.View
import app.init.ViewIds
import app.net.StoragePaths
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchFilterView

class FilterApplyAction(val host: RetouchHost): () -> Unit {
    override fun invoke() {
        // The flag is set before the asynchronous render starts and is not cleared anywhere in
        // this class.
        host.activity.setFilterApplying(true)
        // The cast throws if the view found under retouchFilterTab is not a RetouchFilterView.
        val filter = (host.activity.findViewById<View>(ViewIds.retouchFilterTab) as RetouchFilterView).newGPUImageFilter

        host.activity.findViewById<PetGPUImageView>(ViewIds.petImageView).getBitmapAppliedFilters(filter
        ) { bitmap ->
            val path = StoragePaths.createCacheFilePath(host.activity, "emoji_temp", "jpg")
            PhotoRetouchingActivity.saverFor(host.activity)
                .save(bitmap, path)
                .observe(host.activity,
                    EmojiProduceObserver(this,path)
                )
        }
    }
}
