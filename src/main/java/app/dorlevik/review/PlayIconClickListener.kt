/*
 * Click handler that toggles a video holder's playback, showing the play icon when pausing and
 * hiding it when resuming.
 */
package app.dorlevik.review

import android.view.View
import android.widget.ImageView
import app.init.ViewIds

/**
 * 播放icon点击监听
 */
class PlayIconClickListener(
    private val holder: CatGalleryAdapter.VideoViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // playWhenReady is the current state, and the adapter callback receives true when this
        // click pauses and false when it resumes.
        if (holder.player.playWhenReady) {
            holder.itemView.findViewById<ImageView>(ViewIds.play).run {
                visibility = View.VISIBLE
            }
            holder.player.playWhenReady = false
            holder.adapter.onVideoClickListener(true)
        } else {
            holder.itemView.findViewById<ImageView>(ViewIds.play).run {
                visibility = View.GONE
            }
            holder.player.playWhenReady = true
            holder.adapter.onVideoClickListener(false)
        }
    }

}
