/*
 * Pages through timeline photos with a paging adapter that shows each item as a still image, a GIF
 * or a video, choosing the holder kind from the item's type and format. Image and GIF pages reset
 * their placeholder, loading animation and error views on every bind, then hand the URL to the
 * image loader, whose ready and failed actions update those views. Each video holder builds its
 * own ExoPlayer when created and adds it to the shared players list; each bind prepares that
 * player with a fresh media source and swaps in a new state listener. Players are released only
 * through releasePlayers, so the host must call it.
 */
package app.dorlevik.review

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.DefaultRenderersFactory
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.screenWidth
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.R
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.PinchScaledImageView
import kotlinx.coroutines.CoroutineScope
import unnamed.ViewStateUpdater

/**
 * onVideoClickListener receives true from image pages and false from GIF pages, while
 * onPageCLickListener is called when a video page is clicked.
 */
class CatGalleryAdapter(
    private val mUiScope: CoroutineScope,
    private val mImageLoader: ImageLoader,
    private val onPageCLickListener: () -> Unit,
    val onVideoClickListener: ((Boolean) -> Unit)
) : PagedListAdapter<TimelinePhoto, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds every player built by a VideoViewHolder, so pauseAllPlayers and releasePlayers reach
     * players whose holders are not bound.
     */
    private val players = arrayListOf<SimpleExoPlayer>()

    // 2 = video, 1 = gif, 0 = image
    override fun getItemViewType(position: Int): Int {
        // Type 3 is tested first, so an item with type 3 and format 2 still gets view type 2. Any
        // other type with format 2 gets 1. A null item, such as a paging placeholder, gets 0 and
        // so an image holder.
        return when {
            getItem(position)?.type == 3 -> 2
            getItem(position)?.format == 2 -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> {
                val photo = getItem(position)
                // Every view is reset before loading because a recycled holder may still show the
                // hidden placeholder or the error view from its last item.
                holder.itemView.apply {
                    holder.placeView.visible()
                    holder.loadingAnim.visible()
                    holder.loadingAnim.playAnimation()
                    holder.errorView.visibility = View.GONE
                    // A null item reaches the callbacks as a default TimelinePhoto, so they never
                    // receive null; the load is sized to the screen width.
                    mImageLoader.loadUrlWithListener(
                        photo?.url,
                        onResourceReady = ImageLoadedAction(this, holder, photo ?: TimelinePhoto()),
                        onLoadFailed = ErrorStateAction(this, holder, photo ?: TimelinePhoto()),
                        w = context.screenWidth
                    )
                    findViewById<PinchScaledImageView>(R.id.image).setClickListenerWithDefaults {
                        onVideoClickListener.invoke(true)
                    }
                }
            }
            is GifViewHolder -> {
                val photo = getItem(position)
                holder.itemView.apply {
                    holder.placeView.visible()
                    holder.loadingAnim.visible()
                    holder.loadingAnim.playAnimation()
                    holder.errorView.visibility = View.GONE
                    mImageLoader.loadUrlWithCallbacks(
                        photo?.url ?: "",
                        findViewById<ImageView>(R.id.gifImage),
                        placeholderId = R.drawable.ic_icon_picture_erro,
                        onReadyAction = ViewStateUpdater(0, holder, photo),
                        onFailedAction = ViewStateUpdater(1, holder, photo)
                    )
                    findViewById<ImageView>(R.id.gifImage).apply {
                        setClickListenerWithDefaults {
                            onVideoClickListener.invoke(false)
                        }
                    }
                }
            }
            is VideoViewHolder -> {
                val video = getItem(position)
                val uri = Uri.parse(video?.url)
                val context = holder.itemView.context
                val dataSourceFactory = DefaultDataSourceFactory(context, "meowcam")
                val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
                val extractorsFactory = DefaultExtractorsFactory()
                // Each bind builds a new extractor-based source over the item's URL, and the
                // loader rechecks whether to keep loading after every 1048576 bytes (1 MiB).
                val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                    .setExtractorsFactory(extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(uri)
                // Both flags reset position and state, so a holder recycled from another video
                // starts the new one from the beginning instead of keeping the old playback.
                holder.player.prepare(mediaSource, true, true)
                // register the playback state listener on the player, replacing the one from an earlier bind
                holder.stateListener?.let { holder.player.removeListener(it) }
                holder.stateListener = PlayerStateListener(holder).also { holder.player.addListener(it) }
                // The player view is hidden and the loading animation restarts from progress 0
                // over the placeholder, so a reused holder does not show the previous video.
                holder.itemView.apply {
                    holder.placeView.visible()
                    holder.loadingView?.progress = 0f
                    holder.loadingView?.playAnimation()
                    findViewById<PlayerView>(R.id.playerView).gone()
                    // The touch listener returns false, so touches are not consumed and the click
                    // listener still fires.
                    setOnTouchListener { _, _ -> false }
                    setOnClickListener { onPageCLickListener() }
                }
            }
        }
    }

    /**
     * Returns a callback that hides the placeholder, stops and hides the loading animation, and
     * rebinds the image click to onVideoClickListener(true); onLongLoadedAction builds the same
     * steps.
     */
    private fun onLoadedAction(view: View, holder: ImageViewHolder, photo: TimelinePhoto?): () -> Unit =
        {
            holder.placeView.gone()
            holder.loadingAnim.cancelAnimation()
            holder.loadingAnim.gone()
            view.findViewById<PinchScaledImageView>(R.id.image).setClickListenerWithDefaults {
                onVideoClickListener.invoke(true)
            }
        }

    private fun onLongLoadedAction(view: View, holder: ImageViewHolder, photo: TimelinePhoto?): () -> Unit =
        {
            holder.placeView.gone()
            holder.loadingAnim.cancelAnimation()
            holder.loadingAnim.gone()
            view.findViewById<PinchScaledImageView>(R.id.image).setClickListenerWithDefaults {
                onVideoClickListener.invoke(true)
            }
        }

    /**
     * The view types come from getItemViewType: 1 inflates the GIF page, 2 the video page, and 0
     * or any other value the image page.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cat_gallery_page_gif, parent, false)
                GifViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cat_gallery_page_video, parent, false)
                VideoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_cat_gallery_page_image, parent, false)
                ImageViewHolder(view)
            }
        }
    }

    /**
     * Setting playWhenReady to false pauses each player but keeps its media prepared, so playback
     * can resume without rebuilding the source.
     */
    fun pauseAllPlayers() {
        players.forEach { it.playWhenReady = false }
    }

    /**
     * The list is cleared after release, so a second call releases nothing twice.
     */
    fun releasePlayers() {
        players.forEach { it.release() }
        players.clear()
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code that holds only the view holder access to the enclosing adapter.
         */
        val adapter: CatGalleryAdapter
            get() = this@CatGalleryAdapter
        val loadingAnim: LottieAnimationView = itemView.findViewById(R.id.loadingAnim)
        val placeView: View = itemView.findViewById(R.id.place)
        val errorView: View = itemView.findViewById(R.id.error)
    }

    inner class GifViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: CatGalleryAdapter
            get() = this@CatGalleryAdapter
        @JvmField val loadingAnim: LottieAnimationView = itemView.findViewById(R.id.loadingAnim)
        @JvmField val placeView: View = itemView.findViewById(R.id.place)
        @JvmField val errorView: View = itemView.findViewById(R.id.error)
        /** The loading animation under the name ViewStateUpdater reads. */
        @JvmField val anim: LottieAnimationView = loadingAnim

    }

    /**
     * The scope the page holders' delayed work runs in.
     */
    val uiScope: CoroutineScope
        get() = mUiScope

    // The click callbacks as the page holders' listeners call them.
    val onPageClickListener: () -> Unit
        get() = onPageCLickListener

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: CatGalleryAdapter
            get() = this@CatGalleryAdapter
        val placeView: LinearLayout = itemView.findViewById(R.id.place)
        val loadingView: LottieAnimationView = itemView.findViewById(R.id.loadingView)
        var player: SimpleExoPlayer
        var stateListener: PlayerStateListener? = null

        /**
         * Each holder creates one player with adaptive track selection over its own bandwidth
         * meter. It attaches the player to the layout's PlayerView with the built-in controls off
         * and records it in players, so the adapter can pause or release it later.
         */
        init {
            val bandwidthMeter = DefaultBandwidthMeter()
            val trackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
            val trackSelector = DefaultTrackSelector(trackSelectionFactory)
            player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(itemView.context, 1), trackSelector)
            itemView.findViewById<PlayerView>(R.id.playerView).player = player
            itemView.findViewById<PlayerView>(R.id.playerView).useController = false
            players.add(player)
        }
    }

    companion object {
        /**
         * Items count as the same when their ids match. Contents are compared with TimelinePhoto's
         * equals, so any difference it detects rebinds the page.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TimelinePhoto>() {
            override fun areItemsTheSame(
                oldItem: TimelinePhoto,
                newItem: TimelinePhoto
            ): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: TimelinePhoto,
                newItem: TimelinePhoto
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
