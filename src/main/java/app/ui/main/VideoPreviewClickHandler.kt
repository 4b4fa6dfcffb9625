/*
 * A click handler that plays the given URL in the fragment's preview PlayerView. It builds a media
 * source and an adaptive track selector, and releases any player the fragment already holds before
 * creating a new one. Each click therefore replaces the previous player instead of stacking
 * another.
 */
package app.ui.main

import android.net.Uri
import android.view.View
import app.init.ViewIds
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class VideoPreviewClickHandler(val fragment: PreviewFragment, val url: String) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // fragment.activity!! throws if the fragment is not attached. "meowcam" is passed as the
        // user agent for loading the media.
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSourceFactory(
                fragment.activity!!,
                "meowcam"
            )
        val videoSource: MediaSource =
            ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))
        val trackSelector: TrackSelector =
            DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))
        // 2.创建ExoPlayer
        fragment.player?.release()
        // The new player is stored on the fragment so that the next click, or the fragment itself,
        // can release it.
        fragment.player =
            ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(fragment.context, 1), trackSelector)
        // 3.准备播放
        fragment.player?.playWhenReady = true
        // Because playWhenReady is already true, playback starts as soon as enough data is
        // buffered. The two false arguments mean the player neither resets its position nor clears
        // its state.
        fragment.player?.prepare(videoSource, false, false)
        // 4.循环播放
        fragment.player?.repeatMode = Player.REPEAT_MODE_ONE
        // 5.关联Player
        fragment.requireView()
            .findViewById<PlayerView>(ViewIds.previewVideo)
            .player = fragment.player
    }
}
