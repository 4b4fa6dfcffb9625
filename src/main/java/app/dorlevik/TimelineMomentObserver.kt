package app.dorlevik

import android.view.View
import androidx.lifecycle.Observer
import com.netease.meowcam.model.TimelineMoment

class TimelineMomentObserver(private val fragment: CommentDialog) : Observer<TimelineMoment> {
    override fun onChanged(it: TimelineMoment) {
        // isLiked 0 means not liked and resets progress to 0; every other value counts as liked.
        when (it.isLiked) {
            // 动态取消喜欢
            0 -> {
                fragment.bottomLike.apply {
                    pauseAnimation()
                    setProgress(0f)
                }
            }
            // 动态喜欢
            else -> {
                // isShowing is used once: the next liked update calls playAnimation() on a visible bottomLike,
                // then the flag is cleared so later updates just set progress 1.
                if (fragment.isShowing) {
                    if (fragment.bottomLike.visibility == View.VISIBLE) {
                        fragment.bottomLike.playAnimation()
                    } else {
                        fragment.bottomLike.apply {
                            pauseAnimation()
                            setProgress(1f)
                        }
                    }
                    fragment.isShowing = false
                } else {
                    fragment.bottomLike.apply {
                        pauseAnimation()
                        setProgress(1f)
                    }
                }
            }
        }
    }
}
