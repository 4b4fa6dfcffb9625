/*
 * Player event listener for a gallery video cell. When playback becomes ready it stops the loading
 * animation, hides the placeholder and reveals the player view. When playback ends it loops the
 * video.
 */
package app.dorlevik.review

import app.init.ViewIds
import app.util.common.gone
import app.util.common.visible
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerStateListener(private val holder: CatGalleryAdapter.VideoViewHolder) : Player.EventListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {

                holder.loadingView.cancelAnimation()
                holder.placeView.gone()
                holder.itemView.findViewById<PlayerView>(ViewIds.playerView).visible()
            }
            Player.STATE_ENDED -> {
                // Looping runs on the adapter's UI scope: after a 200 ms pause it seeks to the
                // start and resumes playback. All other states are ignored.
                holder.adapter.uiScope.launch {

                    delay(200)
                    holder.player.seekTo(0)
                    holder.player.playWhenReady = true
                }
            }
        }
    }
}
