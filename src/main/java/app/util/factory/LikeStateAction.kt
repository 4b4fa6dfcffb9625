/*
 * Fetches a post's current like state and copies a successful result into the in-memory post and
 * the local database. Implementing Function0 lets it be passed as a no-argument callback, and
 * ShareCallback also calls observeLikeState directly.
 */
package app.util.factory

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.video.VideoPreviewActivity

class LikeStateAction(private val post: Post, private val owner: VideoPreviewActivity.ShareClickListener) : Function0<Unit> {
    override fun invoke() {
        observeLikeState()
    }

    fun observeLikeState() {
        // If postViewModel is null nothing is fetched. Otherwise the observer is tied to the
        // activity's lifecycle, and each call registers another one.
        owner.activity.postViewModel?.fetchPostState(post.postId)
            ?.observe(owner.activity, object : Observer<Resource<PostState>> {
                override fun onChanged(resource: Resource<PostState>) {
                    when (resource.status) {
                        Status.SUCCESS -> {
                            resource.data?.let {
                                post.updateState(it)
                                owner.activity.postViewModel?.updatePostStateDb(it)
                            }
                        }
                        Status.ERROR -> {
                            owner.activity.showToastDefault(resource.message.toString())
                        }
                        else -> {}
                    }
                }
            })
    }
}
