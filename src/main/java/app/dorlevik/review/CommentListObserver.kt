/*
 * Feeds each new paged comment list into the fragment's adapter and clears the network-error state
 * once the list has items. When the first comment's id differs from the fragment's inputText, it
 * posts a ScrollToTopRunnable on the comment list 50 ms later and stores that id in inputText.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import com.netease.meowcam.model.MomentComment

/**
 * 评论列表加载
 */
class CommentListObserver<T>(val fragment: MomentCommentFragment) : Observer<T> {
    override fun onChanged(cmt: T) {
        (cmt as PagedList<*>).let {
            (it as PagedList<MomentComment>).also {
                fragment.commentAdapter?.submitList(it)
                if (it.isNotEmpty()) fragment.updateNetworkState(false)

                if (it.size > 0) {
                    val localComment: MomentComment? = it[0]
                    // Comparing ids means a refresh that keeps the same head comment does not
                    // scroll again.
                    if (localComment?.id != fragment.inputText) {
                        fragment.requireView().findViewById<RecyclerView>(ViewIds.commentList)
                            .postDelayed(ScrollToTopRunnable(this), 50)
                        fragment.inputText = it[0]!!.id
                    }
                }
            }
        }
    }
}
