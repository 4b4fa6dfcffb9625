/*
 * Lets coroutines await MediaPlayer preparation: onPrepared completes the deferred with the
 * player's duration.
 */
package app.album.ui

import android.media.MediaPlayer
import kotlinx.coroutines.CompletableDeferred

/**
 * 视频准备完成监听器
 */
class VideoPreparedListener(private val deferred: CompletableDeferred<Int>) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        deferred.complete(mp.duration)
    }
}
