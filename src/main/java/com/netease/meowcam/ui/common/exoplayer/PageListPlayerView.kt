/*
 * A list cell that stacks a cover image over an ExoPlayer PlayerView and creates a player only
 * when play() is called. bindVideo() stores the URL and callbacks and loads the cover. play()
 * builds a muted, looping player for that URL, or resumes the one that exists. Its listener hides
 * the cover once playback is ready and reports through onProgress. release() frees the player and
 * shows the cover again; it runs on a URL change, on a playback error and on detach, so a recycled
 * cell never keeps a player.
 */
package com.netease.meowcam.ui.common.exoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.crop.ui.y.PlayerHost
import app.log.ImageLoader
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * A video cell of a scrolling list: shows the cover until [PageListPlayerDetector] picks it, then
 * plays the video muted and looping in place. Only the playing cell holds a player.
 */
class PageListPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerHost {

    private val playerView = PlayerView(context)
    private val cover = ImageView(context)
    private var player: SimpleExoPlayer? = null
    /**
     * Empty until bound; play() does nothing while it is empty.
     */
    private var videoUrl: String = ""
    private var onProgress: ((Boolean, Long) -> Unit)? = null
    private var onError: (() -> Unit)? = null

    init {
        playerView.useController = false
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        // Added after playerView, so the cover sits on top and hides the video surface until
        // playback is ready.
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * @param url the video
     * @param coverUrl the picture shown while the video isn't playing
     * @param onProgress told (whether the video played before, position in ms) when playback starts
     * @param onError told when the video can't be played
     */
    fun bindVideo(
        imageLoader: ImageLoader,
        url: String,
        coverUrl: String?,
        onProgress: (Boolean, Long) -> Unit,
        onError: () -> Unit
    ) {
        // Binding the same URL again keeps a running player, so rebinding a cell on screen does
        // not restart its video.
        if (url != videoUrl) {
            release()
        }
        videoUrl = url
        this.onProgress = onProgress
        this.onError = onError
        // When a player already exists, the cover's current visibility is kept.
        if (player == null) {
            cover.visibility = VISIBLE
        }
        if (!coverUrl.isNullOrEmpty()) {
            imageLoader.loadUrl(coverUrl, cover)
        } else {
            cover.setImageDrawable(null)
        }
    }

    override fun getOwner(): ViewGroup = this

    /**
     * Reports the requested state, not rendering: it is true right after play() even while the
     * video is still buffering.
     */
    override fun isPlaying(): Boolean = player?.playWhenReady == true

    override fun play() {
        if (videoUrl.isEmpty()) {
            return
        }
        val current = player
        if (current != null) {
            current.playWhenReady = true
            return
        }
        val newPlayer = ExoPlayerFactory.newSimpleInstance(
            context, DefaultRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
            DefaultTrackSelector()
        )
        newPlayer.volume = 0f
        newPlayer.repeatMode = Player.REPEAT_MODE_ALL
        newPlayer.addListener(object : Player.EventListener {
            // One flag per player: the first ready-and-playing state reports false, and later ones
            // from the same player report true.
            private var played = false

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // STATE_READY is also reached while paused, so playWhenReady is required too.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    cover.visibility = GONE
                    onProgress?.invoke(played, newPlayer.currentPosition)
                    played = true
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // Released before the callback runs, so the callback already sees the cover shown
                // and isPlaying() false.
                release()
                onError?.invoke()
            }
        })
        playerView.player = newPlayer
        // A progressive media source built from the URL, with "meowcam" as the user agent.
        val source = ExtractorMediaSource.Factory(DefaultDataSourceFactory(context, "meowcam"))
            .createMediaSource(Uri.parse(videoUrl))
        newPlayer.prepare(source)
        newPlayer.playWhenReady = true
        player = newPlayer
    }

    override fun release() {
        val current = player ?: return
        // Cleared first, so isPlaying() turns false and a second call returns at once.
        player = null
        current.playWhenReady = false
        // stop(true) drops the media and resets the position before the player is released.
        current.stop(true)
        current.release()
        playerView.player = null
        cover.visibility = VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
