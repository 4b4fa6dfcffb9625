/*
 * Reacts to a like-toggle result on the video preview screen. On success it syncs the like
 * animation, count text, selected state, in-memory post and local database with the returned
 * state. On error it either treats code 30002 as already liked or shows a toast. Each change is
 * cast to Resource<PostState> before use.
 */
package app.util.factory

import android.widget.TextView
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import app.database.model.Resource
import app.database.model.ResourceStatus as Status
import app.init.ViewIds
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.video.VideoPreviewActivity

class LikeObserver<T>(private val activity: VideoPreviewActivity) : Observer<T> {
    override fun onChanged(resource: T) {
        @Suppress("UNCHECKED_CAST")
        val state = resource as Resource<PostState>
        when(state.status){
            Status.SUCCESS -> {
                state.data?.let {data ->
                    if (data.isLike == 1) {
                        activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).playAnimation()
                    } else {
                        activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).pauseAnimation()
                        // Setting progress back to 0 after pausing shows the animation's first
                        // frame, so an unliked post looks idle.
                        activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).run {
                            progress = 0.0f
                        }
                    }
                    activity.post?.updateState(data)
                    activity.findViewById<TextView>(ViewIds.likeCount).run {
                        text = data.likeCount.toString()
                        // Selected mirrors isLike == 1, so the count styling matches the animation
                        // state set above.
                        isSelected = data.isLike == 1
                    }
                    activity.postViewModel?.updatePostStateDb(data)
                }
            }

            Status.ERROR -> {
                // For this code only the like flag, selected state and animation are set; the
                // count text stays as it was and nothing is written to the database.
                if (state.code == 30002) {
                    activity.post?.isLike = 1
                    activity.findViewById<TextView>(ViewIds.likeCount).run {
                        isSelected = true
                    }
                    activity.findViewById<LottieAnimationView>(ViewIds.likeAnim).playAnimation()
                } else {
                    // Falls back to a generic failure toast when the message is null or empty.
                    if (state.message.isNullOrEmpty()) {
                        activity.showToastDefault("操作失败")
                    } else {
                        activity.showToastDefault(state.message.toString())
                    }
                }
            }

            else -> {}
        }
    }
}
