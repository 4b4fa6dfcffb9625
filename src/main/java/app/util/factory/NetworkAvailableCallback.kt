package app.util.factory

import android.net.ConnectivityManager
import android.net.Network
import com.netease.meowcam.ui.video.VideoPreviewActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlinx.coroutines.launch


class NetworkAvailableCallback(private val owner: VideoPreviewActivity) : ConnectivityManager.NetworkCallback(){
    // The shipped code's d(): prepare the player again with the activity's media source after an error.
    private fun SimpleExoPlayer.d() {
        owner.mediaSource?.let { prepare(it) }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        owner.scope.launch {
            // Acts only after an earlier player error left the activity unplayable, and only when
            // a media source exists.
            if (!owner.isPlayable && owner.mediaSource != null) {
                owner.player.d()
            }
        }
    }
}
