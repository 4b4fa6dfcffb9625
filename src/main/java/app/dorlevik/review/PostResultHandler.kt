/*
 * Handles the result of posting: success shows a toast, resets the input field, the view-model
 * texts and the dialog, then merges the returned MomentState into the moment list and re-emits it;
 * error shows the message or a fixed fallback and closes the input dialog.
 */
package app.dorlevik.review

import android.widget.TextView
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.util.common.invokeSelf
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentState

class PostResultHandler(val activity: MomentCommentFragment) : Observer<@JvmSuppressWildcards Resource<MomentState>> {
    override fun onChanged(result: Resource<MomentState>?) {
        result!!

        // The reply target is cleared for every status, LOADING included, so a later post starts
        // with no target.
        activity.replyTarget = null
        when (result.status) {
            ResourceStatus.SUCCESS -> {

                activity.showToast(" 发布成功", 0)
                val inputContentField = activity.requireView().findViewById<TextView>(ViewIds.inputContent)
                inputContentField.clearFocus()

                // Comment text is emptied, while the moment text goes back to the input hint
                // string.
                activity.momentViewModel.setCommentText("")
                activity.momentViewModel.setMomentText(activity.resources.getString(R.string.post_detail_input_hint))
                activity.setInputText("")
                activity.inputDialog?.finishInput()

                val inputContentView = activity.requireView().findViewById<TextView>(ViewIds.inputContent)
                inputContentView.setHint(activity.resources.getString(R.string.post_detail_input_hint))
                // If value is null the update is skipped, but invokeSelf below still runs.
                activity.momentViewModel.momentList.value?.update(result.data)
                activity.momentViewModel.momentList.invokeSelf()
                // loadingEvent is reset to null only here; the error branch leaves it unchanged.
                activity.momentViewModel.loadingEvent.value = null
            }
            ResourceStatus.ERROR -> {
                if (result.message.isNullOrEmpty()) {
                    activity.showToast("发布失败", 0)
                } else {
                    activity.showToast(result.message.toString(), 0)
                }
                activity.inputDialog?.finishInput()
            }
            ResourceStatus.LOADING -> {
            }
            else -> {
            }
        }
    }
}
