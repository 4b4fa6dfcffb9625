/*
 * Trims a local video and returns the cut file. onCreate reads the extras and rejects a missing
 * file. It then reads the duration, sets up the range bar, starts a frame-extraction thread that
 * posts thumbnails to uiHandler, and prepares an ExoPlayer. While resumed, uiHandler re-posts
 * MSG_PROGRESS every 50 ms, so updateProgress keeps playback inside the bar's range and moves its
 * play line. Moving a handle pauses and seeks; lifting it clears clippedVideoPath and resumes from
 * the range start. Confirm goes through startExport and launchClip, and onVideoClipped returns the
 * result; onDestroy stops the thread, drains the handler and releases the player.
 */
package com.netease.meowcam.ui.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.crop.ui.LoadingDialog
import app.database.model.VideoThumbInfo
import app.init.ViewIds
import app.util.common.getScreenWidth
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarTransparent
import app.util.factory.ClipVideoCoroutine
import app.util.factory.FrameExtractThread
import app.util.factory.VideoMetadataReader
import app.util.factory.VideoProcessor
import app.util.factory.VideoThumbAdapter
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.netease.meowcam.R
import kotlinx.coroutines.launch
import unnamed.VideoEditClickListener
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Trims a local video: a strip of thumbnails with VideoRangeSeekBar picks the kept range (at most
 * [MAX_DURATION]), the player loops that range, and "完成" cuts it into a new file, returned as
 * RESULT_OK with "video_path" (and the "cat_ids" it was given).
 */
class VideoEditActivity : BaseActivity() {

    /**
     * Obtained in onCreate before the file check, so it exists even when the activity finishes at
     * once.
     */
    lateinit var viewModel: VideoProcessor

    /** The video being trimmed. */
    @JvmField
    var videoPath: String = ""

    /** The caller's mode ("target" extra), e.g. "target_select" from the post editor. */
    @JvmField
    var entryType: String? = null

    /** The cut file, once made. */
    var clippedVideoPath: String? = null

    /**
     * Category ids passed in under "cat_ids"; when the caller sent none this stays null and the
     * result omits them too.
     */
    var catIds: ArrayList<String>? = null

    /**
     * Null until preparePlayer runs at the end of onCreate, and null again after onDestroy
     * releases it, so every use goes through a safe call.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Created only when the duration read succeeded and is positive; onDestroy sets its stopped
     * flag.
     */
    private var extractThread: FrameExtractThread? = null

    /**
     * Holds THUMB_COUNT slots that the MSG_THUMB branch fills in place by index.
     */
    private lateinit var thumbAdapter: VideoThumbAdapter

    /**
     * Supplies startTime and endTime for the playback loop, the cut-time label and the kept range.
     */
    private lateinit var rangeSeekBar: VideoRangeSeekBar

    /**
     * Bound to the main looper, so thumbnails coming from the extraction thread and the progress
     * ticks both touch views on the UI thread.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_THUMB -> {
                    val info = msg.obj as VideoThumbInfo
                    // An index outside the adapter's slots is dropped instead of throwing; with
                    // THUMB_COUNT 10 the valid indices are 0 to 9.
                    if (info.index in thumbAdapter.thumbs.indices) {
                        thumbAdapter.thumbs[info.index] = info
                        thumbAdapter.notifyItemChanged(info.index)
                    }
                }
                MSG_PROGRESS -> {
                    updateProgress()
                    // Re-posting itself makes a 50 ms loop (about 20 updates a second) that runs
                    // until onPause or onDestroy removes MSG_PROGRESS.
                    sendEmptyMessageDelayed(MSG_PROGRESS, 50)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_video_edit)
        // A missing extra becomes an empty string, which the check below treats like a missing
        // file.
        videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH).orEmpty()
        entryType = intent.getStringExtra(EXTRA_TARGET)
        catIds = intent.getStringArrayListExtra(EXTRA_CAT_IDS)
        viewModel = ViewModelProvider(this, viewModelFactory).get(VideoProcessor::class.java)
        if (videoPath.isEmpty() || !File(videoPath).exists()) {
            showToastDefault("视频不存在")
            finish()
            return
        }
        findViewById<ImageView>(R.id.back).setClickListenerWithDefaults(action = VideoEditClickListener(0, this))
        findViewById<TextView>(R.id.confirm).setClickListenerWithDefaults(action = VideoEditClickListener(1, this))
        findViewById<View>(R.id.previewVideoContainer).setClickListenerWithDefaults { togglePlay() }

        // A file the metadata reader cannot read yields 0. That leaves the bar at zero length and
        // skips thumbnail extraction, but the player is still prepared.
        val duration = try {
            VideoMetadataReader(videoPath).getDuration()
        } catch (e: Exception) {
            0L
        }
        rangeSeekBar = findViewById(ViewIds.videoRangeSeekBar)
        rangeSeekBar.maxDuration = MAX_DURATION
        // Capping the minimum by the duration lets a clip shorter than MIN_DURATION still be kept
        // whole; a 600 ms clip gets a 600 ms minimum.
        rangeSeekBar.minDuration = min(MIN_DURATION, duration)
        // Must follow the maxDuration assignment, because setDuration uses it for the initial end:
        // a 45 s video starts selected as 0 to 30 s.
        rangeSeekBar.setDuration(duration)
        rangeSeekBar.listener = object : VideoRangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanging(startTime: Long, endTime: Long, left: Boolean) {
                player?.playWhenReady = false
                // The preview follows the dragged handle: the left one shows the new start frame
                // and the right one the new end frame.
                player?.seekTo(if (left) startTime else endTime)
                updateCutTime()
            }

            override fun onRangeChanged(startTime: Long, endTime: Long) {
                // a new range needs a new cut
                clippedVideoPath = null
                // Playback restarts from the new start, so the loop in updateProgress runs over
                // the new range.
                player?.seekTo(startTime)
                player?.playWhenReady = true
                updateCutTime()
            }
        }
        // Shows the initial selection length before any drag, e.g. 已选取30.0s for a long video.
        updateCutTime()

        // The strip sits 16dp from the screen edges, inside the bar's 12dp handles.
        val stripWidth = getScreenWidth() - (2 * (16 + 12) * resources.displayMetrics.density).toInt()
        // Each of the THUMB_COUNT cells gets an equal share. At density 3 on a 1080 px screen the
        // strip is 1080 - 168 = 912 px, so each cell is 91 px wide after integer division.
        thumbAdapter = VideoThumbAdapter(imageLoader, THUMB_COUNT, stripWidth / THUMB_COUNT)
        findViewById<RecyclerView>(ViewIds.videoThumbList).apply {
            layoutManager = LinearLayoutManager(this@VideoEditActivity, RecyclerView.HORIZONTAL, false)
            adapter = thumbAdapter
        }
        if (duration > 0) {
            extractThread = FrameExtractThread(uiHandler, videoPath, 0L, duration, THUMB_COUNT).also { it.start() }
        }
        preparePlayer()
    }

    private fun min(a: Long, b: Long) = if (a < b) a else b

    private fun preparePlayer() {
        // The player reads the file through a file Uri built from videoPath.
        val source = ExtractorMediaSource.Factory(DefaultDataSourceFactory(this, "meowcam"))
            .createMediaSource(Uri.fromFile(File(videoPath)))
        val newPlayer = ExoPlayerFactory.newSimpleInstance(
            DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
            DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))
        )
        findViewById<PlayerView>(ViewIds.playerView).player = newPlayer
        newPlayer.playWhenReady = true
        // With resetPosition and resetState both true, playback starts from the beginning; it
        // begins as soon as the player is ready because playWhenReady was set first.
        newPlayer.prepare(source, true, true)
        player = newPlayer
    }

    /**
     * Keeps playback inside the kept range: past its end the player jumps back to its start.
     */
    private fun updateProgress() {
        val p = player ?: return
        val position = p.currentPosition
        // The check runs only while playing, because a drag pauses the player on the right
        // handle's frame and that frame must not be pulled back. Example: with a range of 2 000 to
        // 12 000 ms, position 12 040 ms jumps back to 2 000 ms.
        if (p.playWhenReady && (position >= rangeSeekBar.endTime || position < rangeSeekBar.startTime)) {
            p.seekTo(rangeSeekBar.startTime)
        }
        // Reads the position again, so the line reflects any seek just made.
        rangeSeekBar.progress = p.currentPosition
        // The play icon shows whenever playback is off, whether it was paused by a tap, a drag or
        // onPause.
        findViewById<ImageView>(ViewIds.playIcon).visibility = if (p.playWhenReady) View.GONE else View.VISIBLE
    }

    private fun togglePlay() {
        player?.let { it.playWhenReady = !it.playWhenReady }
    }

    private fun updateCutTime() {
        // Range length in seconds with one decimal: a range of 2 000 to 12 500 ms shows 已选取10.5s.
        val seconds = (rangeSeekBar.endTime - rangeSeekBar.startTime) / 1000f
        findViewById<TextView>(ViewIds.cutTime).text = String.format("已选取%.1fs", seconds)
    }

    /**
     * Cuts the kept range into a new file behind a loading dialog; onVideoClipped follows.
     */
    fun startExport() {
        player?.playWhenReady = false
        // The dialog goes into a Ref.ObjectRef, so the clip coroutine receives the same shared
        // holder.
        val dialogRef = Ref.ObjectRef<LoadingDialog>()
        dialogRef.element = LoadingDialog(this, "视频处理中")
        dialogRef.element.show()
        launchClip(dialogRef)
    }

    fun launchClip(dialog: Ref.ObjectRef<LoadingDialog>) {
        // Launched in the base activity's scope, with this activity and the dialog holder.
        scope.launch { ClipVideoCoroutine(this@VideoEditActivity, dialog).clipVideo() }
    }

    /**
     * Hands the cut file back to the caller.
     */
    fun onVideoClipped() {
        val result = Intent()
        // The extra holds clippedVideoPath as it stands; any later range change clears it back to
        // null.
        result.putExtra(EXTRA_VIDEO_PATH, clippedVideoPath)
        catIds?.let { result.putStringArrayListExtra(EXTRA_CAT_IDS, it) }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Starts the progress loop each time the activity comes back to the foreground.
        uiHandler.sendEmptyMessage(MSG_PROGRESS)
    }

    override fun onPause() {
        super.onPause()
        // Removing MSG_PROGRESS ends the self-reposting loop until onResume starts it again.
        uiHandler.removeMessages(MSG_PROGRESS)
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        // Order: stop the thread, drop all queued thumbnails and ticks, then release and clear the
        // player.
        extractThread?.stopped = true
        uiHandler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_VIDEO_PATH = "video_path"
        const val EXTRA_TARGET = "target"
        const val EXTRA_CAT_IDS = "cat_ids"
        /**
         * The kept range may be at most 30 000 ms.
         */
        const val MAX_DURATION = 30 * 1000L
        private const val MIN_DURATION = 1000L
        private const val THUMB_COUNT = 10
        private const val MSG_THUMB = 0
        private const val MSG_PROGRESS = 1

        @JvmStatic
        fun start(activity: Activity, videoPath: String, requestCode: Int) {
            val intent = Intent(activity, VideoEditActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            // Marks the caller as the selection flow. startWithCats sends no target, so entryType
            // stays null on that path.
            intent.putExtra(EXTRA_TARGET, "target_select")
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startWithCats(activity: Activity, catIds: ArrayList<String>?, videoPath: String, requestCode: Int) {
            val intent = Intent(activity, VideoEditActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            catIds?.let { intent.putStringArrayListExtra(EXTRA_CAT_IDS, it) }
            activity.startActivityForResult(intent, requestCode)
        }

        /** The cut file of a RESULT_OK result. */
        @JvmStatic
        fun getVideoPath(data: Intent?): String? = data?.getStringExtra(EXTRA_VIDEO_PATH)
    }
}
