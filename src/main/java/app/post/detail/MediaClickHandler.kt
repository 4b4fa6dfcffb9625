/*
 * Click handler for a media thumbnail that calls the adapter's onMediaItemClick with the bound
 * item, the index holder's position and the row's media image view.
 */
package app.post.detail

import android.view.View
import app.init.ViewIds
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.netease.meowcam.widget.RoundImageView

class MediaClickHandler(
    private val view: View, 
    private val item: PostIssueActivity.VideoItem, 
    private val owner: PostMediaAdapter.MediaViewHolder, 
    private val index: PostMediaAdapter.MediaViewHolder
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val self = this
        // The adapter position is read at click time, not when the handler is built.
        owner.adapter.onMediaItemClick.invoke(item, index.adapterPosition, self.view.findViewById<RoundImageView>(ViewIds.media))
    }
}
