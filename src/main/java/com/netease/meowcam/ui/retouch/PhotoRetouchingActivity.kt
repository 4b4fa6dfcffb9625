/*
 * The pages are taken from ImageHolder, which start fills before launching; when the holder is
 * empty, the intent's path becomes the only page. onCreate wires the pager, the pet image view,
 * the buttons and every tab callback, then fetches banners and filter categories. initRetouchView
 * keeps the screen in step with the current page. showPetImageTab and setTabCallback share the
 * loadingPetImage flag and the pending tabCallback, so a tab action runs exactly once, after the
 * photo is in the view. onDestroy empties the holder.
 */
package com.netease.meowcam.ui.retouch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.database.model.Resource
import app.init.ViewIds
import app.log.Logger
import app.retouch.ApplyFilterAndReport
import app.retouch.BackPressListener
import app.retouch.BannerObserver
import app.retouch.BlurConfirmListener
import app.retouch.BlurMaskJob
import app.retouch.CollectCategoryObserver
import app.retouch.ConfirmFilterAction
import app.retouch.DeleteButtonClickListener
import app.retouch.ImagePageAdapter
import app.retouch.PhotoExistsCheck
import app.retouch.RetouchCompareObserver
import app.retouch.RetouchViewModel
import app.retouch.SaveClickListener
import app.retouch.StickerConfirmListener
import app.retouch.TabModeObserver
import app.retouch.collectFilters
import app.retouch.fetchBanners
import app.ui.main.AiViewModel
import app.util.common.getScreenWidth
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.model.Banner
import com.netease.meowcam.model.BannerList
import com.netease.meowcam.model.FilterCategory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import unnamed.PetImageSeekBarHandler
import unnamed.PetRetouchToggle
import unnamed.PhotoRetouchingClickHandler
import unnamed.PhotoRetouchingStatusHandler
import unnamed.RetouchFilterAction
import java.io.File
import java.io.Serializable

/**
 * The retouch screen. A pager shows the photos and videos handed in (ImageHolder.images); on a
 * photo, the tab strip at the bottom opens the filter, edit, blur, crop, sticker, text, emoji and
 * beauty panels. Editing moves the photo into petImageView (a GPUImage view); save renders the
 * result with the watermark and opens RetouchSaveActivity.
 */
class PhotoRetouchingActivity : BaseActivity() {

    /** A photo (type 1) or video to open. */
    data class Source(val path: String, val type: Int) : Serializable

    /** One page of the pager: type 1 photo, anything else video. */
    data class MediaItem(val type: Int, val path: String) {
        /** The file behind the page (the tab actions read it as localPath). */
        val localPath: String
            get() = path
    }

    /**
     * Both are set at the start of onCreate; any access before that throws.
     */
    lateinit var mViewModel: RetouchViewModel
    lateinit var mAiViewModel: AiViewModel

    /** The photo being edited, null while a video page is shown. */
    var imagePath: String? = null

    /** Where the unchanged photo was last saved, so saving again goes straight to the save screen. */
    var cachedPath: String? = null

    /**
     * isSaved, together with cachedPath, is cleared on every page change by initRetouchView.
     */
    var isFromAlbum = false
    var isSaved = false
    var imageChanged = false
    var currentEditImage: MediaItem? = null
    var banner: Banner? = null
    var stickerTabOpened = false

    /**
     * Null means no sticker to preset; onCreate maps the missing extra (-1) to null.
     */
    private var defaultStickerId: Int? = null
    private var tabCallback: (() -> Unit)? = null
    /**
     * True only while the photo is loading into the pet image view. It blocks a second load, and
     * it keeps setTabCallback from running its action early.
     */
    private var loadingPetImage = false
    private lateinit var imageAdapter: ImagePageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_retouching)
        mViewModel = ViewModelProvider(this, viewModelFactory)[RetouchViewModel::class.java]
        mAiViewModel = ViewModelProvider(this, viewModelFactory)[AiViewModel::class.java]

        isFromAlbum = intent.getBooleanExtra(EXTRA_FROM_ALBUM, false)
        // Any negative value, including the -1 default, becomes null; 0 and above are kept.
        defaultStickerId = intent.getIntExtra(EXTRA_STICKER_ID, -1).takeIf { it >= 0 }
        val startPath = intent.getStringExtra(EXTRA_PATH)
        if (ImageHolder.images.isEmpty() && startPath != null) {
            // The type defaults to 1, so a path without a type opens as a photo.
            ImageHolder.images.add(MediaItem(intent.getIntExtra(EXTRA_TYPE, 1), startPath))
        }

        val petImageView = findCachedViewById(ViewIds.petImageView) as PetGPUImageView
        petImageView.screenWidth = getScreenWidth()
        // Hidden until showPetImageTab swaps it in for the pager.
        petImageView.visibility = View.GONE
        petImageView.setScrollCallback(RetouchFilterAction(6, this))
        petImageView.imageModifyStatus.observe(this, RetouchCompareObserver(this))
        // the main compare button takes touches once the photo is changed (TabModeObserver shows it on the main strip)
        petImageView.imageModifyStatus.observe(this) { if (it == true) (findCachedViewById(ViewIds.retouchCompare) as RetouchCompareView).show() }

        imageAdapter = ImagePageAdapter(imageLoader, uiScope, 3)
        // A copy of the holder's list taken now; later changes to ImageHolder don't reach the
        // adapter.
        imageAdapter.items.addAll(ImageHolder.images)
        val pager = findCachedViewById(ViewIds.imageViewPager) as ViewPager
        pager.adapter = imageAdapter
        // Every page change re-syncs the index, tab strip and imagePath.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                initRetouchView()
            }
        })
        val startIndex = imageAdapter.items.indexOfFirst { it.path == startPath }
        // indexOfFirst gives -1 when the start path isn't among the pages, and 0 is already the
        // pager's default, so only positive indices move it.
        if (startIndex > 0) pager.currentItem = startIndex

        findCachedViewById(ViewIds.back)?.setPressAlpha()
        findCachedViewById(ViewIds.back)?.setClickListener(action = BackPressListener(this))
        findCachedViewById(ViewIds.delete)?.setPressAlpha()
        findCachedViewById(ViewIds.delete)?.setClickListener(action = DeleteButtonClickListener(this))
        findCachedViewById(ViewIds.save)?.setPressAlpha()
        findCachedViewById(ViewIds.save)?.setClickListener {
            // Saving proceeds only when the check returns true.
            if (PhotoExistsCheck(this@PhotoRetouchingActivity).invoke()) {
                SaveClickListener(this@PhotoRetouchingActivity).invoke(this)
            }
        }
        findCachedViewById(ViewIds.editTextComplete)?.setClickListener {
            (findCachedViewById(ViewIds.stickerTextView) as com.netease.meowcam.ui.retouch.sticker.StickerView).dismissTextEdit()
        }
        (findCachedViewById(ViewIds.retouchCompare) as RetouchCompareView).onCompareListener = PetRetouchToggle(1, this)

        // The tab view is set up before initRetouchView, which then sets its visibility for the
        // first page.
        initTabView(petImageView)
        initRetouchView()

        val bannerData = MutableLiveData<Resource<BannerList>>()
        bannerData.observe(this, BannerObserver<Any>(this))
        // The fetches run in the view model's scope, but their results reach observers bound to
        // this activity, so they are delivered only while it is active.
        mViewModel.scope.launch { mViewModel.fetchBanners(bannerData) }
        val collectData = MutableLiveData<Resource<FilterCategory>>()
        collectData.observe(this, CollectCategoryObserver(this))
        mViewModel.scope.launch { mViewModel.collectFilters(collectData) }
    }

    private fun initTabView(petImageView: PetGPUImageView) {
        val tabView = findCachedViewById(ViewIds.retouchTabView) as RetouchTabView
        tabView.imageLoader = imageLoader
        tabView.onPanelHeightChanged = PhotoRetouchingStatusHandler(1, this)
        tabView.onIndexSelected = PhotoRetouchingStatusHandler(0, this)
        tabView.toggleListener = PetRetouchToggle(0, this)
        // Opening a panel and closing one run different actions.
        tabView.visibilityCallback = { panelOpen ->
            if (panelOpen) RetouchFilterAction(7, this).invoke() else RetouchFilterAction(5, this).invoke()
        }
        tabView.listener = { RetouchFilterAction(3, this).invoke() }
        // filter panel: the slider redraws the preview, done confirms the preset
        tabView.seekCallback = PetImageSeekBarHandler(0, this)
        tabView.filterConfirmCallback = ConfirmFilterAction(this)
        // Passes true when no preset filter is set on the view.
        tabView.filterCancelCallback = { petImageView.refreshFilter(petImageView.currentFilter == null) }
        // edit panel: the picked adjustment becomes the one the slider drives
        tabView.onFilterChanged = { filter ->
            petImageView.curAdjustFilter = filter
            petImageView.addFilter(filter)
        }
        tabView.onFilterReset = RetouchFilterAction(2, this)
        tabView.onIntensityChanged = PetImageSeekBarHandler(1, this)
        tabView.adjustConfirmCallback = RetouchFilterAction(0, this)
        tabView.adjustCancelCallback = RetouchFilterAction(1, this)
        // results that go into the photo
        tabView.bitmapCallback = PhotoRetouchingClickHandler(1, this)
        tabView.textBitmapCallback = PhotoRetouchingClickHandler(2, this)
        tabView.blurBitmapCallback = BlurConfirmListener(this)
        tabView.beautyBitmapCallback = { bitmap ->
            petImageView.loadBitmap(bitmap)
            petImageView.adjustEventMap["beauty"] = "有"
        }
        // Confirming stickers runs the same follow-up action (4) as closing the sticker panel,
        // after the bitmap is handled.
        tabView.onBitmapCallback = { bitmap, stickers ->
            StickerConfirmListener(this).invoke(bitmap, stickers)
            RetouchFilterAction(4, this).invoke()
        }
        tabView.stickerCloseCallback = RetouchFilterAction(4, this)
        // Called after every callback above is assigned, so init sees them all.
        tabView.init(this, petImageView)
        // Observed after init, so tab changes reach TabModeObserver from the start.
        tabView.mTabMode.observe(this, TabModeObserver(this))
    }

    /** The view with this id (platform-typed like findViewById: callers may use it directly). */
    fun findCachedViewById(id: Int) = findViewById<View>(id)

    /**
     * A single loading dialog serves every caller; each alias below forwards here.
     */
    fun showLoading(show: Boolean) {
        if (show) showLoadingDialog() else dismissLoadingDialog()
    }

    /** Other names the tab actions use for [showLoading] and [findCachedViewById]. */
    fun setLoading(loading: Boolean) = showLoading(loading)

    fun setFilterApplying(applying: Boolean) = showLoading(applying)

    fun findCachedView(id: Int): View? = findCachedViewById(id)

    fun getCachedView(id: Int): View? = findCachedViewById(id)

    /** Blur rendering in progress (RetouchBlurView's confirm). */
    fun setProcessing(processing: Boolean) = showLoading(processing)

    fun getDefaultStickerId(): Int? = defaultStickerId

    fun setDefaultStickerId(id: Int?) {
        defaultStickerId = id
    }

    /**
     * getOrNull returns null when the adapter has no pages, for example after every page was
     * deleted.
     */
    fun getCurrImageUri(): MediaItem? {
        val pager = findCachedViewById(ViewIds.imageViewPager) as ViewPager
        return imageAdapter.items.getOrNull(pager.currentItem)
    }

    /**
     * The action of the tab just opened (TabModeObserver); it runs once the photo is in the pet image
     * view, at once when it already is.
     */
    fun setTabCallback(callback: (() -> Unit)?) {
        // Stored first so that a load already running picks it up when it finishes.
        tabCallback = callback
        val petImageView = findCachedViewById(ViewIds.petImageView) as PetGPUImageView
        // Runs at once only when the photo is already in the view and no load is running. The
        // field is cleared before the call, so the action can't run twice.
        if (callback != null && petImageView.originBitmap != null && !loadingPetImage) {
            tabCallback = null
            callback()
        }
    }

    /**
     * Moves the current photo from the pager into the pet image view (loading it first when it isn't
     * there yet) and shows that view; the pending tab action runs when the photo is in.
     */
    fun showPetImageTab() {
        val petImageView = findCachedViewById(ViewIds.petImageView) as PetGPUImageView
        // Video players are paused before the pager is hidden.
        imageAdapter.pauseAllPlayers()
        (findCachedViewById(ViewIds.imageViewPager) as ViewPager).visibility = View.GONE
        petImageView.visibility = View.VISIBLE
        findCachedViewById(ViewIds.delete)?.visibility = View.INVISIBLE
        findCachedViewById(ViewIds.index)?.visibility = View.INVISIBLE
        // Nothing more to do when the photo is in or on its way; an in-flight load will run any
        // pending tab action.
        if (petImageView.originBitmap != null || loadingPetImage) return
        // On a video page imagePath is null, so nothing loads and the pending action waits.
        val path = imagePath ?: return
        loadingPetImage = true
        showLoading(true)
        currentEditImage = getCurrImageUri()
        // On success, the flag and dialog are cleared before the image is set. The pending action
        // is taken and cleared before it runs, so an action that sets a new callback is not lost.
        imageLoader.loadUrlWithListener(path, { bitmap ->
            loadingPetImage = false
            showLoading(false)
            petImageView.setImage(bitmap)
            tabCallback?.let {
                tabCallback = null
                it()
            }
        }, {
            // On failure, the pending action is dropped so it can't fire on a later load.
            loadingPetImage = false
            showLoading(false)
            tabCallback = null
            showToastDefault(getString(R.string.photo_not_exists))
        })
    }

    /**
     * Fetches the cat mask of the photo for the blur panel; null when no cat was found.
     */
    fun loadBlurMask(onMask: (Bitmap?) -> Unit) {
        // The dialog is shown here before the job starts on the UI scope.
        showLoading(true)
        uiScope.launch {
            // The job is given the current time and the caller's callback, which gets null when no
            // cat was found.
            BlurMaskJob(this@PhotoRetouchingActivity, System.currentTimeMillis(), onMask).run()
        }
    }

    /**
     * Brings the screen in line with the pager's current page: index, title buttons, and the tab
     * strip only for photos.
     */
    fun initRetouchView() {
        val pager = findCachedViewById(ViewIds.imageViewPager) as ViewPager
        val item = getCurrImageUri()
        // Null for any non-photo page, which also stops showPetImageTab from loading.
        imagePath = if (item?.type == 1) item.path else null
        (findCachedViewById(ViewIds.index) as? TextView)?.text =
                if (imageAdapter.items.isEmpty()) "" else "${pager.currentItem + 1}/${imageAdapter.items.size}"
        findCachedViewById(ViewIds.retouchTabView)?.visibility = if (item?.type == 1) View.VISIBLE else View.INVISIBLE
        // Cleared so that a different page is saved afresh rather than reusing the previous page's
        // saved file.
        cachedPath = null
        isSaved = false
    }

    /**
     * After the current page was deleted: shows whatever page now sits at the position.
     */
    fun refreshCurrentImage() {
        val pager = findCachedViewById(ViewIds.imageViewPager) as ViewPager
        val position = pager.currentItem
        // Setting the same adapter again makes the pager rebuild its pages after the removal.
        pager.adapter = imageAdapter
        // Clamped to the new last index: deleting page 3 of 3 at position 2 leaves 2 pages, so
        // position 1 is shown.
        pager.currentItem = position.coerceAtMost(imageAdapter.items.size - 1)
        initRetouchView()
        imageAdapter.resumeCurrentPlayer()
    }

    override fun onBackPressed() {
        val tabView = findCachedViewById(ViewIds.retouchTabView) as RetouchTabView
        // When a panel is open, back returns to the main strip instead of leaving.
        if (tabView.mTabMode.value != null && tabView.mTabMode.value != RetouchTabView.TabMode.Main) {
            tabView.reset()
            return
        }
        // Beauty options consume the back press when they were open.
        if (tabView.closeBeautyOptions()) return
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        imageAdapter.pauseAllPlayers()
    }

    override fun onResume() {
        super.onResume()
        imageAdapter.resumeCurrentPlayer()
    }

    override fun onDestroy() {
        // Players are released and the shared holder is emptied, so the next start begins with no
        // pages.
        imageAdapter.releasePlayers()
        ImageHolder.images.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PATH = "source_path"
        private const val EXTRA_TYPE = "source_type"
        private const val EXTRA_STICKER_ID = "default_sticker_id"
        private const val EXTRA_FROM_ALBUM = "from_album"

        /** The pages of the screen being opened or shown. */
        object ImageHolder {
            val images = ArrayList<MediaItem>()
        }

        /**
         * Opens the screen on source. media: all pages (the source among them), default just the
         * source; stickerId: a sticker to put on the photo when the sticker panel opens; fromAlbum:
         * opened from the album; requestCode: started for a result when given.
         */
        @JvmStatic
        fun start(activity: Activity, source: Source, media: List<MediaItem>?, stickerId: Int?,
                  fromAlbum: Boolean?, requestCode: Int?) {
            // The holder is filled before the intent is sent, because the new activity's onCreate
            // copies it.
            ImageHolder.images.clear()
            // Without media, the source becomes the only page.
            ImageHolder.images.addAll(media ?: listOf(MediaItem(source.type, source.path)))
            val intent = Intent(activity, PhotoRetouchingActivity::class.java)
            intent.putExtra(EXTRA_PATH, source.path)
            intent.putExtra(EXTRA_TYPE, source.type)
            // The extra is written only for a non-null id; onCreate reads its absence as -1.
            stickerId?.let { intent.putExtra(EXTRA_STICKER_ID, it) }
            // A null fromAlbum is sent as false.
            intent.putExtra(EXTRA_FROM_ALBUM, fromAlbum == true)
            if (requestCode != null) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
        }

        @JvmStatic
        fun getCurShowImage(activity: PhotoRetouchingActivity): MediaItem? = activity.getCurrImageUri()

        @JvmStatic
        fun getImageAdapter(activity: PhotoRetouchingActivity): ImagePageAdapter = activity.imageAdapter

        @JvmStatic
        fun presenterFor(activity: PhotoRetouchingActivity): RetouchViewModel = activity.mViewModel

        /** Saves a rendered bitmap to a path (RetouchViewModel.saveBitmap). */
        class Saver(private val activity: PhotoRetouchingActivity) {
            fun save(bitmap: Bitmap, path: String) = activity.mViewModel.saveBitmap(bitmap, path)
        }

        @JvmStatic
        fun saverFor(activity: PhotoRetouchingActivity): Saver = Saver(activity)

        /**
         * Renders the edited photo (with the watermark when on) and saves it; the deferred gets its
         * path, or null when saving failed.
         */
        @JvmStatic
        fun saveImageAsync(activity: PhotoRetouchingActivity): Deferred<String?> {
            val result = CompletableDeferred<String?>()
            val job = ApplyFilterAndReport(activity, activity.scope)
            // The path is delivered only while the activity is active. CompletableDeferred keeps
            // the first path and ignores later ones.
            job.saveCallback.observe(activity) { path -> result.complete(path) }
            job.invoke()
            return result
        }

        /**
         * The main compare button: shown (and usable) when show is true and the photo was changed,
         * hidden otherwise.
         */
        @JvmStatic
        fun updateCompareState(activity: PhotoRetouchingActivity, show: Boolean) {
            val compare = activity.findCachedViewById(ViewIds.retouchCompare) as RetouchCompareView
            val petImageView = activity.findCachedViewById(ViewIds.petImageView) as PetGPUImageView
            // Shown only when asked for and when the photo was actually changed.
            if (show && petImageView.imageModifyStatus.value == true) {
                compare.visibility = View.VISIBLE
                compare.show()
            } else {
                compare.visibility = View.GONE
                // Hiding also turns off the original view, so the edited image is what stays on
                // screen.
                petImageView.showOriginal(false)
            }
            Logger.logInfo("[compare] show $show")
        }
    }
}
