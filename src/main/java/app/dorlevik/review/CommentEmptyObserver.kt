/*
 * Switches the comment fragment between an empty placeholder and the comment list, so only one of
 * them is visible at a time.
 */
package app.dorlevik.review

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.netease.meowcam.R
import com.netease.meowcam.widget.EmptyView

class CommentEmptyObserver(private val fragment: MomentCommentFragment): Observer<Boolean> {

    override fun onChanged(empty: Boolean) {
        // When empty, the placeholder gets its tip text, no button and the no-comment image before
        // it is shown, and the list is taken out of the layout.
        if (empty) {
             with (fragment.requireView().findViewById<EmptyView>(R.id.emptyView)) {
                setTipsText("暂无评论，快来和作者聊聊吧~")
                setButtonVisible(false)
                setImageSource(R.drawable.ic_comm_uncomm)
                visibility = View.VISIBLE
            }
             with (fragment.requireView().findViewById<RecyclerView>(R.id.commentList)) {
                 visibility = View.GONE
             }
        } else {
            with (fragment.requireView().findViewById<EmptyView>(R.id.emptyView)) {
                visibility = View.GONE
            }
            with (fragment.requireView().findViewById<RecyclerView>(R.id.commentList)) {
                visibility = View.VISIBLE
            }
        }
    }
}
