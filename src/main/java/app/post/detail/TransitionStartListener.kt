/*
 * When the transition starts, loads the image URL at the activity's current index into the
 * matching grid cell's image view through the activity's image loader; nothing happens if the cell
 * or view is absent.
 */
package app.post.detail

import android.transition.Transition
import android.widget.ImageView
import app.dialog.TransitionListenerBase
import app.init.ViewIds
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.post.PostDetailActivity

class TransitionStartListener(
        private val postDetailActivity: PostDetailActivity
): TransitionListenerBase() {

    override fun onTransitionStart(transition: Transition) {
        val imageList = postDetailActivity
                .findViewById<NineGridView>(ViewIds.imageList)
        imageList.getLayoutManager()?.childAt(postDetailActivity.currentIndex)?.let { view ->
            view.findViewById<ImageView>(
                    R.id.gridImageView
            )?.let { image ->
                val post: Post? = postDetailActivity.post
                // An absent post or out-of-range index passes an empty URL to the loader rather
                // than skipping the load.
                postDetailActivity.imageLoader().loadUrl(
                        post?.images?.getOrNull(postDetailActivity.currentIndex)?.url ?: "",
                        image
                )
            }
        }
    }

}
