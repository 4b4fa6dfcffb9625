/*
 * Plays a video full screen in one of two modes chosen in onCreate: a local file, or a post's
 * video opened from its URL. Local mode can trim: the cut button leads to VideoEditActivity, whose
 * result comes back in onActivityResult under request code 1001. Confirm either returns the file
 * at once or cuts it first through trimAndUpload and returns it from playClipped. Post mode binds
 * like state through PostViewModel, opens the share sheet and registers a network callback. A
 * single player is built in onCreate, paused and resumed with the activity, and released in
 * onDestroy.
 */
package com.netease.meowcam.ui.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.init.ViewIds
import app.post.detail.PostViewModel
import app.share.dialog.ShareUrlDialog
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarTransparent
import app.util.factory.ClipVideoCoroutine2
import app.util.factory.LikeObserver
import app.util.factory.LikeStateAction
import app.util.factory.NetworkAvailableCallback
import app.util.factory.PlayerEventListener
import app.util.factory.ShareCallback
import app.util.factory.VideoProcessor
import app.crop.ui.LoadingDialog
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.VideoPreviewClick
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Full-screen video. Two uses:
 * - a local video ("video_path"): plays it; per "target", "剪辑" opens VideoEditActivity and
 *   "完成" returns the (trimmed) file as RESULT_OK with "video_path" (and "cat_ids");
 *   "target_preview" only plays and a tap closes it;
 * - a post's video ("post"): plays post.video with like and share; the post comes back as
 *   RESULT_OK with "post_detail".
 */
class VideoPreviewActivity : BaseActivity() {

    lateinit var viewModel: VideoProcessor

    /**
     * Created only in post mode; like() does nothing while it is null.
     */
    var postViewModel: PostViewModel? = null

    /** The post whose video plays (post mode). */
    var post: Post? = null

    /** The local video (local mode). */
    lateinit var mVideoPath: String

    /** The trimmed copy of mVideoPath, once made. */
    @JvmField
    var mClipVideoPath: String? = null

    /**
     * A property view of mClipVideoPath; reading or writing either one changes the same value.
     */
    var clipPath: String?
        get() = mClipVideoPath
        set(value) {
            mClipVideoPath = value
        }

    /**
     * Category ids from the caller, replaced by any that VideoEditActivity returns; upload passes
     * them back when non-null.
     */
    @JvmField
    var selectedCatsID: ArrayList<String>? = null

    /**
     * Defaults to TARGET_PREVIEW. onCreate overwrites it from the extra, or with TARGET_POST when
     * a post arrives without one.
     */
    var target: String = TARGET_PREVIEW

    /**
     * Empty unless a post launch supplies it.
     */
    var from: String = ""

    /**
     * Built in onCreate before either mode prepares a source, and released unconditionally in
     * onDestroy.
     */
    lateinit var player: SimpleExoPlayer

    /**
     * The most recently prepared source; every prepare call replaces it.
     */
    var mediaSource: MediaSource? = null

    /** False after a playback error, until the network comes back. */
    var isPlayable = true

    /**
     * Read-only alias of the base activity's scope.
     */
    val uiScope: CoroutineScope
        get() = scope

    /**
     * Kept only when registration succeeded, so onDestroy unregisters exactly what was registered.
     */
    private var networkCallback: NetworkAvailableCallback? = null

    /**
     * Set by trimAndUpload and consumed once by playClipped, which then returns the result.
     */
    private var uploadPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.activity_video_preview)
        viewModel = ViewModelProvider(this, viewModelFactory).get(VideoProcessor::class.java)
        post = intent.getParcelableExtra(EXTRA_POST)
        mVideoPath = intent.getStringExtra(EXTRA_VIDEO_PATH).orEmpty()
        // An explicit target wins. Otherwise a post means TARGET_POST and anything else means
        // TARGET_PREVIEW.
        target = intent.getStringExtra(EXTRA_TARGET) ?: if (post != null) TARGET_POST else TARGET_PREVIEW
        from = intent.getStringExtra(EXTRA_FROM).orEmpty()
        selectedCatsID = intent.getStringArrayListExtra(EXTRA_CAT_IDS)

        findViewById<ImageView>(R.id.back).setClickListenerWithDefaults(action = VideoPreviewClick(0, this))
        findViewById<View>(ViewIds.previewVideoContainer).setClickListenerWithDefaults(action = VideoPreviewClick(1, this))
        val localMode = post == null
        // Trim and confirm appear only for a local video launched with a target other than
        // TARGET_PREVIEW, such as the TARGET_ISSUE default of start.
        val editable = localMode && target != TARGET_PREVIEW
        findViewById<View>(ViewIds.editLayout).visibility = if (editable) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.cut).setClickListenerWithDefaults(action = VideoPreviewClick(2, this))
        findViewById<TextView>(ViewIds.confirm).setClickListenerWithDefaults(action = VideoPreviewClick(3, this))
        // Like and share appear only in post mode.
        findViewById<View>(ViewIds.likeArea).visibility = if (localMode) View.GONE else View.VISIBLE
        findViewById<View>(ViewIds.share).visibility = if (localMode) View.GONE else View.VISIBLE

        player = ExoPlayerFactory.newSimpleInstance(
            DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON),
            DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))
        )
        player.addListener(PlayerEventListener(this))
        findViewById<PlayerView>(ViewIds.playerView).player = player

        // Copying post into a local val lets the lambdas below capture a non-null Post.
        val current = post
        if (current != null) {
            postViewModel = ViewModelProvider(this, viewModelFactory).get(PostViewModel::class.java)
            bindLike(current)
            findViewById<View>(ViewIds.likeArea).setClickListenerWithDefaults { like(current) }
            findViewById<ImageView>(ViewIds.share).setClickListenerWithDefaults(action = ShareClickListener(this))
            // Registered before the first prepare, so the callback is in place during the first
            // load.
            registerNetworkCallback()
            // A post without a video URL reaches prepare with an empty string and only gets the
            // toast.
            prepare(current.video?.url.orEmpty())
        } else {
            prepare(mVideoPath)
        }
    }

    private fun prepare(url: String) {
        // Returns before touching the player, so an empty URL leaves it idle.
        if (url.isEmpty()) {
            showToastDefault("视频不存在")
            return
        }
        // An absolute path becomes a file Uri and anything else is parsed as a URL; a path like
        // /storage/x.mp4 is read as a file, while an http address is streamed.
        val uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
        val source = ExtractorMediaSource.Factory(DefaultDataSourceFactory(this, "meowcam")).createMediaSource(uri)
        mediaSource = source
        // A new source resets isPlayable and hides the play icon, since playback starts as soon as
        // the source is ready.
        isPlayable = true
        player.playWhenReady = true
        player.prepare(source, true, true)
        findViewById<ImageView>(ViewIds.playIcon).visibility = View.GONE
    }

    /** Plays the trimmed copy; a pending "完成" then returns it. */
    fun playClipped() {
        // Nothing is re-prepared when no trimmed copy exists.
        mClipVideoPath?.let { prepare(it) }
        // The flag makes the return happen once, and only after a trimAndUpload run.
        if (uploadPending) {
            uploadPending = false
            upload()
        }
    }

    fun play() {
        player.playWhenReady = true
        findViewById<ImageView>(ViewIds.playIcon).visibility = View.GONE
    }

    fun pause() {
        player.playWhenReady = false
        findViewById<ImageView>(ViewIds.playIcon).visibility = View.VISIBLE
    }

    /**
     * A lookup for helpers outside this class; it returns null when the id is not in the layout.
     */
    fun getView(id: Int): View? = findViewById(id)

    /**
     * "完成" without a trimmed copy yet: keeps the first [VideoProcessor.MAX_SHARE_DURATION] ms
     * behind a loading dialog, then returns it.
     */
    fun trimAndUpload(dialog: Ref.ObjectRef<LoadingDialog>) {
        // Set before the launch, so playClipped knows to return the result once it is called.
        uploadPending = true
        scope.launch { ClipVideoCoroutine2(this@VideoPreviewActivity, dialog).clipVideo() }
    }

    /**
     * Hands the video (the trimmed copy when there is one) back to the caller.
     */
    fun upload() {
        val result = Intent()
        // The trimmed copy takes precedence; when there is none, the original path goes back.
        result.putExtra(EXTRA_VIDEO_PATH, mClipVideoPath ?: mVideoPath)
        selectedCatsID?.let { result.putStringArrayListExtra(EXTRA_CAT_IDS, it) }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun bindLike(post: Post) {
        findViewById<TextView>(ViewIds.likeCount).apply {
            text = post.likeCount.toString()
            // isLike 1 counts as liked; any other value counts as not liked.
            isSelected = post.isLike == 1
        }
        findViewById<TextView>(ViewIds.likeIcon).text = if (post.isLike == 1) "已赞" else "赞"
    }

    private fun like(post: Post) {
        // Without a PostViewModel, as in local mode, a tap does nothing.
        val state = postViewModel?.loadPostState(post) ?: return
        // Both observers are bound to this activity's lifecycle.
        state.observe(this, LikeObserver<Resource<PostState>>(this))
        state.observe(this, Observer {
            // Redraws from the same Post object once the request leaves LOADING, whether it
            // succeeded or failed.
            if (it.status != ResourceStatus.LOADING) bindLike(post)
        })
    }

    private fun registerNetworkCallback() {
        // Without a connectivity service no callback is registered and nothing is unregistered
        // later.
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val callback = NetworkAvailableCallback(this)
        try {
            manager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
            networkCallback = callback
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001: the trimmed video from VideoEditActivity
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only a non-null path replaces the clip and gets played; the category ids update
            // independently.
            VideoEditActivity.getVideoPath(data)?.let {
                mClipVideoPath = it
                prepare(it)
            }
            data?.getStringArrayListExtra(EXTRA_CAT_IDS)?.let { selectedCatsID = it }
        }
    }

    override fun finish() {
        // In post mode the result is always RESULT_OK with the post, whichever way the screen
        // closes; in local mode any result set earlier stands.
        post?.let { setResult(Activity.RESULT_OK, Intent().putExtra("post_detail", it)) }
        super.finish()
    }

    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the play icon is hidden, meaning the user had not paused; the icon
        // doubles as the paused flag.
        if (findViewById<ImageView>(ViewIds.playIcon).visibility != View.VISIBLE) {
            player.playWhenReady = true
        }
    }

    override fun onDestroy() {
        // Unregisters only the callback that registerNetworkCallback stored.
        networkCallback?.let {
            try {
                (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        player.release()
        super.onDestroy()
    }

    /**
     * The share button of post mode: the post's share sheet; picking a platform refreshes the
     * post's like and share counts.
     */
    class ShareClickListener(val activity: VideoPreviewActivity) : (View) -> Unit {
        /**
         * Does nothing when the activity has no post or the post has no share info.
         */
        override fun invoke(view: View) {
            val post = activity.post ?: return
            val shareInfo = post.shareInfo ?: return
            val stateAction = LikeStateAction(post, this)
            // Built from the share info, the topic title (empty when there is no topic), the
            // author's nickname and the post's topic id.
            val dialog = ShareUrlDialog.newTopicInstance(
                activity, shareInfo, 1, post.topic?.title ?: "", post.user.nickname, "视频预览", post.topicId
            )
            dialog.setCallback(ShareCallback(post, stateAction, this))
            dialog.show(activity.supportFragmentManager, "share")
        }
    }

    companion object {
        const val EXTRA_VIDEO_PATH = "video_path"
        const val EXTRA_TARGET = "target"
        const val EXTRA_CAT_IDS = "cat_ids"
        const val EXTRA_POST = "post"
        const val EXTRA_FROM = "from"
        const val TARGET_PREVIEW = "target_preview"
        /**
         * The default target of the local start(), which shows trim and confirm.
         */
        const val TARGET_ISSUE = "target_issue"
        /**
         * Private, because it is set only when a post arrives without a target.
         */
        private const val TARGET_POST = "target_post"

        /** For Java callers: VideoPreviewActivity.companion.launch(...). */
        @JvmField
        val companion = this

        /**
         * Accessors for callers that hold the activity instance.
         */
        @JvmStatic
        fun getTarget(activity: VideoPreviewActivity): String = activity.target

        @JvmStatic
        fun getVideoPath(activity: VideoPreviewActivity): String = activity.mVideoPath

        /** Only plays a local video; a tap closes it. */
        @JvmStatic
        fun startPreview(activity: Activity, videoPath: String) {
            // Has no request code, so this launch returns no result to the caller.
            activity.startActivity(localIntent(activity, videoPath, TARGET_PREVIEW, null))
        }

        /**
         * A local video with trim ("剪辑") and confirm ("完成"); the result carries "video_path".
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, videoPath: String, requestCode: Int = REQUEST_PREVIEW, target: String = TARGET_ISSUE, catIds: ArrayList<String>? = null) {
            // Defaults to request code REQUEST_PREVIEW (1004) and to TARGET_ISSUE.
            activity.startActivityForResult(localIntent(activity, videoPath, target, catIds), requestCode)
        }

        private fun localIntent(context: Context, videoPath: String, target: String, catIds: ArrayList<String>?): Intent {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            intent.putExtra(EXTRA_TARGET, target)
            catIds?.let { intent.putStringArrayListExtra(EXTRA_CAT_IDS, it) }
            return intent
        }

        /**
         * Post launches carry no target, so onCreate falls back to TARGET_POST.
         */
        private fun postIntent(context: Context, post: Post, from: String) =
            Intent(context, VideoPreviewActivity::class.java)
                .putExtra(EXTRA_POST, post)
                .putExtra(EXTRA_FROM, from)

        /** A post's video; the post comes back under "post_detail". */
        @JvmStatic
        fun start(fragment: Fragment, post: Post, from: String, REQUEST_CODE: Int) {
            fragment.startActivityForResult(postIntent(fragment.requireContext(), post, from), REQUEST_CODE)
        }

        @JvmStatic
        fun start(activity: Activity, post: Post, from: String, REQUEST_CODE: Int) {
            activity.startActivityForResult(postIntent(activity, post, from), REQUEST_CODE)
        }

        /**
         * Same as the Activity start for a post; Java reaches it as companion.launch.
         */
        @JvmStatic
        fun launch(activity: Activity, post: Post, from: String, requestCode: Int) = start(activity, post, from, requestCode)

        /**
         * Used only as the default request code of the local start().
         */
        private const val REQUEST_PREVIEW = 1004
    }
}
