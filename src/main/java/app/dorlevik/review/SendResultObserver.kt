/*
 * Handles the result of a send request. On success it resets both input texts, updates the moment
 * and republishes it; on error it shows a message; other statuses are ignored.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentState
import com.netease.meowcam.model.TimelineMoment
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class SendResultObserver<T>(
    private val moment: TimelineMoment,
    private val activity: CatPhotoReviewActivity
) : Observer<Resource<*>> {

    override fun onChanged(status: Resource<*>) {
        when (status.status) {
            Status.SUCCESS -> {
                activity.viewModel.setCommentText("")
                activity.viewModel.setMomentText(activity.resources.getString(R.string.post_detail_input_hint))
                activity.showToast("发送成功", 0)
                // data must be a MomentState or the cast throws. The moment is updated before it
                // is assigned to momentList, so observers see the new state.
                moment.update(status.data as MomentState)
                activity.commentDialog?.finishInput()
                activity.viewModel.momentList.value = moment
            }
            Status.ERROR -> {
                // A null or empty message falls back to a fixed failure toast; otherwise the
                // resource's own message is shown.
                if (status.message.isNullOrEmpty())
                    activity.showToast("发送失败", 0)
                else
                    activity.toast(status.message.toString())
                activity.commentDialog?.finishInput()
            }
            else -> Unit
        }
    }
}
