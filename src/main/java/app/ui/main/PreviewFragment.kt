/*
 * Shows a photo or video whose file path comes in the arguments, with back, save, share and (photo
 * only) edit controls. Save and share both go through saveMedia, which copies the file once to a
 * new camera path on the IO dispatcher and sets savedPath at once. Later calls wait on saveJob
 * through reuseSavedPath and get the same path back. The controls fade in after setup and fade out
 * in exitWithAnimation, which pops the back stack and then calls onExitFinished. Back requests
 * come from the back button, isChildLoading and an EventBus CommonEvent relayed through backEvent.
 */
package app.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.base.BaseFragment
import app.dialog.DialogHelper
import app.dialog.TwoBtnDialog
import app.init.ViewIds
import app.log.CommonEvent
import app.log.NotificationGuide
import app.log.logInfo
import app.net.StoragePaths
import app.ui.main.PreviewViewModel
import app.util.DensityUtils
import app.util.common.roundTo
import app.util.common.runOnPreDraw
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setWindowInsetsListener
import app.util.factory.VideoProcessor
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.google.android.exoplayer2.SimpleExoPlayer
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * The host sets onExitFinished and onSaveFinished, and passes preview_url, is_video,
 * video_duration, target, top_margin and filter_name as arguments.
 */
class PreviewFragment : BaseFragment() {
    /**
     * Runs after the fade-out has popped the back stack, and only if the fragment still has an
     * activity at that moment.
     */
    var onExitFinished: (() -> Unit)? = null
    /**
     * Receives the saved path, videoDuration and isVideo once the save arrow's looping animation
     * has run out after a save.
     */
    var onSaveFinished: ((String, Long, Boolean) -> Unit)? = null
    /**
     * One animator field is shared by the fade-in and the fade-out, so an exit requested while the
     * 300 ms fade-in is still running is ignored.
     */
    var fadeAnimator: ValueAnimator? = null
    /**
     * Wraps previewBitmap for the photo view. It is dropped in onDetach.
     */
    var previewDrawable: BitmapDrawable? = null
    /**
     * Decoded from preview_url during setup and recycled in onDetach.
     */
    var previewBitmap: Bitmap? = null
    /**
     * Set as soon as a copy is launched, before it finishes. A non-empty value makes later saves
     * reuse the path, and for a video it marks the capture as saved in isChildLoading.
     */
    var savedPath: String? = null
    /** The background copy behind savedPath; a reuse of the path waits for it. */
    private var saveJob: Job? = null
    var isVideo = false
    /**
     * Divided by 1000 for the logged length, so it is treated as milliseconds.
     */
    var videoDuration = 0L
    /**
     * Created on the video view's first pre-draw and released in onDetach.
     */
    var player: SimpleExoPlayer? = null
    /**
     * The value "target_select" hides edit and share.
     */
    var target: String? = null
    lateinit var mainViewModel: MainViewModel
    /**
     * Turns the EventBus callback into a lifecycle-aware exit. A value posted while the fragment
     * is stopped reaches the observer when it becomes active again.
     */
    val backEvent = MutableLiveData<Boolean>()
    private val previewViewModel: PreviewViewModel by lazy {
        ViewModelProvider(this, viewModelFactory()).get(PreviewViewModel::class.java)
    }
    val helper = lazy {
        // Uses activity!!, so the first access must happen while the fragment is attached.
        NotificationGuide(activity!!)
    }

    fun exitWithAnimation() {
        // Makes repeated back taps during a fade start only one exit.
        if (fadeAnimator?.isRunning == true) {
            return
        }
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f)
        fadeAnimator?.duration = 300
        fadeAnimator?.interpolator = AccelerateDecelerateInterpolator()
        fadeAnimator?.addUpdateListener { animator ->
            val alpha = animator.animatedValue as Float
            view?.findViewById<LinearLayout>(ViewIds.back)?.alpha = alpha
            view?.findViewById<ImageView>(ViewIds.save)?.alpha = alpha
            view?.findViewById<LinearLayout>(ViewIds.edit)?.alpha = alpha
            view?.findViewById<LinearLayout>(ViewIds.share)?.alpha = alpha
        }
        fadeAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // If the fragment is detached by the time the fade ends, it neither pops nor calls
                // onExitFinished.
                if (activity != null) {
                    try {
                        // A failing pop is printed and swallowed, so onExitFinished still runs.
                        activity!!.supportFragmentManager?.popBackStack()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onExitFinished?.invoke()
                }
            }
        })
        fadeAnimator?.start()
    }

    /**
     * Does nothing for a photo. The play icon it shows is the paused marker that the container's
     * tap toggle reads.
     */
    fun pausePlayback() {
        if (isVideo) {
            player?.playWhenReady = false
            requireView().findViewById<ImageView>(ViewIds.playIcon).visibility = View.VISIBLE
        }
    }

    /**
     * Both branches return true. An unsaved video asks for confirmation first, and only the
     * positive button exits; a photo exits at once even if it was never saved.
     */
    override fun isChildLoading(): Boolean {
        if (isVideo && savedPath.isNullOrEmpty()) {
            TwoBtnDialog.showDialog(
                owner = activity!!,
                contentTitle = "提示",
                contentMsg = "视频还未保存，确定放弃当前拍摄内容吗？",
                positiveBtnText = "放弃",
                onPositiveBtnClick = { exitWithAnimation() },
                negativeBtnText = "取消",
                onNegativeBtnClick = EmptyAction
            )
            return true
        } else {
            activity?.let { activity ->
                activity.applicationContext.logInfo("pre_page_return", null)
            }
            exitWithAnimation()
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so this is the MainViewModel instance shared at activity level
        // rather than one owned by this fragment.
        mainViewModel = ViewModelProvider(activity!!, viewModelFactory()).get(MainViewModel::class.java)
        return inflater.inflate(R.layout.fragment_preview, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view?.setClickListenerWithDefaults(listener = EmptyViewAction)

        // Without preview_url, nothing below runs: no fade-in, no click listeners and no backEvent
        // observer.
        val previewUrl = arguments?.getString("preview_url") ?: return
        isVideo = arguments?.getBoolean("is_video", false) ?: false
        videoDuration = arguments?.getLong("video_duration") ?: 0L
        target = arguments?.getString("target")
        if (isVideo) {
            requireView().findViewById<LinearLayout>(ViewIds.edit).visibility = View.GONE

            requireView().findViewById<PlayerView>(ViewIds.previewVideo).visibility = View.VISIBLE
            val layoutParams = requireView().findViewById<PlayerView>(ViewIds.previewVideo).layoutParams as ConstraintLayout.LayoutParams
            // The value is -1 only when arguments is null. A missing key reads as 0 from the
            // Bundle and takes the margin branch with a zero margin.
            val topMargin = arguments?.getInt("top_margin") ?: -1
            if (topMargin == -1) {
                // Stretch the preview from the top of the parent down to the save button
                layoutParams.height = 0
                layoutParams.topToTop = 0
                layoutParams.bottomToTop = R.id.save
                requireView().findViewById<PlayerView>(ViewIds.previewVideo).layoutParams = layoutParams
            } else {
                layoutParams.topMargin = topMargin
                requireView().findViewById<PlayerView>(ViewIds.previewVideo).layoutParams = layoutParams
            }
            // The player is built only once the view is about to draw, and an existing player is
            // reused rather than recreated.
            requireView().findViewById<PlayerView>(ViewIds.previewVideo).runOnPreDraw(listener = {
                if (player == null) {
                    player = VideoProcessor.createPlayer(requireContext(), previewUrl)
                }
                requireView().findViewById<PlayerView>(ViewIds.previewVideo).useController = false
                requireView().findViewById<PlayerView>(ViewIds.previewVideo).player = player
            })
        } else {

            requireView().findViewById<ImageView>(ViewIds.previewPhoto).visibility = View.VISIBLE
            // decodeFile returns null for an unreadable file. The drawable built below then has no
            // bitmap and shows nothing.
            previewBitmap = BitmapFactory.decodeFile(previewUrl)

            // Unlike the video path, a given margin is applied inside the pre-draw callback rather
            // than immediately.
            val topMargin = arguments?.getInt("top_margin") ?: -1
            if (topMargin == -1) {
                // Stretch the preview from the top of the parent down to the save button
                val layoutParams = requireView().findViewById<ImageView>(ViewIds.previewPhoto).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = 0
                layoutParams.topToTop = 0
                layoutParams.bottomToTop = R.id.save
                requireView().findViewById<ImageView>(ViewIds.previewPhoto).layoutParams = layoutParams
            }

            requireView().findViewById<ImageView>(ViewIds.previewPhoto).runOnPreDraw(listener = {
                val photoView = requireView().findViewById<ImageView>(ViewIds.previewPhoto)
                if (topMargin != -1) {
                    val layoutParams = photoView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = topMargin
                    photoView.layoutParams = layoutParams
                }
                previewDrawable = BitmapDrawable(resources, previewBitmap)
                photoView.setImageDrawable(previewDrawable)
            })
        }

        // In selection mode only save and back remain. For a photo the save icon and arrow are
        // reloaded.
        if (target == "target_select") {
            requireView().findViewById<LinearLayout>(ViewIds.edit).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.share).visibility = View.GONE
            if (!isVideo) {
                imageLoader().loadResource(
                    R.mipmap.ic_camera_picture_preview_btn_save,
                    requireView().findViewById<ImageView>(ViewIds.save)
                )
                imageLoader().loadUrl("", requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow))
            }
        }

        requireView().findViewById<ImageView>(ViewIds.save).run {
            // Asks for insets again so the listener below receives the current values.
            requestApplyInsets()
            setWindowInsetsListener { insets ->
                val layoutParams = requireView().findViewById<ImageView>(ViewIds.save).layoutParams as ViewGroup.MarginLayoutParams
                // Keeps the save button above the system bar. For example, a 48 px bottom inset
                // plus 28 dp (84 px at density 3) gives a 132 px margin.
                layoutParams.bottomMargin = insets.systemWindowInsetBottom + DensityUtils.dp2px(activity!!, 28)
                requireView().findViewById<ImageView>(ViewIds.save).layoutParams = layoutParams
            }
        }

        // Fades the four controls from 0 to 1 over 300 ms. While this runs, exitWithAnimation
        // returns early.
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
        fadeAnimator?.duration = 300
        fadeAnimator?.interpolator = AccelerateDecelerateInterpolator()
        fadeAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                val alpha = animator.animatedValue as Float
                view?.findViewById<LinearLayout>(ViewIds.back)?.alpha = alpha
                view?.findViewById<ImageView>(ViewIds.save)?.alpha = alpha
                view?.findViewById<LinearLayout>(ViewIds.edit)?.alpha = alpha
                view?.findViewById<LinearLayout>(ViewIds.share)?.alpha = alpha
            }
        })
        fadeAnimator?.start()

        requireView().findViewById<LinearLayout>(ViewIds.back).setPressAlphaDefault()
        requireView().findViewById<LinearLayout>(ViewIds.edit).setPressAlphaDefault()
        requireView().findViewById<LinearLayout>(ViewIds.share).setPressAlphaDefault()
        requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow).setPressAlphaDefault()

        // Routes through isChildLoading, so the back button gets the same unsaved-video prompt as
        // system back.
        requireView().findViewById<LinearLayout>(ViewIds.back).setClickListenerWithDefaults(listener = {
            isChildLoading()
        })
        // Reachable only for photos, since setup hides edit for videos and in selection mode.
        requireView().findViewById<LinearLayout>(ViewIds.edit).setClickListenerWithDefaults(listener = view@{
            val activity = activity ?: return@view
            PhotoRetouchingActivity.start(activity, PhotoRetouchingActivity.Source(previewUrl, 1), null, null, null, null)
            activity.applicationContext.logInfo("ps_click", mapOf("module" to "预览"))
        })
        // Saves first because sharing uses the copied file's path. The loading dialog shown here
        // is dismissed by close().
        requireView().findViewById<LinearLayout>(ViewIds.share).setClickListenerWithDefaults(listener = {
            showLoadingDialog()
            saveMedia(previewUrl) { path, _ ->
                activity?.let { activity ->
                    this.onShareClick(
                        activity = activity,
                        mediaPath = path,
                        isVideo = isVideo
                    )
                }
            }
        })
        // Both the arrow and the save icon start the same save sequence.
        requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow).setClickListenerWithDefaults(listener = {
            startSaving(previewUrl)
        })
        requireView().findViewById<ImageView>(ViewIds.save).setClickListenerWithDefaults(listener = {
            startSaving(previewUrl)
        })
        if (isVideo) {
            // The play icon's visibility is the playback state: visible means paused, so a tap
            // resumes; otherwise a tap pauses.
            requireView().findViewById<View>(ViewIds.previewVideoContainer).setClickListenerWithDefaults(listener = {
                if (requireView().findViewById<ImageView>(ViewIds.playIcon).visibility == View.VISIBLE) {
                    if (isVideo) {
                        player?.playWhenReady = true
                        requireView().findViewById<ImageView>(ViewIds.playIcon).visibility = View.GONE
                    }
                } else {
                    pausePlayback()
                }
            })
        }
        backEvent.observe(this, Observer { result ->
            if (result) {
                exitWithAnimation()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedEvent(e: CommonEvent) {
        // Only type 1 requests an exit. Other event types are ignored.
        if (e.type == 1) backEvent.value = true
    }

    /**
     * Shows the dialog, then loops the loading animation (repeatCount -1 repeats without end). The
     * end listener fires only after saveMedia's callback sets repeatCount to 0 and the current
     * loop finishes, and it then reports savedPath through onSaveFinished.
     */
    private fun startSaving(path: String) {
        DialogHelper.show(activity as BaseActivity)
        requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow).setAnimation("lottie/camera_shutter_loading.json")
        requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow).repeatCount = -1
        requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow).addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Without a saved path, onSaveFinished is not called.
                val mediaPath = savedPath ?: return
                onSaveFinished?.invoke(mediaPath, videoDuration, isVideo)
            }
        })
        requireView().findViewById<LottieAnimationView>(ViewIds.saveArrow).playAnimation()
        saveMedia(path) { _, _ ->
            // Let the loading animation run out once the media is stored
            view?.findViewById<LottieAnimationView>(ViewIds.saveArrow)?.repeatCount = 0
        }
    }

    /**
     * The first call copies the file; later calls reuse savedPath. The callback's Boolean is true
     * for a fresh copy and false for a reuse, and it runs after withContext returns, on the
     * scope's own dispatcher.
     */
    private fun saveMedia(path: String, callback: (String, Boolean) -> Unit) {
        if (isVideo) {
            if (savedPath.isNullOrEmpty()) {
                // For example, 12345 ms becomes 12.345 s, which is rounded to one decimal (12.3)
                // for the log.
                val roundedVideoLength = (videoDuration / 1000f).formatFloat(1)
                activity!!.logInfo(
                    "video_save",
                    mapOf("length" to roundedVideoLength, "module" to "预览")
                )
                val sourceFile = File(path)
                val targetFile = File(StoragePaths.createCameraVideoPath())
                // Creates the target directory so copyTo can write there. copyTo's overwrite flag
                // replaces any existing file.
                targetFile.parentFile.mkdirs()
                // Set before the copy ends, so a second tap during the copy goes to reuseSavedPath
                // and waits on saveJob instead of copying twice.
                savedPath = targetFile.absolutePath
                saveJob = coroutineScope.launch {
                    withContext(Dispatchers.IO) {
                        sourceFile.copyTo(targetFile, true)
                    }
                    callback(targetFile.absolutePath, true)
                }
            } else {
                reuseSavedPath(callback)
            }
        } else if (savedPath.isNullOrEmpty()) {
            activity?.let { activity ->
                val params = hashMapOf("module" to "预览")
                // Logs "无" as the filter when no filter_name argument was passed.
                val filterName = arguments?.getString("filter_name") ?: "无"
                params["filter"] = filterName
                activity.logInfo("save", params)
            }
            // Unlike the video branch, this path does not create the parent directory before
            // copying.
            val imagePath = StoragePaths.createCameraImagePath("jpg")
            val targetFile = File(imagePath)
            savedPath = targetFile.absolutePath
            saveJob = coroutineScope.launch {
                withContext(Dispatchers.IO) {
                    File(path).copyTo(targetFile, true)
                }
                callback(targetFile.absolutePath, true)
            }
        } else {
            reuseSavedPath(callback)
        }
    }

    /** Hands on the earlier saved path once the copy behind it (saveJob) has finished. */
    private fun reuseSavedPath(callback: (String, Boolean) -> Unit) {
        val savedMedia = savedPath ?: return
        coroutineScope.launch {
            // If no job was stored, join is skipped and the callback runs right away.
            saveJob?.join()
            // A cancelled copy gives no callback, so a startSaving loop waiting on it keeps
            // running.
            if (saveJob?.isCancelled != true) callback(savedMedia, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The drawable reference is cleared before the bitmap is recycled.
        previewDrawable = null
        previewBitmap?.recycle()
        previewBitmap = null
        // Stops playback and releases the player. The field itself keeps the released instance.
        player?.let { player ->
            player.playWhenReady = false
            player.stop(false)
            player.release()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses the video and shows the play icon; playback resumes only when
        // the user taps.
        pausePlayback()
    }

    /** The fragment's coroutine scope (cancelled with the view). */
    val coroutineScope: CoroutineScope
        get() = scope

    /** Closes what the share sheet left open (its loading dialog). */
    fun close() {
        dismissLoadingDialog()
    }

    /** Share of the saved photo or video (ShareUrlHandler opens the share sheet). */
    fun onShareClick(activity: FragmentActivity, mediaPath: String, isVideo: Boolean) {
        ShareUrlHandler(this).invoke(mediaPath, false)
    }

    companion object {
        /**
         * Gives the same scope as coroutineScope for a given fragment.
         */
        fun getCoroutineScope(fragment: PreviewFragment): CoroutineScope = fragment.scope
    }
}

/** An analytics event of the preview: logged and reported to Umeng. */
private fun Context.logInfo(eventId: String, params: Map<String, Any?>?) {
    // The one-argument call cannot match this two-parameter function, so it resolves to the
    // imported logInfo.
    logInfo("[report event] eventId $eventId params $params")
    // A null map sends the event id alone. Otherwise the entries are copied into a HashMap for
    // onEventObject.
    if (params == null) MobclickAgent.onEvent(this, eventId) else MobclickAgent.onEventObject(this, eventId, HashMap(params))
}

/** The value rounded to digits decimals. */
private fun Float.formatFloat(digits: Int): Float = roundTo(this, digits)

/** TwoBtnDialog.showDialog in the preview's argument names. */
private fun TwoBtnDialog.Launcher.showDialog(
    owner: Context,
    contentTitle: String,
    contentMsg: String,
    positiveBtnText: String,
    onPositiveBtnClick: () -> Unit,
    negativeBtnText: String,
    onNegativeBtnClick: () -> Unit
) = showDialog(owner, contentTitle, contentMsg, positiveBtnText, false, onPositiveBtnClick, negativeBtnText, onNegativeBtnClick)

/** setClickListenerWithDefaults in the argument name used in this file. */
private fun android.view.View.setClickListenerWithDefaults(listener: (android.view.View) -> Unit) =
    setClickListenerWithDefaults(action = listener)

/** runOnPreDraw in the argument name used in this file. */
private fun android.view.View.runOnPreDraw(listener: (android.view.View) -> Unit) = runOnPreDraw(true, listener)
