/*
 * On a FAILED load result, shows the error state and a toast with the message. This happens only
 * while the adapter holds at most two rows, which is the subtitle row plus at most one comment.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.database.model.LoadResult
import app.database.model.LoadState

class LoadStatusObserver<T>(private val fragment: MomentCommentFragment) : Observer<T> {
    override fun onChanged(load: T) {
        (load as LoadResult).also { loadResult ->
            if (loadResult.state == LoadState.FAILED) {
                // 如果当前刷新完成之后没有评论
                if ((fragment.commentAdapter?.itemCount ?: 0) <= 2) {
                    fragment.updateNetworkState(true)
                    fragment.showToast(loadResult.message.toString(), 1)
                }
            }
        }
    }
}
