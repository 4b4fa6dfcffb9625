/*
 * Reacts to the result of a like request on the preview screen. On success it plays or resets the
 * like animation, copies the returned state into the current post and saves the post through the
 * view model. It then updates the count text and its selected look. On error, code 30002 is
 * handled as the post being liked. Any other error shows the server message, or a default toast
 * when that message is empty.
 */
package app.album.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.album.PhotoPreviewActivity
import app.init.ViewIds
import app.database.model.ResourceStatus
import app.database.model.Resource

class PreviewLikeObserver(private val activity: PhotoPreviewActivity) : Observer<Resource<PostState>> {
    override fun onChanged(resource: Resource<PostState>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> (resource.data as PostState?)?.let { state ->
                if (state.isLike == 1) activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).playAnimation()
                else {
                    activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).cancelAnimation()
                    // Cancelling alone leaves the animation on its current frame, so progress is
                    // reset to show the start frame.
                    activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).progress = 0f
                }
                activity.post?.apply {
                    updateState(state)
                    activity.postViewModel?.updatePostDb(this)
                }
                activity.findViewById<TextView>(ViewIds.likeCount).text = state.likeCount.toString()
                activity.findViewById<TextView>(ViewIds.likeCount).isSelected = state.isLike == 1
            }
            ResourceStatus.ERROR -> {
                if (resource.code == 30002) {
                    // Here the post is only flagged in memory and not saved through the view
                    // model, and the count text is not changed.
                    activity.post?.isLike = 1
                    activity.findViewById<TextView>(ViewIds.likeCount).isSelected = true
                    activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).playAnimation()
                } else {
                    if (resource.message.isNullOrEmpty()) activity.showToastDefault("操作失败")
                    else activity.showToastDefault(resource.message.toString())
                }
            }
            else -> Unit
        }
    }
}
