/*
 * Builds one shared, looping, muted video player and a media-source factory whose reads go through
 * the app's video cache. All setup happens once in the constructor, and the results are kept in
 * mutable fields. The renderer factory, track selector and default load control go to the player.
 * The cached data source goes only to dataSourceFactory.
 */
package app.crop.ui.y

import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.MeowCamApp
import app.log.VideoCache
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import app.di.AppHolder

class PlayerHolder {
    /** Builds the media sources of the shared player, reading through the video cache. */
    var dataSourceFactory: ExtractorMediaSource.Factory
    var mediaSourceFactory: ExtractorMediaSource.Factory? = null
    /** Set to null once released (TodayFragment.onDestroy). */
    var player: SimpleExoPlayer?
    var playerView: PlayerView? = null
    var userAgent: String? = null

    init {
        val application: MeowCamApp = AppHolder.app
        val bandwidthMeter = DefaultBandwidthMeter()
        // Despite its name, cache is an adaptive track-selection factory driven by the bandwidth
        // meter, and cacheDataSource is the track selector built from it.
        val cache = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val cacheDataSource = DefaultTrackSelector(cache)
        val videoRenderer = DefaultRenderersFactory(application, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        val rawDataSource = DefaultDataSourceFactory(application, "meowcam")
        // Reads go to VideoCache's store first, and misses fall back to rawDataSource, which is
        // created with the user-agent string "meowcam".
        val cachedDataSource = CacheDataSourceFactory(
            VideoCache.getInstance(application).cacheStore,
            rawDataSource
        )
        val cachedDataSourceFactory = ExtractorMediaSource.Factory(cachedDataSource)
        this.dataSourceFactory = cachedDataSourceFactory

        val player = ExoPlayerFactory.newSimpleInstance(application, videoRenderer, cacheDataSource, DefaultLoadControl())
        // Repeat-all makes a single clip restart endlessly.
        player.repeatMode = Player.REPEAT_MODE_ALL
        // The feed plays muted.
        player.volume = 0f
        this.player = player
    }
}
