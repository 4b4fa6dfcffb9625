/*
 * Keeps the preview player's UI and looping in step with playback events. Errors mark the video
 * unplayable so NetworkAvailableCallback can prepare it again, readiness swaps the loading
 * placeholder for the player, and the end of playback restarts from the start.
 */
package app.util.factory

import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.ui.video.VideoPreviewActivity
import app.init.ViewIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlayerEventListener(private val owner: VideoPreviewActivity) : Player.EventListener{
    override fun onPlayerError(error: ExoPlaybackException) {
        owner.isPlayable = false
        owner.showToastDefault("当前网络不佳，请稍后重试")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState){
            Player.STATE_READY -> {
                owner.findViewById<LottieAnimationView>(ViewIds.loadingView).cancelAnimation()
                owner.findViewById<LinearLayout>(ViewIds.place).visibility = View.GONE
                owner.findViewById<PlayerView>(ViewIds.playerView).visibility = View.VISIBLE
            }

            Player.STATE_ENDED -> {
                owner.isPlayable = true
                // Launched in the activity scope because delay suspends. Pausing, waiting 200 ms,
                // seeking to 0 and resuming replays the video.
                owner.scope.launch {
                    owner.player.playWhenReady = false
                    delay(200)
                    owner.player.seekTo(0L)
                    owner.player.playWhenReady = true
                }
            }
        }
    }
}
