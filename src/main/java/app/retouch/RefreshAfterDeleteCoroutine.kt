/*
 * Updates the retouching screen after the shown file is deleted. It drops that entry from both the
 * shared image list and the adapter, then clears any edit in progress by hiding and resetting the
 * GPU image view. Finally it closes the screen if no images are left, or shows the new current
 * image.
 */
package app.retouch

import android.view.View
import androidx.viewpager.widget.ViewPager
import app.init.ViewIds
import com.netease.meowcam.ui.retouch.PetGPUImageView
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.stateLiveData
import kotlinx.coroutines.CoroutineScope

class RefreshAfterDeleteCoroutine(val parent: DeleteFileCoroutine) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = parent.parent.activity
        // Both removals use the same pager index, so the shared list and the adapter items stay
        // aligned. For example, at index 2 of 5, each list drops its third entry and keeps four.
        PhotoRetouchingActivity.Companion.ImageHolder.images.removeAt(activity.findViewById<ViewPager>(ViewIds.imageViewPager).currentItem)
        val ref = PhotoRetouchingActivity.getImageAdapter(activity)
        val currentItem = activity.findViewById<ViewPager>(ViewIds.imageViewPager).currentItem
        ref.items.removeAt(currentItem)
        ref.notifyDataSetChanged()
        ref.refreshPages()
        activity.initRetouchView()
        activity.findViewById<ViewPager>(ViewIds.imageViewPager).visibility = View.VISIBLE
        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).visibility = View.GONE
        activity.imageChanged = true
        activity.currentEditImage = null
        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).stateLiveData.value = false
        activity.findViewById<PetGPUImageView>(ViewIds.petImageView).reset()
        activity.showLoading(false)
        // This check runs after the adapter removal, so deleting the last image exits through
        // onBackPressed.
        if (PhotoRetouchingActivity.getImageAdapter(activity).items.isEmpty()) {
            activity.onBackPressed()
        } else {
            activity.refreshCurrentImage()
        }
    }
}
