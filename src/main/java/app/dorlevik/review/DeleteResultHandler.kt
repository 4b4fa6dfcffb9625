/*
 * Observes the Resource result of a delete: on success it merges the returned MomentState into the
 * fragment's moment list and re-emits that LiveData; on error it shows a toast.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.util.common.invokeSelf
import com.netease.meowcam.model.MomentState

class DeleteResultHandler(val holder: CommentReplyHolder) : Observer<@JvmSuppressWildcards Resource<MomentState>> {
    override fun onChanged(result: Resource<MomentState>?) {
        // A null emission throws here, so the observed LiveData must never post null.
        result!!
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                // When value is null the update is skipped, yet invokeSelf still runs.
                holder.fragment.momentViewModel.momentList.value?.update(result.data)
                holder.fragment.momentViewModel.momentList.invokeSelf()
            }
            ResourceStatus.ERROR -> {
                // A null or empty message falls back to a fixed text; LOADING does nothing.
                if (result.message.isNullOrEmpty()) {
                    holder.fragment.showToast("删除失败", 0)
                } else {
                    holder.fragment.showToast(result.message.toString(), 0)
                }
            }
            ResourceStatus.LOADING -> {

            }
            else -> {
            }
        }
    }
}
