/*
 * Drives a ViewPager of media pages: type-1 items get an image page filled by the image loader,
 * others a video page whose ExoPlayer comes from a small pool keyed by position modulo poolSize.
 * setPrimaryItem records the visible view and, when the page changes, resumes only its player
 * after a short delay. Each video view's listener is kept in playerListeners so destroyItem can
 * detach it, while pooled players live on until releasePlayers. refreshPages clears the current
 * position so the next setPrimaryItem resumes again.
 */
package app.retouch

import android.net.Uri
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.util.forEach
import androidx.viewpager.widget.PagerAdapter
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import app.log.ImageLoader
import app.text.AppHelper
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import kotlinx.android.synthetic.main.item_retouching_page_image.view.*
import kotlinx.android.synthetic.main.item_retouching_page_video.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImagePageAdapter(
        private val mImageLoader: ImageLoader,
        private val mUiScope: CoroutineScope,
        private val poolSize: Int
) : PagerAdapter() {

    /**
     * Callers fill this list. Because getItemPosition returns POSITION_NONE, every page is rebuilt
     * after notifyDataSetChanged.
     */
    val items = ArrayList<PhotoRetouchingActivity.MediaItem>()
    private var currentView: View? = null
    /**
     * Slots run from 0 to poolSize-1. Each slot's player is shared by every position with the same
     * remainder and survives destroyItem.
     */
    private val players by lazy { SparseArray<SimpleExoPlayer>(poolSize) }
    /**
     * Maps each live video view to the player and listener attached in instantiateItem, so
     * destroyItem removes exactly that listener.
     */
    private val playerListeners = HashMap<View, Pair<SimpleExoPlayer, PlayerStateListener>>()
    /**
     * -1 means no current page, and the end-of-playback handler then replays whichever player
     * finishes.
     */
    private var currentPosition: Int = -1

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        var view: View
        // Type 1 gets the image layout, and every other type is treated as video.
        if (item.type == 1) {
            view = AppHelper.inflateViewChecked(container, R.layout.item_retouching_page_image, container, false, "imageView")
            with(view) {
                pageImageView.reset()
                pageImageView.setScaleType(1)
                mImageLoader.loadUrl(item.path, pageImageView)
            }
        } else {
            view = AppHelper.inflateViewSimple(container, R.layout.item_retouching_page_video, container, false)
            with(view) {
                // Players are pooled per slot (position % poolSize): reuse a paused one or create and store a new one
                val player = players.get(position % poolSize)?.also { it.playWhenReady = false }
                        ?: ExoPlayerFactory.newSimpleInstance(container.context, DefaultRenderersFactory(container.context, 1), DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))).also {
                            // With poolSize 3, positions 1 and 4 both map to slot 1, so building
                            // page 4 pauses and takes over the player page 1 used.
                            players.put(position % poolSize, it)
                        }
                playerView.setPlayer(player)
                playerView.setUseController(false)
                val dataSourceFactory = DefaultDataSourceFactory(container.context, "meowcam")
                val extractorsFactory = DefaultExtractorsFactory()
                // Continue-loading checks happen every 1024 * 1024 bytes.
                val videoSource = ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory)
                        .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(1024 * 1024)
                        .createMediaSource(Uri.parse(item.path))
                val playerStateListener = PlayerStateListener(view, player, position)
                // Both flags reset position and state, so a reused player drops whatever it played
                // for another page.
                player.prepare(videoSource, true, true)
                player.repeatMode = Player.REPEAT_MODE_OFF
                player.addListener(playerStateListener)
                playerListeners[view] = Pair(player, playerStateListener)
                // The touch listener returns false, so the click handler below still receives
                // taps.
                setOnTouchListener(PerformClickListener)
                setClickListenerWithDefaults {
                    if (player.playWhenReady) {
                        player.playWhenReady = false
                        play.visible()
                    } else {
                        player.playWhenReady = true
                        play.gone()
                    }
                }
                // New video pages start with the icon shown. Playback begins only on a tap or
                // through resumeCurrentPlayer.
                play.visible()
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        // The pooled player itself is kept, so a later page in the same slot can reuse it.
        playerListeners.remove(view)?.let { (player, listener) -> player.removeListener(listener) }
        container.removeView(view)
    }

    override fun getItemPosition(obj: Any): Int {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        currentView = obj as View
        // ViewPager calls this repeatedly, and only a change of position schedules a resume.
        if (currentPosition != position) {
            mUiScope.launch {
                // After 100 ms, resumeCurrentPlayer acts on whatever currentView is at that
                // moment, not necessarily this obj.
                delay(100)
                resumeCurrentPlayer()
            }
        }
        currentPosition = position
    }

    fun pauseAllPlayers() {
        players.forEach { _, player -> player.playWhenReady = false }
    }

    fun resumeCurrentPlayer() {
        pauseAllPlayers()
        // Every pooled player gets playWhenReady = false first, so only the current view's player
        // ends up with playWhenReady = true.
        currentView?.playerView?.player?.playWhenReady = true
        currentView?.play?.gone()
    }

    fun releasePlayers() {
        // The pool is then empty, and instantiateItem creates fresh players.
        players.forEach { _, player -> player.release() }
        players.clear()
    }

    fun resetCurrentImageScale() {
        currentView?.pageImageView?.reset()
    }

    /**
     * After pages were removed: the current page is chosen anew, so a resume follows.
     */
    fun refreshPages() {
        pauseAllPlayers()
        // With -1, the next setPrimaryItem call always differs and schedules a resume. Until then,
        // finished videos replay whatever page they belong to.
        currentPosition = -1
    }


    /**
     * One is created per video view. It keeps the page's position to compare with currentPosition
     * when playback ends.
     */
    inner class PlayerStateListener(
            private val view: View,
            private val player: SimpleExoPlayer,
            private val position: Int
    ) : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            view.play.showOrHide(!playWhenReady)
            when (playbackState) {
                // State 4 is Player.STATE_ENDED. After 200 ms the player rewinds, and the current
                // page (or any page when none is current) plays again in a loop, while other pages
                // stay paused with the icon shown.
                4 -> {
                    mUiScope.launch {
                        delay(200)
                        player.seekTo(0)
                        if (currentPosition < 0 || position == currentPosition) {
                            player.playWhenReady = true
                        } else {
                            view.play.visible()
                        }
                    }
                }
            }
        }
    }

    object PerformClickListener : View.OnTouchListener {

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Only a secondary pointer lifting triggers performClick. Returning false leaves every
            // event to the view's normal handling.
            if (event.action == MotionEvent.ACTION_POINTER_UP) {
                view.performClick()
            }
            return false
        }
    }
}
