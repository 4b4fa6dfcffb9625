/*
 * Runs the camera home screen: builds the views, gates startup on privacy consent and the camera
 * permission, creates one CameraController that feeds both preview views, and routes shutter,
 * gesture, filter and popup events to handlers in app.ui.main through small inner owner classes.
 * Starting the camera is retried from several places (first layout, texture ready, onResume)
 * through startCameraIfReady, which goes on only once a texture, a non-zero size and a layout all
 * exist. A photo or video sets capturing or recording, which block new shots and mode switches and
 * disable the gesture layer and shutter until cleared. Server data is fetched once per launch into
 * LiveData observed by the handlers, and the filter panel in use always follows the camera's
 * facing.
 */
package com.netease.meowcam.ui.main

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.anim.CameraController
import app.base.BaseActivity
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import app.log.putPreference
import app.net.StoragePaths
import app.ui.main.AiViewModel
import app.ui.main.AlbumClickHandler
import app.ui.main.BannerObserver
import app.ui.main.CameraAnimationEndListener
import app.ui.main.CameraResetAction
import app.ui.main.CatFaceFrameListener
import app.ui.main.CatFaceState
import app.ui.main.DorleVikClickAction
import app.ui.main.EmojiSyncTask
import app.ui.main.ExposureCompensationSetter
import app.ui.main.FeedbackUnreadFetcher
import app.ui.main.FetchBannersCoroutine
import app.ui.main.FetchFilterCoroutine
import app.ui.main.FilterButtonClickHandler
import app.ui.main.FilterClickHandler
import app.ui.main.FilterDataObserver
import app.ui.main.FilterFrameLoader
import app.ui.main.GestureEventHandler
import app.ui.main.GpuImageLayoutListener
import app.ui.main.GpuImageRefreshCallback
import app.ui.main.GpuLayoutChangeListener
import app.ui.main.GpuViewSetupTask
import app.ui.main.LoadingDialog
import app.ui.main.MainActivityTouchListener
import app.ui.main.MainAnimationAction
import app.ui.main.MainViewModel
import app.ui.main.PermissionGuideDialog
import app.ui.main.PetMenuCheckAction
import app.ui.main.PreviewFragment
import app.ui.main.PrivacyDialog
import app.ui.main.RatioChangeHandler
import app.ui.main.RatioPopupDismissListener
import app.ui.main.RedPointVisibilityUpdater
import app.ui.main.ScreenModeListener
import app.ui.main.ServerConfigListener
import app.ui.main.SettingMenuClickListener
import app.ui.main.SwitchGuideClickAction
import app.ui.main.TopicBannerClickListener
import app.ui.main.UpdateDialog
import app.ui.main.VideoReadyListener
import app.ui.main.initCameraLoaderWithPermissionCheck
import app.ui.main.loadLatestPhoto
import app.ui.main.loadRecentMedia
import app.ui.main.magicEmoji
import app.ui.main.onPermissionsResult
import app.ui.main.showSwitchCameraGuide
import app.ui.main.syncStickerData
import app.ui.main.updateTakePictureDuration
import app.util.common.compareVersion
import app.util.common.getDimensionPx
import app.util.common.getVersionCode
import app.util.common.getVersionName
import app.util.common.setClickListener
import app.util.common.setWindowInsetsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.netease.meowcam.R
import com.netease.meowcam.model.Banner
import com.netease.meowcam.model.BannerList
import com.netease.meowcam.model.FeedbackUnread
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterData
import com.netease.meowcam.model.ServerConfig
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.umeng.analytics.MobclickAgent
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import permissions.dispatcher.PermissionUtils
import preview.texture.PreviewSlot
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * The camera, the app's home screen. It shows the filtered camera preview (GPUImageVideoView fed by
 * CameraController), takes photos (tap on the shutter) and videos (long press), and hosts the filter
 * panels, ratio and settings popups, auto-capture on a steady cat face, group capture with a lure
 * video, the call-pet sounds, the album thumbnail and the magic-emoji entry. Most of its handlers
 * live in app.ui.main; their owners below (CameraListener, FilterPanelObserver, ...) hand them the
 * activity.
 *
 * Extras: "target" = "target_select" when the album opens it to shoot one item for an upload
 * (request 1011); "enable_record_video" allows a video in that mode.
 */
class MainActivity : BaseActivity() {

    // ---- models -----------------------------------------------------------------------------

    internal lateinit var mViewModel: MainViewModel
    private lateinit var mAiViewModel: AiViewModel
    private lateinit var mCatFaceState: CatFaceState
    private val mPreviewRenderer by lazy { PreviewRenderer(this) }

    // ---- camera and capture state -----------------------------------------------------------

    @JvmField
    var cameraController: CameraController? = null

    /** Coroutines of this screen (BaseActivity.scope, cancelled in onDestroy). */
    val mainScope: CoroutineScope
        get() = scope
    /**
     * mainScope and uiScope both return the same scope, under two names for the handlers.
     */
    val uiScope: CoroutineScope
        get() = scope

    /** 0 back camera, 1 group capture (front camera with a lure), 2 an activity banner page. */
    var captureMode = 0
    /**
     * isVideoRecording is set in startRecording and cleared at the top of resetRecordingState, for
     * handlers that look at captureState instead of recording.
     */
    val captureState = CaptureState()

    /** The "target" extra ("target_select" when shooting for an upload). */
    var scene: String? = null
    /**
     * mode and source return scene as well.
     */
    val mode: String?
        get() = scene
    val source: String?
        get() = scene

    var catFaceMode = false
    /**
     * capturing, recording, saving and isShootInProgress together decide canSwitchMode;
     * takePicture also refuses while locked is set.
     */
    var capturing = false
    var saving = false
    @JvmField
    var recording = false
    @JvmField
    var locked = false
    @JvmField
    var autoShootEnabled = true
    @JvmField
    var recordJob: Job? = null
    /**
     * Set by switchMode and by applyDelayedUpdate(false); only applyDelayedUpdate(true) clears it.
     */
    var isBusy = false
    var isReady = false
    var isProcessing = false
    var isShootInProgress = false

    /**
     * Index picked by the last swipe; -1 until the first one.
     */
    var filterIndex = -1
    var filterShown = false
    /**
     * Set at the end of setupViews, once both filter panels have their callbacks.
     */
    var filterSwitchReady = false
    /**
     * Last filter picked on either panel. Its name goes into the shot event and the preview's
     * filter_name, with a fixed label when it is null.
     */
    var lastFilter: Filter? = null
    var pendingFilter: Filter? = null

    var isLatestPhotoAnimating = false
    var touchStartX = 0f
    var touchStartY = 0f
    /**
     * Vertical offset of the small preview window; applyLargeScreenLayout puts the card back to it
     * and prepareAnimation copies it into gpuTargetY.
     */
    var savedTranslationY = 0f
    var gpuTargetY = 0f
    var topicCategory = ""
    var settingSwitchOn = true

    /**
     * Non-null while showLoading's dialog is up; hideLoading sets it back to null so the next
     * showLoading makes a new dialog.
     */
    var progressDialog: Dialog? = null
    var dialog: Dialog? = null
    lateinit var mCameraOrientationListener: CameraOrientationListener

    /**
     * isBound and serviceBinder are set by bokehConnection and undone in onDestroy.
     */
    var isBound = false
    var serviceBinder: BokehService.BokehBinder? = null

    // ---- permissions ------------------------------------------------------------------------

    var resetPending = false
    var isPendingRequest = false
    var waitingForResult = false
    var hasRecordPermission = false
    /**
     * True from a camera request, or its refusal, until initCameraLoader runs; handlers read it
     * through isCameraPending.
     */
    private var cameraPending = false

    /**
     * The view that is recording now, set only after its startRecord succeeded; null when idle.
     */
    private var recordingView: GPUImageVideoView? = null
    /**
     * Start time for the duration, already moved back by the time counted before startRecording.
     */
    private var recordStart = 0L
    /**
     * Makes runStartupSyncs run once per activity instance although onResume calls it on every
     * resume.
     */
    private var startupDone = false
    /**
     * Set by the first layout of the main preview view; startCameraIfReady waits for it.
     */
    private var layoutReady = false
    /**
     * One observer for the whole activity, so refreshLatestPhoto can set its animate flag before
     * the new path arrives.
     */
    private val latestPhotoHolder = LatestPhotoHolder(false)
    private val latestPhotoLive = MutableLiveData<String?>()
    /**
     * The tool banners last shown; onItemClick looks an index up here.
     */
    private var toolBanners: List<Banner> = emptyList()
    private var magicEmojiDialog: LoadingDialog? = null

    class CaptureState {
        var isVideoRecording = false
    }

    /** Device orientation in steps of 90 degrees (0, 90, 180, 270). */
    class CameraOrientationListener(context: Context) : OrientationEventListener(context) {
        var orientation = 0

        /**
         * Rounds to the nearest multiple of 90: 44 gives 0, 46 gives 90, and 350 gives 360, which
         * % 360 turns into 0. Unknown orientation keeps the last value.
         */
        override fun onOrientationChanged(value: Int) {
            if (value == ORIENTATION_UNKNOWN) return
            orientation = ((value + 45) / 90 * 90) % 360
        }
    }

    // ---- owners handed to the app.ui.main handlers ------------------------------------------

    /** Sets the camera up once it exists: preview size from the view, first-frame listener. */
    inner class CameraListener {
        val activity: MainActivity
            get() = this@MainActivity

        /**
         * The first-frame listener is attached before any sizing. If the main view already has a
         * size, the layout handler runs at once with zero coordinates; otherwise it is attached
         * and runs on the next layout change.
         */
        fun onCameraCreated(controller: CameraController) {
            controller.frameListener = VideoReadyListener(this)
            val view = findGpuView()
            if (view.width > 0 && view.height > 0) GpuLayoutChangeListener(this).onLayoutChange(view, 0, 0, 0, 0, 0, 0, 0, 0)
            else view.addOnLayoutChangeListener(GpuLayoutChangeListener(this))
        }
    }

    /** Feeds the camera's focus states to the gesture layer. */
    inner class CameraLoaderCallback {
        val activity: MainActivity
            get() = this@MainActivity
    }

    /** Server config (config/init): update prompt and the stored switches. */
    inner class ConfigObserver : Observer<Resource<ServerConfig>> {
        val outer: MainActivity
            get() = this@MainActivity
        val activity: MainActivity
            get() = this@MainActivity
        private val listener = ServerConfigListener<Resource<ServerConfig>>(this)

        /**
         * Each config Resource is passed to one ServerConfigListener created with this observer as
         * its owner.
         */
        override fun onChanged(t: Resource<ServerConfig>) {
            listener.onChanged(t)
        }
    }

    /** Filter catalogue of the server loaded. */
    inner class FilterCallback {
        val activity: MainActivity
            get() = this@MainActivity
    }

    /** One filter panel: a picked filter goes onto the preview (FilterClickHandler). */
    inner class FilterPanelObserver(val panelView: FilterPanelView) {
        val activity: MainActivity
            get() = this@MainActivity
    }

    /** Owner of the mode-switch animation (MainAnimationAction). */
    inner class Host {
        val activity: MainActivity
            get() = this@MainActivity
        val host: MainActivity
            get() = this@MainActivity
    }

    /** Shows the newest photo on the album button; animate makes it pop once. */
    inner class LatestPhotoHolder(var animate: Boolean) : Observer<String?> {
        val activity: MainActivity
            get() = this@MainActivity

        /**
         * refreshLatestPhoto posts null when storage permission is missing.
         */
        override fun onChanged(path: String?) {
            loadLatestPhoto(this, path)
        }
    }

    private val bokehConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type is ignored and leaves isBound false.
            val binder = service as? BokehService.BokehBinder ?: return
            serviceBinder = binder
            isBound = true
            binder.addListener(bokehListener)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            serviceBinder = null
            isBound = false
        }
    }

    private val bokehListener = object : BokehService.BokehListener {
        override fun onTaskStarted(task: app.db.dao.BokehTask) {
        }

        // Every finished background-effect task refreshes the album thumbnail without the pop
        // animation, so it shows the processed result.
        override fun onTaskFinished(task: app.db.dao.BokehTask) {
            refreshLatestPhoto(false)
        }
    }

    // ---- lifecycle --------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        scene = intent.getStringExtra("target")
        // Counts launches in preferences; every onCreate adds one, recreations included.
        putPreference(this, "open_cnt", getPreference(this, "open_cnt", 0) + 1)
        // viewModelFactory comes from BaseActivity; the three models share this activity's
        // lifetime.
        val provider = ViewModelProvider(this, viewModelFactory)
        mViewModel = provider.get(MainViewModel::class.java)
        mAiViewModel = provider.get(AiViewModel::class.java)
        mCatFaceState = provider.get(CatFaceState::class.java)
        mCameraOrientationListener = CameraOrientationListener(this)
        // FilterFrameLoader is reached through its type, so these callbacks outlive a single view;
        // onDestroy sets them back to null.
        FilterFrameLoader.assets = assets
        FilterFrameLoader.onReady = { refreshFilters() }
        FilterFrameLoader.onIndexSelected = RatioChangeHandler(this)
        setupViews()
        // Without stored consent nothing touches the camera or the network until the privacy
        // dialog is accepted.
        if (getPreference(this, "privacy_agreed", false)) {
            initCameraLoaderWithPermissionCheck()
        } else {
            // On accept, action 1 runs first, then the startup syncs and the thumbnail refresh
            // that onResume only runs once consent is stored.
            PrivacyDialog(this, PrivacyDialogAction(0, this)) {
                PrivacyDialogAction(1, this).invoke()
                runStartupSyncs()
                refreshLatestPhoto(false)
            }.show()
        }
    }

    private fun setupViews() {
        val gpuImageView = findViewById<GPUImageVideoView>(R.id.gpuImageView)
        val gpuImageView2 = findViewById<GPUImageVideoView>(R.id.gpuImageView2)
        // Both views report a new texture to one handler, which starts or restarts the camera.
        gpuImageView.onTextureReady = { onPreviewTextureReady() }
        gpuImageView2.onTextureReady = { onPreviewTextureReady() }
        gpuImageView.frameCallback = CatFaceFrameListener(this)
        // Runs on every layout of the main view, not only the first; each time it retries the
        // camera start.
        gpuImageView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            layoutReady = true
            startCameraIfReady()
        }
        // Default ratio index 1, which applyRatio turns into 3:4.
        applyRatio(getPreference(this, "camera_ratio", 1))

        val shoot = findViewById<CameraShootView>(R.id.takePicture)
        shoot.onShoot = { label -> takePicture(label) }
        shoot.onRecordStart = { unnamed.RecordDurationListener(0, this).invoke(it) }
        shoot.onRecordStop = { unnamed.RecordDurationListener(1, this).invoke(it) }
        shoot.onRecordProgress = { unnamed.RecordDurationListener(2, this).invoke(it) }
        // In select mode a long press records only when the caller allowed video; elsewhere it
        // always may.
        shoot.recordEnabled = scene != "target_select" || intent.getBooleanExtra("enable_record_video", false)
        updateTakePictureDuration(this)

        val ratio = findViewById<CameraRatioView>(R.id.ratio)
        ratio.ratioIndex = getPreference(this, "camera_ratio", 1)
        ratio.setClickListener(0L) { unnamed.MainActivityClickListener(0, this@MainActivity).invoke(this) }
        // A tap on the disabled ratio button runs updater 0 on release; returning false keeps the
        // view's own touch handling.
        ratio.setOnTouchListener { _, event ->
            if (!ratio.isEnabled && event.action == MotionEvent.ACTION_UP) unnamed.MainActivityUpdater(0, this).invoke()
            false
        }
        findViewById<ImageView>(R.id.autoCapture).apply {
            isSelected = getPreference(this@MainActivity, "auto_take_switch", false)
            setClickListener(0L) { unnamed.MainActivityClickListener(3, this@MainActivity).invoke(this) }
        }
        findViewById<View>(R.id.switchCamera)?.setClickListener(0L) { SwitchGuideClickAction(this@MainActivity).invoke(this) }
        findViewById<View>(R.id.setting).setClickListener(0L) { SettingMenuClickListener(this@MainActivity).invoke(this) }
        findViewById<View>(R.id.largeScreen).setClickListener(0L) { unnamed.MainActivityClickListener(5, this@MainActivity).invoke(this) }
        findViewById<View>(R.id.smallScreen).setClickListener(0L) { unnamed.MainActivityClickListener(4, this@MainActivity).invoke(this) }
        findViewById<View>(R.id.chooseFilterLayout).setClickListener(0L) { FilterButtonClickHandler(this@MainActivity).invoke(this) }
        findViewById<View>(R.id.latestPhotoLayout).setClickListener(0L) { AlbumClickHandler(this@MainActivity).invoke(this) }
        findViewById<View>(R.id.dorleVikLayout).setClickListener(0L) { DorleVikClickAction(this@MainActivity).invoke(this) }
        findViewById<View>(R.id.catEmojiLayout).setClickListener(0L) { openMagicEmojiPicker() }
        // Select mode shoots a single item to hand back, so the album, dorleVik and emoji entries
        // are hidden.
        if (scene == "target_select") {
            findViewById<View>(R.id.latestPhotoLayout).visibility = View.INVISIBLE
            findViewById<View>(R.id.dorleVikLayout).visibility = View.INVISIBLE
            findViewById<View>(R.id.catEmojiLayout).visibility = View.INVISIBLE
        }

        val gesture = findViewById<GestureLayout>(R.id.gestureLayout)
        // With the filter panel open a tap only closes it and meters nothing.
        gesture.onTapFocus = { x, y ->
            if (filterPanel.visibility == View.VISIBLE) FilterPanelView.hide(filterPanel)
            else focusAt(x, y)
        }
        gesture.onExposureChanged = ExposureCompensationSetter(this)
        gesture.onSwipe = { step -> switchFilterBy(step) }

        val callPet = findViewById<CallPetMenuView>(R.id.callPetMenu)
        callPet.onMenuClick = PetMenuCheckAction(this)
        // The call-pet guides show until the first tap on the button, on which PetMenuCheckAction hides them.
        if (!getPreference(this, "call_pet_menu_clicked", false)) {
            findViewById<View>(R.id.callPetGuide).visibility = View.VISIBLE
        }
        // The new-item guide shows only after an upgrade: a stored version code exists, differs
        // from the running one, and its guide was never tapped.
        val lastVersion = getPreference(this, "last_version_code", -1)
        if (lastVersion != -1 && lastVersion != getVersionCode() && !getPreference(this, "call_pet_menu_new_add_clicked", false)) {
            findViewById<View>(R.id.callPetAddNewGuide).visibility = View.VISIBLE
        }

        findViewById<GroupCaptureAnimPanel>(R.id.groupCaptureAnimPanel).setAnimSelectCallback(ScreenModeListener(this))
        // Falls back to the window's decor view when the layout has no mainContainer.
        val content = findViewById<View>(R.id.mainContainer) ?: window.decorView
        findViewById<CardView>(R.id.gpuImageView2Container).setOnTouchListener(MainActivityTouchListener(this, content))
        findViewById<View>(R.id.gpuImageView2Container).viewTreeObserver
            .addOnGlobalLayoutListener(GpuImageLayoutListener(this, content))

        val panel1 = findViewById<FilterPanelView>(R.id.filterPanel1)
        val panel2 = findViewById<FilterPanelView>(R.id.filterPanel2)
        // Panel 0 serves the back camera and panel 1 the front camera, as the filterPanel getter
        // picks them.
        listOf(panel1, panel2).forEachIndexed { index, panel ->
            panel.setup(this, mViewModel, imageLoader, index)
            val clickHandler = FilterClickHandler(FilterPanelObserver(panel), null)
            // Records the pick before the handler runs, so analytics and the preview read the
            // filter just chosen.
            panel.onFilterSelected = { group, filter, intensity, fromUser ->
                lastFilter = filter
                clickHandler.invoke(group, filter, intensity, fromUser)
            }
            panel.onIntensityChanged = GpuImageRefreshCallback(this, null)
        }
        filterSwitchReady = true
        latestPhotoLive.observe(this, latestPhotoHolder)
        // Auto-capture: two matching cat-face detections in a row take the shot (MainActivityUpdater 3).
        catFaceMode = true
        mCatFaceState.onDone = { unnamed.MainActivityUpdater(3, this).invoke() }
        findViewById<View>(R.id.takePicture).setWindowInsetsListener(app.ui.main.TakePictureInsetsListener(this))
        // Posted to run after the first layout, when the views have their positions.
        window.decorView.post { app.ui.main.TopMarginAdjuster(this).invoke(window.decorView) }
    }

    override fun onResume() {
        super.onResume()
        mCameraOrientationListener.enable()
        // GL preview views pause and resume with the activity, as does lure playback.
        findGpuViews().forEach { it.onResume() }
        findViewById<PlayerView>(R.id.playerView).player?.playWhenReady = true
        if (getPreference(this, "privacy_agreed", false)) {
            runStartupSyncs()
            refreshLatestPhoto(false)
            app.dialog.FeedbackDialog.showIfNeeded(this)
            // With no controller yet, one is created only if the camera is allowed and no picker
            // result is awaited; an existing controller only needs a restart, since onPause closed
            // its camera.
            if (cameraController == null) {
                if (hasCameraPermission() && !waitingForResult) initCameraLoader()
            } else {
                startCameraIfReady()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mCameraOrientationListener.disable()
        // A running recording is stopped through the shutter view first, while the preview views
        // are still running.
        if (recording) findViewById<CameraShootView>(R.id.takePicture).stopRecord()
        findGpuViews().forEach { it.onPause() }
        findViewById<PlayerView>(R.id.playerView).player?.playWhenReady = false
        cameraController?.closeCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isBound) {
            serviceBinder?.removeListener(bokehListener)
            // The listener is removed before unbinding, so no more task events reach this
            // activity.
            unbindService(bokehConnection)
            isBound = false
        }
        findViewById<PlayerView>(R.id.playerView).player?.release()
        cameraController?.closeCamera()
        cameraController = null
        FilterFrameLoader.onReady = null
        FilterFrameLoader.onIndexSelected = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 1 is the camera and code 2 the microphone. A refusal opens the matching guide;
            // a mic refusal also drops the recording flag.
            1, 2 -> {
                if (!onPermissionsResult(requestCode, grantResults)) {
                    if (requestCode == 1) {
                        cameraPending = true
                        PermissionGuideDialog(this, false, CameraResetAction(this)).showFrom("相机")
                    } else {
                        recording = false
                        app.dialog.TwoBtnDialog.showDialog(this, "需要麦克风权限", "录制视频需要麦克风权限，请在设置中开启",
                            "去设置", false, MicGuideClickAction(0, this), "取消", MicGuideClickAction(1, this))
                    }
                }
            }
            // Code 3 is storage: an empty or partly refused result changes nothing.
            3 -> if (grantResults.isNotEmpty() && PermissionUtils.verifyPermissions(*grantResults)) {
                refreshLatestPhoto(false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result clears the flag, letting onResume create the camera again.
        waitingForResult = false
        if (requestCode == REQUEST_MAGIC_EMOJI && resultCode == RESULT_OK && data != null) {
            PhotoAlbumActivity.getResultPaths(data)?.firstOrNull()?.let { makeMagicEmoji(it) }
        }
    }

    /**
     * Back closes the filter panel first, then the call-pet menu; true means back was consumed,
     * false lets the activity handle it.
     */
    override fun isBackIntercepted(): Boolean {
        val panel = filterPanel
        if (panel.visibility == View.VISIBLE) {
            FilterPanelView.hide(panel)
            return true
        }
        val callPet = findViewById<CallPetMenuView>(R.id.callPetMenu)
        if (callPet.isExpanded) {
            callPet.collapse()
            return true
        }
        return false
    }

    // ---- startup ----------------------------------------------------------------------------

    /** Once per launch after consent: config, banners, filter catalogue, emoji and sticker data. */
    private fun runStartupSyncs() {
        if (startupDone) return
        startupDone = true
        // The background-effects service is both bound, for task events, and started with task
        // type 1001.
        bindService(Intent(this, BokehService::class.java), bokehConnection, Context.BIND_AUTO_CREATE)
        startService(Intent(this, BokehService::class.java).putExtra("task_type", 1001))

        val configLive = MutableLiveData<Resource<ServerConfig>>()
        configLive.observe(this, ConfigObserver())
        mViewModel.scope.launch {
            // The observer gets exactly one value: SUCCESS with data that may be null, or ERROR
            // with the message (empty when there is none) and code -1.
            val resource = try {
                Resource(ResourceStatus.SUCCESS, mViewModel.apiService.getConfig().await().body()?.data, null)
            } catch (e: Exception) {
                Resource<ServerConfig>(ResourceStatus.ERROR, null, e.message ?: "", -1)
            }
            configLive.value = resource
        }

        val bannerLive = MutableLiveData<Resource<BannerList>>()
        bannerLive.observe(this, BannerObserver(this))
        mViewModel.scope.launch { FetchBannersCoroutine(bannerLive, mViewModel).run() }

        val filterLive = MutableLiveData<Resource<FilterData>>()
        // Categories are taken now; a panel whose adapter is not set yet gives an empty list.
        val categories = filterPanel.categoryAdapter?.categories ?: emptyList<Any>()
        filterLive.observe(this, FilterDataObserver<Resource<FilterData>>(this, categories))
        mViewModel.scope.launch { FetchFilterCoroutine(filterLive, mViewModel).fetchFilter() }

        val unreadLive = MutableLiveData<Resource<FeedbackUnread>>()
        // Unread feedback lights the settings dot and stores both unread flags; a zero count or an
        // error leaves them as they were.
        unreadLive.observe(this) { resource ->
            if (resource.status == ResourceStatus.SUCCESS && (resource.data?.count ?: 0) > 0) {
                putPreference(this, "feed_back_main_setting_unread", true)
                putPreference(this, "feed_back_more_setting_unread", true)
                findViewById<View>(R.id.settingRedPoint).visibility = View.VISIBLE
            }
        }
        mViewModel.scope.launch { FeedbackUnreadFetcher(unreadLive, mViewModel).fetch() }
        mViewModel.scope.launch { EmojiSyncTask(mViewModel).sync() }
        mViewModel.scope.launch { mViewModel.syncStickerData() }
        // Folder migration runs off the main thread, and a failure is only printed.
        mViewModel.scope.launch(Dispatchers.IO) {
            try {
                mViewModel.migrateLegacyFolder()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        updateFilterRedPoint()
        scope.launch { showSwitchCameraGuide(this@MainActivity) }
    }

    // ---- camera -----------------------------------------------------------------------------

    fun hasCameraPermission(): Boolean = PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)

    fun hasStoragePermission(): Boolean =
        PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun isCameraPending(): Boolean = cameraPending

    /**
     * Request code 1 ends in onRequestPermissionsResult.
     */
    fun requestCameraPermission() {
        cameraPending = true
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
    }

    /** Storage was granted in the guide flow, or is to be asked for now. */
    fun onStoragePermissionGranted() {
        // With permission the thumbnail loads now; otherwise both storage permissions are asked
        // for with code 3, whose grant refreshes the thumbnail.
        if (hasStoragePermission()) {
            refreshLatestPhoto(false)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), 3)
        }
    }

    /**
     * Creates the camera controller for both preview views. A device without a camera keeps
     * cameraController null and the screen shows no preview.
     */
    fun initCameraLoader() {
        cameraPending = false
        // A second call only starts the existing controller, so there is never more than one.
        if (cameraController != null) {
            startCamera()
            return
        }
        val manager = getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        // cameraIdList can throw; any failure counts as no camera.
        val ids = try {
            manager?.cameraIdList ?: emptyArray()
        } catch (e: Exception) {
            emptyArray<String>()
        }
        if (ids.isEmpty()) {
            Logger.logError("no camera on this device")
            return
        }
        // Slot 0 is the main view and slot 1 the small window; both get the camera stream.
        val slots = ArrayList<PreviewSlot>()
        slots.add(findViewById<GPUImageVideoView>(R.id.gpuImageView).previewSlot)
        slots.add(findViewById<GPUImageVideoView>(R.id.gpuImageView2).previewSlot)
        val controller = CameraController(this, slots)
        // Focus states of the camera drive the gesture layer's ring through GestureEventHandler.
        controller.afStateListener = GestureEventHandler(CameraLoaderCallback())
        cameraController = controller
        CameraListener().onCameraCreated(controller)
        startCamera()
        // The tap-to-focus hint shows on the first camera creation only; the flag is stored before
        // showing it.
        if (!getPreference(this, "click_screen_to_focus_shown", false)) {
            putPreference(this, "click_screen_to_focus_shown", true)
            findViewById<GestureLayout>(R.id.gestureLayout).showFocusHint()
        }
    }

    /** Opens the camera once the preview texture and the view size are known. */
    fun startCamera() {
        startCameraIfReady()
    }

    /** A preview texture was (re)created: the camera streams into the new one. */
    private fun onPreviewTextureReady() {
        val controller = cameraController ?: return
        val view = findGpuView()
        // A running camera with an open device is restarted at the view's size; otherwise a first
        // start is tried.
        if (controller.started && controller.cameraDevice != null && view.width > 0) {
            try {
                controller.restartWithSize(view.width, view.height)
            } catch (e: RuntimeException) {
                Logger.logError("camera restart failed ${e.message}")
            }
        } else {
            startCameraIfReady()
        }
    }

    private fun startCameraIfReady() {
        val controller = cameraController ?: return
        val view = findViewById<GPUImageVideoView>(R.id.gpuImageView)
        // All four must hold: texture, width, height and a first layout. A missing one returns
        // quietly and a later event retries.
        if (view.previewSlot.texture == null || view.width == 0 || view.height == 0 || !layoutReady) return
        try {
            // A started controller whose device is closed, as after onPause, reopens it; a new
            // controller starts by getting its preview size.
            if (controller.started) {
                if (controller.cameraDevice == null) controller.openCamera()
            } else {
                controller.setPreviewSize(view.width, view.height)
            }
        } catch (e: RuntimeException) {
            Logger.logError("camera start failed ${e.message}")
        }
    }

    private fun findGpuView(): GPUImageVideoView = findViewById(R.id.gpuImageView)

    private fun findGpuViews(): List<GPUImageVideoView> =
        listOf(findViewById(R.id.gpuImageView), findViewById(R.id.gpuImageView2))

    /** Meters focus and exposure at a point of the preview (view pixels). */
    private fun focusAt(x: Float, y: Float) {
        // No controller, device, session, preview rect or view size means the tap is ignored.
        val controller = cameraController ?: return
        val device = controller.cameraDevice ?: return
        val session = controller.captureSession ?: return
        val previewRect = controller.previewRect ?: return
        val view = findGpuView()
        if (view.width == 0 || view.height == 0) return
        try {
            // View pixels are scaled into the preview rect: a tap at x = 540 in a 1080-wide view
            // with a 1440-wide rect gives 720.
            val region: MeteringRectangle = controller.buildFocusRegion(
                x / view.width * previewRect.width(), y / view.height * previewRect.height(), false)
            val builder = device.createCaptureRequest(android.hardware.camera2.CameraDevice.TEMPLATE_PREVIEW)
            controller.surfaces.forEach { builder.addTarget(it) }
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
            // chooseAfMode picks the mode from CONTROL_AF_MODE_AUTO; supportsMetering(true) gates
            // the AF region and supportsMetering(false) the AE region.
            builder.set(CaptureRequest.CONTROL_AF_MODE, controller.chooseAfMode(CameraMetadata.CONTROL_AF_MODE_AUTO))
            if (controller.supportsMetering(true)) builder.set(CaptureRequest.CONTROL_AF_REGIONS, arrayOf(region))
            if (controller.supportsMetering(false)) builder.set(CaptureRequest.CONTROL_AE_REGIONS, arrayOf(region))
            controller.cropRegion?.let { builder.set(CaptureRequest.SCALER_CROP_REGION, it) }
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            // The repeating request keeps mode and regions with an idle trigger; the single
            // capture after it starts one scan, since a START trigger in the repeating request
            // would restart the scan on every frame.
            session.setRepeatingRequest(builder.build(), controller.captureCallback, null)
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            session.capture(builder.build(), controller.captureCallback, null)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    /** Focus reached: with "对焦拍照" on, the shot is taken now. */
    fun onFocusSuccess() {
        // No shot while one is taken or a video records.
        if (getPreference(this, "focus_capture_switch", false) && !capturing && !recording) {
            findViewById<CameraShootView>(R.id.takePicture).shoot("对焦拍照")
        }
    }

    /**
     * True only when no photo, video, save or shot is in progress.
     */
    fun canSwitchMode(): Boolean = !capturing && !recording && !saving && !isShootInProgress

    /** Switches between the back camera and group capture (front camera + lure). */
    fun switchCamera() {
        if (!canSwitchMode()) return
        switchMode("点击")
    }

    fun switchMode(way: String) {
        val controller = cameraController
        // A null controller counts as the back camera, so the switch goes to the front and
        // captureMode becomes 1.
        val toFront = controller?.isFrontCamera() != true
        val params = HashMap<String, Any>()
        params["way"] = way
        params["to"] = if (toFront) "前置" else "后置"
        Logger.logInfo("[report event] eventId switch_camera params $params")
        MobclickAgent.onEventObject(this, "switch_camera", params)
        captureMode = if (toFront) 1 else 0
        isBusy = true
        // Hidden before lensFacing changes, because filterPanel picks its panel from the current
        // facing.
        FilterPanelView.hide(filterPanel)
        findViewById<FilterPanelView>(R.id.filterPanel1).visibility = View.GONE
        findViewById<FilterPanelView>(R.id.filterPanel2).visibility = View.GONE
        findViewById<View>(R.id.groupCaptureAnimPanel).visibility = if (toFront) View.VISIBLE else View.INVISIBLE
        // Leaving group capture takes the lure video down and brings the single preview back.
        if (!toFront) resetPreview()
        if (controller != null) {
            controller.lensFacing = if (toFront) android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT
            else android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK
            val view = findGpuView()
            try {
                // The new facing takes effect through a restart at the main view's size; a failure
                // is only logged.
                controller.restartWithSize(view.width, view.height)
            } catch (e: RuntimeException) {
                Logger.logError("camera switch failed ${e.message}")
            }
        }
        MainAnimationAction(Host(), null).invoke()
        // Filters and the red dot are refreshed after the facing change, so they follow the new
        // panel.
        refreshFilters()
        updateFilterRedPoint()
    }

    /** The filter button's dot: new filters for the current camera's panel. */
    private fun updateFilterRedPoint() {
        // The front camera's dot reads group_capture_filter_has_update, the back camera's
        // home_filter_has_update.
        val key = if (cameraController?.isFrontCamera() == true) "group_capture_filter_has_update" else "home_filter_has_update"
        findViewById<View>(R.id.redPoint)?.visibility = if (getPreference(this, key, false)) View.VISIBLE else View.GONE
    }

    /** 1:1, 3:4 or full screen, stored as camera_ratio; the camera restarts with the new size. */
    fun changeRatio(index: Int) {
        putPreference(this, "camera_ratio", index)
        findViewById<CameraRatioView>(R.id.ratio).ratioIndex = index
        applyRatio(index)
        val view = findGpuView()
        view.post(GpuViewSetupTask(this))
        // One-shot listener: it removes itself on the first layout after the ratio change, then
        // restarts a started camera at the new size.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                try {
                    cameraController?.takeIf { it.started }?.restartWithSize(v.width, v.height)
                } catch (e: RuntimeException) {
                    Logger.logError("camera restart failed ${e.message}")
                }
            }
        })
    }

    private fun applyRatio(index: Int) {
        // 0 is 1:1 (1f), 1 is 3:4 (0.75f); any other index passes 0f to the views.
        val ratio = when (index) {
            0 -> 1f
            1 -> 3f / 4f
            else -> 0f
        }
        findGpuViews().forEach { it.setRatio(ratio) }
    }

    /** The ratio popup's answer (unnamed/MainActivityClickListener case 0). */
    fun handleIntResult(index: Int) {
        changeRatio(index)
        findViewById<CameraRatioView>(R.id.ratio).isSelected = false
    }

    /** A tool banner of the camera (type 3) was tapped. */
    fun onItemClick(index: Int) {
        // An index outside the stored banners does nothing.
        val banner = toolBanners.getOrNull(index) ?: return
        TopicBannerClickListener(this, banner).invoke(window.decorView)
    }

    /** Capture mode tab: 0 camera, 1 group capture. */
    fun selectTab(index: Int) {
        val front = cameraController?.isFrontCamera() == true
        // Switches only when the tab differs from the facing: tab 1 with the back camera switches,
        // tab 0 with it does not.
        if ((index == 1) != front) switchMode("点击")
    }

    fun selectIndex(index: Int) {
        selectTab(index)
    }

    fun refreshMainPage() {
        refreshFilters()
        refreshLatestPhoto(false)
    }

    fun applyServerConfig(config: ServerConfig?) {
        val update = config?.versionConfig?.updateConfig ?: return
        val current = try {
            getVersionName()
        } catch (e: Exception) {
            "2.8"
        }
        // compareVersion >= 0 means the running version is the latest or newer, so nothing shows.
        if (compareVersion(current, update.latestVersion) >= 0) return
        // Forced when the running version is at or below requireUpdateVersion; without that field
        // it is never forced.
        val force = update.requireUpdateVersion?.let { compareVersion(current, it) <= 0 } ?: false
        val lastShown = getPreference(this, "last_show_update_dialog_time", 0L)
        // A dialog that is not forced shows at most once per 86,400,000 ms (24 h); a forced one
        // shows every time.
        if (!force && System.currentTimeMillis() - lastShown < 24 * 3600 * 1000L) return
        putPreference(this, "last_show_update_dialog_time", System.currentTimeMillis())
        UpdateDialog(this, force, update).show()
    }

    /** Type-3 banners: the first becomes the topic entry on the preview. */
    fun showToolBanners(banners: List<Banner>) {
        toolBanners = banners
        val topicView = findViewById<TextView>(R.id.topicBanner) ?: return
        val first = banners.firstOrNull()
        // No banner hides the topic entry.
        if (first == null) {
            topicView.visibility = View.GONE
            return
        }
        topicCategory = first.title
        topicView.text = first.title
        topicView.visibility = View.VISIBLE
        topicView.setClickListener(0L) { TopicBannerClickListener(this@MainActivity, first).invoke(this) }
    }

    /** Keeps the small window inside the content after its size changed. */
    fun adjustContent(content: View) {
        val card = findViewById<CardView>(R.id.gpuImageView2Container)
        // Clamps the small window's horizontal offset into the content; maxX is floored at minX so
        // coerceIn never gets an inverted range.
        val maxX = (content.width - card.right).toFloat()
        val minX = -card.left.toFloat()
        card.translationX = card.translationX.coerceIn(minX, maxX.coerceAtLeast(minX))
        adjustGuide(content)
    }

    /** Keeps the dragged small window inside the content. */
    fun adjustGuide(content: View) {
        val card = findViewById<CardView>(R.id.gpuImageView2Container)
        val minX = -card.left.toFloat()
        val maxX = (content.width - card.right).toFloat().coerceAtLeast(minX)
        val minY = -card.top.toFloat()
        // Example: content 1080 wide, card from 700 to 1000 gives an X range of -700 to 80. The
        // floors keep max at or above min when the card is larger than the content.
        val maxY = (content.height - card.bottom).toFloat().coerceAtLeast(minY)
        card.translationX = card.translationX.coerceIn(minX, maxX)
        card.translationY = card.translationY.coerceIn(minY, maxY)
    }

    fun refreshGpuLayout() {
        findGpuViews().forEach { it.refresh() }
    }

    fun onGpuLayoutChanged() {
        // Marks the views as laid out and puts the filters on them again.
        isReady = true
        refreshFilters()
    }

    /** Plays the chosen lure video big; the camera moves into the small window. */
    fun startSecondPreview() {
        val panel = findViewById<GroupCaptureAnimPanel>(R.id.groupCaptureAnimPanel)
        // With no lure chosen nothing changes.
        val url = panel.getCurrAnimUrl() ?: return
        val playerView = findViewById<PlayerView>(R.id.playerView)
        playerView.visibility = View.VISIBLE
        // The gesture layer is off while the lure plays; resetPreview turns it back on.
        findViewById<GestureLayout>(R.id.gestureLayout).isEnabled = false
        // Any earlier player is released before a new one is made.
        playerView.player?.release()
        playerView.player = null
        try {
            val player = app.util.factory.VideoProcessor.createPlayer(this, url)
            // The lure loops until the preview is reset.
            player.repeatMode = com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
            playerView.useController = false
            playerView.player = player
        } catch (e: Exception) {
            Logger.logError("lure video failed ${e.message}")
        }
    }

    fun onSecondPreviewShown() {
        // Group capture is in effect; refreshing picks the front camera's filters.
        captureMode = 1
        refreshFilters()
    }

    /** Back to the single camera preview. */
    fun resetPreview() {
        val playerView = findViewById<PlayerView>(R.id.playerView)
        playerView.player?.release()
        playerView.player = null
        playerView.visibility = View.INVISIBLE
        findViewById<View>(R.id.captureView).visibility = View.GONE
        findGpuView().visibility = View.VISIBLE
        findViewById<GestureLayout>(R.id.gestureLayout).isEnabled = true
    }

    fun applyLargeScreenLayout() {
        findViewById<CardView>(R.id.gpuImageView2Container).translationY = savedTranslationY
    }

    fun applySmallScreenLayout() {
        refreshGpuLayout()
    }

    fun onLargeScreenSelected() {
        MobclickAgent.onEvent(this, "group_large_screen")
    }

    fun onSmallScreenSelected() {
        MobclickAgent.onEvent(this, "group_small_screen")
    }

    fun onShootAnimationEnd() {
        findViewById<View>(R.id.captureView).visibility = View.GONE
    }

    /** Hides the panels before the mode-switch animation. */
    fun prepareAnimation() {
        // Records where the small window should end up and dims the top bar.
        gpuTargetY = savedTranslationY
        findViewById<View>(R.id.top).alpha = 0.7f
    }

    fun showMainDelayed() {
        applyDelayedUpdate(true)
    }

    fun applyDelayedUpdate(enable: Boolean) {
        // isBusy is always the opposite of enable; shutter and gesture layer follow enable.
        isBusy = !enable
        findViewById<CameraShootView>(R.id.takePicture).isEnabled = enable
        findViewById<GestureLayout>(R.id.gestureLayout).isEnabled = enable
    }

    fun playScaleAnimation(view: View, from: Float, to: Float, onEnd: (() -> Unit)?) {
        animateScale(view, from, to, onEnd)
    }

    fun animateViewScale(view: View, from: Float, to: Float, onEnd: (() -> Unit)?) {
        animateScale(view, from, to, onEnd)
    }

    /**
     * Sets both scales together over 200 ms linearly; onEnd also runs when the animation is
     * cancelled, since cancel ends with onAnimationEnd.
     */
    fun animateScale(view: View, from: Float, to: Float, onEnd: (() -> Unit)?) {
        ValueAnimator.ofFloat(from, to).apply {
            duration = 200L
            interpolator = LinearInterpolator()
            addUpdateListener {
                view.scaleX = it.animatedValue as Float
                view.scaleY = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    // ---- photos -----------------------------------------------------------------------------

    /** Takes a photo with the current filter (label: how it was triggered, for analytics). */
    fun takePicture(label: String) {
        // A shot already running, a recording or a lock drops the request silently.
        if (capturing || recording || locked || isShootInProgress) return
        val controller = cameraController
        // Without an open camera device the user gets a toast and nothing is set.
        if (controller == null || controller.cameraDevice == null) {
            showToast("相机未就绪", 1)
            return
        }
        // capturing is cleared in the finally block below; isShootInProgress and isProcessing stay
        // set here.
        capturing = true
        isShootInProgress = true
        isProcessing = true
        findViewById<GestureLayout>(R.id.gestureLayout).isEnabled = false
        findViewById<CameraShootView>(R.id.takePicture).isEnabled = false
        val params = HashMap<String, Any>()
        params["way"] = label
        params["filter"] = lastFilter?.name ?: "原图"
        params["camera"] = if (controller.isFrontCamera()) "前置" else "后置"
        Logger.logInfo("[report event] eventId shoot params $params")
        MobclickAgent.onEventObject(this, "shoot", params)

        // Select mode never auto-saves: its shot goes to a cache file for the preview.
        val autoSave = getPreference(this, "auto_save_switch", true) && scene != "target_select"
        val file = if (autoSave) File(StoragePaths.createCameraImagePath("jpg"))
        else File(StoragePaths.createCacheFilePath(this, "capture", "jpg"))
        file.parentFile?.mkdirs()
        val panel = filterPanel
        val frameFilter = Ref.ObjectRef<GPUImageFilter?>()
        // The frame filter is built only when frame data and a cropped bitmap exist; each
        // getNewGPUImageFilter call gives a separate instance from the one in filter.
        if (FilterFrameLoader.hasData() && FilterFrameLoader.croppedBitmap != null) {
            frameFilter.element = FilterFrameLoader.wrapWithBokeh(panel.getNewGPUImageFilter())
        }
        val filter = Ref.ObjectRef<GPUImageFilter?>()
        filter.element = panel.getNewGPUImageFilter()
        val presenter = MediaPresenter(this, file, autoSave)
        val task = PictureGenerationTask(this, findGpuView(), frameFilter, filter, 0, autoSave, file, presenter)
        if (!autoSave) showLoading()
        scope.launch {
            try {
                val requestCode = Ref.IntRef()
                // Select mode uses request 1011, which later hands the file back to the caller;
                // other shots use 1001.
                requestCode.element = if (scene == "target_select") REQUEST_SELECT_PREVIEW else REQUEST_PREVIEW
                val bokeh = getPreference(this@MainActivity, "bokeh_switch", false)
                val eyeBeauty = getPreference(this@MainActivity, "photo_auto_eye_light", false) ||
                    getPreference(this@MainActivity, "photo_auto_eye_big", false)
                // Only auto-save with no background or eye effects saves at once; any effect, or
                // no auto-save, goes through processAndShow.
                if (autoSave && !bokeh && !eyeBeauty) {
                    // Saved at once with the frame, watermark and collect; with background effects on,
                    // processAndShow saves the plain shot and BokehService adds them after the effects.
                    task.savePicture()
                    presenter.onPictureGenerated(requestCode.element, false, false)
                } else {
                    task.processAndShow(requestCode, bokeh, eyeBeauty)
                }
            } catch (e: Exception) {
                Logger.logError("take picture failed ${e.message}")
                hideLoading()
                showToast("拍照失败", 1)
            } finally {
                // Runs after success or failure: capturing is cleared and the shutter fades back
                // in, with CameraAnimationEndListener called at its end.
                capturing = false
                ObjectAnimator.ofFloat(findViewById<CameraShootView>(R.id.takePicture), "alpha", 0.6f, 1f).apply {
                    duration = 150L
                    addListener(CameraAnimationEndListener(this@MainActivity))
                    start()
                }
            }
        }
    }

    /** The camera's still (JPEG) for the current shot, rotated and cropped to the preview. */
    suspend fun loadGeneratedBitmap(view: GPUImageVideoView): Bitmap {
        val deferred = CompletableDeferred<Bitmap>()
        CapturePreviewTask(this, view, deferred).execute()
        // Waits at most 8 s; a timeout turns into an IllegalStateException for the caller.
        return withTimeoutOrNull(8000L) { deferred.await() }
            ?: throw IllegalStateException("no picture from the camera")
    }

    fun showLoading() {
        // Only one loading dialog at a time; later calls keep the current one.
        if (progressDialog == null) {
            progressDialog = LoadingDialog(this, "处理中…", 1, false, null).also { it.show() }
        }
    }

    fun hideLoading() {
        progressDialog?.dismiss()
        progressDialog = null
        // BaseActivity's own loading dialog is dismissed as well.
        dismissLoadingDialog()
    }

    fun setSavingState(saving: Boolean) {
        this.saving = saving
        // The shutter is off while a save runs.
        findViewById<CameraShootView>(R.id.takePicture).isEnabled = !saving
    }

    fun clearSaveState() {
        saving = false
        isProcessing = false
        findViewById<View>(R.id.captureView).visibility = View.GONE
    }

    /** Shows a taken photo (or video) with save, edit and share. */
    fun openPreview(path: String, requestCode: Int, isVideo: Boolean, duration: Long) {
        hideLoading()
        val fragment = PreviewFragment()
        fragment.arguments = Bundle().apply {
            putString("preview_url", path)
            putBoolean("is_video", isVideo)
            putLong("video_duration", duration)
            putString("target", scene)
            // The preview gets the main view's top so it can line up with the camera image.
            putInt("top_margin", findGpuView().top)
            putString("filter_name", lastFilter?.name ?: "无")
        }
        // Leaving the preview hides the capture overlay and restarts the repeating camera preview.
        fragment.onExitFinished = {
            findViewById<View>(R.id.captureView).visibility = View.GONE
            cameraController?.setRepeatingPreview()
        }
        fragment.onSaveFinished = { savedPath, _, video -> onPreviewSaved(savedPath, video, requestCode) }
        showFragment(fragment, "preview", animate = false)
    }

    fun openVideoPreview(path: String, duration: Long) {
        openPreview(path, REQUEST_PREVIEW, true, duration)
    }

    private fun onPreviewSaved(path: String, isVideo: Boolean, requestCode: Int) {
        android.media.MediaScannerConnection.scanFile(this, arrayOf(path), null, null)
        // In select mode the saved file is returned to the caller and the activity finishes.
        if (requestCode == REQUEST_SELECT_PREVIEW || scene == "target_select") {
            setResult(RESULT_OK, Intent().putExtra("path", path).putExtra("is_video", isVideo))
            finish()
            return
        }
        try {
            // Otherwise the preview is popped and the thumbnail refreshed with the pop animation.
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refreshLatestPhoto(true)
    }

    fun refreshLatestPhoto(animate: Boolean) {
        // The flag is set before loading, so the observer uses it for the path that arrives next.
        latestPhotoHolder.animate = animate
        if (!hasStoragePermission()) {
            latestPhotoLive.value = null
            return
        }
        scope.launch {
            try {
                mViewModel.loadRecentMedia(latestPhotoLive)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ---- video ------------------------------------------------------------------------------

    /** Long press on the shutter: immediately = the checks are done, start now. */
    fun recordVideo(immediately: Boolean, duration: Long) {
        // Only an immediate call starts now; otherwise RecordingPermissionCheck runs first.
        if (immediately) {
            startRecording(true, duration)
        } else {
            app.ui.main.RecordingPermissionCheck(this).invoke()
        }
    }

    /** Starts encoding the visible preview into a temporary mp4. */
    fun startRecording(flag: Boolean, time: Long) {
        // A second start while recording does nothing.
        if (recording) return
        // Records the main view when it is visible, otherwise the small window.
        val view = if (findGpuView().visibility == View.VISIBLE) findGpuView()
        else findViewById(R.id.gpuImageView2)
        val path = StoragePaths.createCacheFilePath(this, "video", "mp4")
        // Without the microphone permission the video is recorded silently.
        val withAudio = PermissionUtils.hasSelfPermissions(this, Manifest.permission.RECORD_AUDIO)
        // A failed start resets the shutter and sets no recording state.
        if (!view.startRecord(path, withAudio)) {
            showToast("录制失败", 1)
            findViewById<CameraShootView>(R.id.takePicture).stopRecord()
            return
        }
        recordingView = view
        // Time already counted is subtracted: with time = 300 the final duration includes those
        // 300 ms.
        recordStart = System.currentTimeMillis() - time
        recording = true
        captureState.isVideoRecording = true
        findViewById<View>(R.id.recordDuration).visibility = View.VISIBLE
        findViewById<View>(R.id.recordVideoGuide)?.visibility = View.GONE
        // Controls are hidden while recording; resetRecordingState shows them again, except the
        // select-mode ones.
        listOf(R.id.top, R.id.latestPhotoLayout, R.id.chooseFilterLayout, R.id.dorleVikLayout,
            R.id.catEmojiLayout, R.id.callPetMenu).forEach { findViewById<View>(it)?.visibility = View.INVISIBLE }
    }

    /** Recording ended (shutter released or time up): the video opens in the preview. */
    fun resetRecordingState() {
        captureState.isVideoRecording = false
        listOf(R.id.top, R.id.chooseFilterLayout, R.id.callPetMenu).forEach { findViewById<View>(it)?.visibility = View.VISIBLE }
        if (scene != "target_select") {
            listOf(R.id.latestPhotoLayout, R.id.dorleVikLayout, R.id.catEmojiLayout)
                .forEach { findViewById<View>(it)?.visibility = View.VISIBLE }
        }
        // Without a recording view only the controls come back.
        val view = recordingView ?: return
        recordingView = null
        // Measured from recordStart, so it includes the time passed in to startRecording.
        val duration = System.currentTimeMillis() - recordStart
        // Index 1 means the small window recorded, 0 the main view.
        val index = if (view.id == R.id.gpuImageView2) 1 else 0
        // A missing path or file gives a toast; otherwise VideoPathAction gets the index and
        // duration.
        view.stopRecord { path ->
            if (path != null && File(path).exists()) VideoPathAction(index, duration, this).invoke()
            else showToast("录制失败", 1)
        }
    }

    /** A video saved outside the preview (auto-save): scanned, and the thumbnail refreshed. */
    fun handleSavedVideo(path: String, orientation: Int, notify: Boolean, start: Long) {
        // The file is scanned for the media store; saving is cleared and the thumbnail pops only
        // when notify is set.
        android.media.MediaScannerConnection.scanFile(this, arrayOf(path), null, null)
        Logger.logInfo("video saved $path orientation $orientation in ${System.currentTimeMillis() - start} ms")
        saving = false
        if (notify) refreshLatestPhoto(true)
    }

    // ---- filters ----------------------------------------------------------------------------

    /** The panel of the current camera: filterPanel2 for the front camera, else filterPanel1. */
    val filterPanel: FilterPanelView
        get() = findViewById(if (cameraController?.isFrontCamera() == true) R.id.filterPanel2 else R.id.filterPanel1)

    /**
     * filterPanelView, filterManager and filterController all return the current panel.
     */
    fun filterPanelView(): FilterPanelView = filterPanel

    fun filterManager(): FilterPanelView = filterPanel

    fun filterController(): FilterPanelView = filterPanel

    /** Puts the current filters (with the frame, if any) on the previews again. */
    fun refreshFilters() {
        // With frame data the frame path (updater 2) renders instead.
        if (FilterFrameLoader.hasData() && FilterFrameLoader.croppedBitmap != null) {
            unnamed.MainActivityUpdater(2, this).invoke()
        } else {
            val panel = filterPanel
            // With the front camera the main view gets the panel's clone filter and the small
            // window its current filter; the back camera only feeds the main view.
            if (cameraController?.isFrontCamera() == true) {
                findViewById<GPUImageVideoView>(R.id.gpuImageView).setFilter(panel.currCloneGPUImageFilter)
                findViewById<GPUImageVideoView>(R.id.gpuImageView2).setFilter(panel.currGPUImageFilter)
            } else {
                findGpuView().setFilter(panel.currGPUImageFilter)
            }
        }
    }

    /** A swipe on the preview picks the next (+1) or previous (-1) filter. */
    private fun switchFilterBy(step: Int) {
        // Example: selected 0 and step -1 gives -1, which is out of range and changes nothing.
        val adapter = filterPanel.filterAdapter ?: return
        val next = adapter.selectedPosition + step
        if (next < 0 || next >= adapter.itemCount) return
        filterIndex = next
        adapter.selectPosition(next, true)
        filterPanel.scrollFilterListTo(next)
    }

    // ---- magic emoji ------------------------------------------------------------------------

    private fun openMagicEmojiPicker() {
        // Without storage permission the guide opens instead of the picker.
        if (!hasStoragePermission()) {
            PermissionGuideDialog(this, false, app.ui.main.StoragePermissionAction3(this)).showFrom("魔法表情")
            return
        }
        // Set before the picker opens and cleared in onActivityResult, so onResume does not create
        // the camera meanwhile.
        waitingForResult = true
        PhotoAlbumActivity.startActivityForResult(this, REQUEST_MAGIC_EMOJI)
    }

    /** Turns a cat photo into an animated GIF and shows it in the preview. */
    private fun makeMagicEmoji(photoPath: String) {
        // Closing the dialog also clears magicEmojiDialog.
        val dialog = LoadingDialog(this, "魔法表情生成中…", 100, true) { magicEmojiDialog = null }
        magicEmojiDialog = dialog
        dialog.show()
        scope.launch {
            // The template is copied off the main thread; a failed copy ends with a toast.
            val template = withContext(Dispatchers.IO) { copyAsset("magic_emoji/template.bin") }
            if (template == null) {
                dialog.dismiss()
                showToast("魔法表情生成失败", 1)
                return@launch
            }
            // A null GIF means no cat was found; progress is turned into whole percent, 3 of 12
            // giving 25.
            magicEmoji(mAiViewModel, photoPath, { gifPath ->
                dialog.dismiss()
                magicEmojiDialog = null
                if (gifPath == null) showToast("没有识别到猫咪哦", 1)
                else openPreview(gifPath, REQUEST_PREVIEW, false, 0L)
            }, template, { progress, max ->
                if (max > 0) dialog.animateProgress(progress * 100 / max)
            })
        }
    }

    /**
     * Copied into the cache once and reused while the file exists; any failure gives null.
     */
    private fun copyAsset(name: String): String? = try {
        val target = File(cacheDir, name)
        if (!target.exists()) {
            target.parentFile?.mkdirs()
            assets.open(name).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
        }
        target.absolutePath
    } catch (e: Exception) {
        null
    }

    // ---- helpers used by the handlers -------------------------------------------------------

    internal fun contentRepository(): MainViewModel = mViewModel

    fun aiViewModel(): AiViewModel = mAiViewModel

    fun faceDetector(): AiViewModel = mAiViewModel

    fun catFaceState(): CatFaceState = mCatFaceState

    fun previewRenderer(): PreviewRenderer = mPreviewRenderer

    fun findCachedView(id: Int): View? = findViewById(id)

    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun runDelayed(delayMillis: Long, action: () -> Unit) {
        postDelayed(delayMillis, action)
    }

    /**
     * A negative size gives an UNSPECIFIED spec of 0; any other size is exact.
     */
    fun toMeasureSpec(size: Int): Int =
        if (size < 0) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        else View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    companion object {
        // Request codes for the preview (1001), the emoji picker (1003) and the select-mode
        // preview (1011).
        const val REQUEST_PREVIEW = 1001
        const val REQUEST_MAGIC_EMOJI = 1003
        const val REQUEST_SELECT_PREVIEW = 1011

        @JvmStatic
        fun start(context: Context) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and clears the screens above
            // it, instead of stacking a new one.
            context.startActivity(Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }

        /** Back to the camera as the root screen (from retouch or sticker sharing). */
        @JvmStatic
        fun launch(context: Context) {
            start(context)
        }

        // The static functions below call the instance members of the same names, for handlers
        // that only hold the activity.
        @JvmStatic
        fun openVideoPreview(activity: MainActivity, path: String, duration: Long) = activity.openVideoPreview(path, duration)

        @JvmStatic
        internal fun contentRepository(activity: MainActivity): MainViewModel = activity.mViewModel

        @JvmStatic
        internal fun getViewModel(activity: MainActivity): MainViewModel = activity.mViewModel

        @JvmStatic
        fun aiViewModel(activity: MainActivity): AiViewModel = activity.mAiViewModel

        @JvmStatic
        fun faceDetector(activity: MainActivity): AiViewModel = activity.mAiViewModel

        @JvmStatic
        fun catFaceState(activity: MainActivity): CatFaceState = activity.mCatFaceState

        @JvmStatic
        fun previewRenderer(activity: MainActivity): PreviewRenderer = activity.mPreviewRenderer

        @JvmStatic
        fun getFilterPanelView(activity: MainActivity): FilterPanelView = activity.filterPanel

        @JvmStatic
        fun getFilterPanel(activity: MainActivity): FilterPanelView = activity.filterPanel

        @JvmStatic
        fun playScaleAnimation(activity: MainActivity, view: View, from: Float, to: Float, onEnd: (() -> Unit)?) =
            activity.playScaleAnimation(view, from, to, onEnd)

        @JvmStatic
        fun animateViewScale(activity: MainActivity, view: View, from: Float, to: Float, onEnd: (() -> Unit)?) =
            activity.animateViewScale(view, from, to, onEnd)

        @JvmStatic
        fun onStoragePermissionGranted(activity: MainActivity) = activity.onStoragePermissionGranted()

        @JvmStatic
        fun onItemClick(activity: MainActivity, index: Int) = activity.onItemClick(index)

        @JvmStatic
        fun handleIntResult(activity: MainActivity, index: Int) = activity.handleIntResult(index)

        @JvmStatic
        fun setSavingState(activity: MainActivity, saving: Boolean) = activity.setSavingState(saving)

        @JvmStatic
        fun selectTab(activity: MainActivity, index: Int) = activity.selectTab(index)

        @JvmStatic
        fun requestCameraPermission(activity: MainActivity) = activity.requestCameraPermission()

        @JvmStatic
        fun prepareAnimation(activity: MainActivity) = activity.prepareAnimation()

        @JvmStatic
        fun onFocusSuccess(activity: MainActivity) = activity.onFocusSuccess()

        @JvmStatic
        fun isCameraPending(activity: MainActivity): Boolean = activity.isCameraPending()

        @JvmStatic
        fun clearSaveState(activity: MainActivity) = activity.clearSaveState()

        @JvmStatic
        fun canSwitchMode(activity: MainActivity): Boolean = activity.canSwitchMode()

        @JvmStatic
        fun applyServerConfig(activity: MainActivity, config: ServerConfig?) = activity.applyServerConfig(config)
    }
}
