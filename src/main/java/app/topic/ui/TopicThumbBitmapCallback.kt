/*
 * Shows one loaded bitmap in both the rounded topic thumbnail and the background image of a topic
 * detail screen; call it on the main thread.
 */
package app.topic.ui

import android.graphics.Bitmap
import android.widget.ImageView
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.widget.RoundImageView
import app.init.ViewIds

class TopicThumbBitmapCallback(private val activity: TopicDetailActivity) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        activity.findViewById<RoundImageView>(ViewIds.topicThumb).setImageBitmap(bitmap)
        activity.findViewById<ImageView>(ViewIds.bgImage).setImageBitmap(bitmap)
    }
}
