/*
 * Sets the post pager's top padding to minus f times getDimensionPx(22), which pulls the content
 * up as f grows.
 */
package app.topic.ui

import androidx.viewpager.widget.ViewPager
import com.netease.meowcam.ui.topic.TopicDetailActivity
import app.init.ViewIds
import app.util.common.getDimensionPx

class PostPaddingCallback(private val activity: TopicDetailActivity) : (Float) -> Unit {
    override fun invoke(f: Float) {
        // If that dimension is 66 px, f = 0.5 gives a padding of -33.
        val padding = -(f * activity.getDimensionPx(22)).toInt()
        activity.findViewById<ViewPager>(ViewIds.postViewPager)
            .setPadding(0, padding, 0, 0)
    }
}
