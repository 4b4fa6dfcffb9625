/*
 * Reacts to filter category results from LiveData by binding only a successful result with
 * non-null data to the filter tab inside the retouch tab view, using that tab view's image loader.
 */
package app.retouch

import android.view.View
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.retouch.RetouchFilterView
import com.netease.meowcam.ui.retouch.RetouchTabView

/**
 * Shows the loaded collect category in the filter tab of the retouch tab view.
 */
internal class CollectCategoryObserver(private val activity: PhotoRetouchingActivity) : Observer<Resource<FilterCategory>> {

    override fun onChanged(resData: Resource<FilterCategory>) {
        // Loading and error states fall through untouched, so the filter tab keeps whatever it
        // showed before.
        if (resData.status == ResourceStatus.SUCCESS) {
            resData.data?.also {
                activity.findViewById<RetouchTabView>(ViewIds.retouchTabView).apply {
                    (findViewById<View>(ViewIds.retouchFilterTab) as RetouchFilterView).bindCategory(imageLoader!!, it, 2)
                }
            }
        }
    }
}
