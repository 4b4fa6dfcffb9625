/*
 * Handles the status of a photo delete request: a loading dialog while it is pending, a toast on
 * error, and on success updated counts or a closed screen.
 */
package app.dorlevik.review

import android.app.Activity
import androidx.lifecycle.Observer
import app.base.showErrorToast
import app.base.showLoadingDialog
import app.base.showSuccessToast
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class PhotoDeleteObserver<T>(
    private val activity: CatPhotoReviewActivity,
    private val photo: TimelinePhoto,
) : Observer<T> {

    override fun onChanged(value: T) {
        when ((value as Resource<*>).status) {
            Status.SUCCESS -> {
                // RESULT_OK tells the calling screen a delete happened, even when this screen then
                // closes.
                activity.setResult(Activity.RESULT_OK)
                activity.dismissLoadingDialog()
                activity.showSuccessToast("删除成功")

                with(activity.moment!!) {
                    // A total of 1 means the last photo is gone, so the screen closes; otherwise
                    // both totals drop by one, e.g. 5 to 4, and the photo leaves the listing.
                    if (this@with.photoTotalNum == 1) {
                        activity.finish()
                    } else {
                        this@with.photoTotalNum -= 1
                        activity.mViewModel.pageInfo!!.total -= 1
                        activity.photoListAdapterOf().notifyDataSetChanged()
                        activity.listing?.remove?.invoke(photo)
                    }
                }
            }
            Status.ERROR -> {
                activity.dismissLoadingDialog()
                activity.showErrorToast("删除失败")
            }
            Status.LOADING -> {
                activity.showLoadingDialog()
            }
        }
    }
}
