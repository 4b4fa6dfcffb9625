/*
 * Runnable that jumps the fragment's comment list to its first item, with no animation.
 */
package app.dorlevik.review

import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds

class ScrollToTopRunnable(private val holder: CommentListObserver<*>) : Runnable {
    override fun run() {
        holder.fragment.requireView().findViewById<RecyclerView>(ViewIds.commentList).scrollToPosition(0)
    }
}
