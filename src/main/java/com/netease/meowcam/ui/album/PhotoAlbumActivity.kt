/*
 * Runs the local album screen for browsing, batch delete or upload, and picking media for a
 * caller. onCreate turns the launch extras into sourceType, mode, maxSelectCount and petIds,
 * builds the grid and folder adapters, wires the title bar, and asks StoragePermissionHelper to
 * load media. Loaded PhotoData comes back through mediaData to loadAlbum, which rebuilds allPhotos
 * and folders; selectFolder and showFolder then fill the grid. mode, batchMode and uploadMode
 * together decide which buttons updateTitleBar shows, and the adapter's selectedPhotos decides
 * what onSelectDone, startUpload and onActivityResult do. All coroutines run in uiScope, which
 * onDestroy cancels after unbinding the bokeh service.
 */
package com.netease.meowcam.ui.album

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.ui.AlbumRefreshCoroutine
import app.album.ui.AlbumDataLoader
import app.album.ui.AutoReorganizeDialog
import app.album.ui.ExitAlbumAction
import app.album.ui.FolderAdapter
import app.album.ui.PhotoAlbumAdapter
import app.album.ui.ReloadActivityAction
import app.album.ui.ScanAlbumAction
import app.album.ui.ShowDayGuideHelper
import app.album.ui.StoragePermissionHelper
import app.album.ui.TriangleAnchorRunnable
import app.album.ui.runUseGuide
import app.album.ui.fadeInReorganizeView
import app.album.ui.fadeOutView
import app.base.BaseActivity
import app.database.model.PreviewPhoto
import app.dialog.TwoBtnDialog
import app.init.ViewIds
import app.log.getPreference
import app.log.putPreference
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.ui.common.CropAvatarActivity
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity
import com.netease.meowcam.ui.dorlevik.UploadPhotoActivity
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity
import com.netease.meowcam.ui.main.BokehService
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.netease.meowcam.ui.topic.post.PostIssueActivity.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The local album: the device's photos and videos grouped into folders ("all media", the
 * "Pictures" album of cat photos, "all videos", then each folder), shown in a 3-column grid.
 *
 * Opened in one of these ways (extras "target", "type", "max_select_count", "pet_ids"):
 * - browse (no target): a tap opens the photo or video for retouching; "选择" enters batch mode to
 *   delete photos or upload them to cat time;
 * - "select_photos": pick photos; with pet ids they are uploaded to those pets' cat time, else
 *   they go back to the caller under "select_photos";
 * - "crop_avatar": pick one photo, crop it round and give the cropped file back;
 * - "issue_media": pick photos/videos for a post ("selected_photos" marks the current ones).
 */
class PhotoAlbumActivity : BaseActivity() {

    /**
     * One photo or video of the album.
     * @param folderName the folder it is listed under (a camera or detected cat photo is also
     * listed under the Pictures album)
     * @param dateTaken date modified, seconds
     * @param mediaType 0 photo, 1 GIF, 3 video
     * @param duration video length in ms, 0 when not known yet
     * @param isCaptureItem a detected cat photo
     */
    data class PhotoItem(
        val id: Long,
        val path: String,
        val folderName: String,
        val dateTaken: Long,
        val mediaType: Int = 0,
        var duration: Long = 0L,
        val isCaptureItem: Boolean = false
    ) : Serializable {

        /**
         * Lets callers that hold the duration as an Int build an item; the value is only widened,
         * so 15000 becomes 15000L.
         */
        constructor(id: Long, path: String, folderName: String, dateTaken: Long, mediaType: Int, duration: Int) :
            this(id, path, folderName, dateTaken, mediaType, duration.toLong())

        /**
         * Declared in the body, so equals, hashCode and copy ignore it: two items that differ only
         * in selection compare equal, and a copy starts unselected.
         */
        var isSelected: Boolean = false

        /**
         * Kept out of the "all" folders (not used by this album version: always false).
         */
        var excluded: Boolean = false

        // Other names the helpers use for the same fields.
        val fileName: String
            get() = folderName
        val dateModified: Long
            get() = dateTaken
        val time: Long
            get() = dateTaken
        val albumName: Long
            get() = dateTaken
        val type: Int
            get() = mediaType
    }

    /**
     * One folder of the folder list.
     * @param coverPath the newest item's path, or "" for an empty folder
     * @param folderPath the folder's path, or "/" + name for the "all" folders
     * @param isCurrent the folder opened by default (Pictures)
     */
    data class FolderInfo(
        val coverPath: String,
        val folderPath: String,
        val count: Int,
        var isCurrent: Boolean
    ) {
        /**
         * Computed aliases with no backing field, so they always match folderPath and count.
         */
        val path: String
            get() = folderPath
        val photoCount: Int
            get() = count
    }

    /**
     * What [AlbumRefreshCoroutine] refreshes: the folder to show, and whether the grid adapter
     * still has to be attached.
     */
    class AlbumTitleUpdater(
        val activity: PhotoAlbumActivity,
        val folder: FolderInfo,
        val showAdapter: Boolean
    )

    /**
     * Set in onCreate before anything reads them; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ShowDayGuideHelper
    lateinit var albumAdapter: PhotoAlbumAdapter
    lateinit var folderAdapter: FolderAdapter

    val photoAdapter: PhotoAlbumAdapter
        get() = albumAdapter

    /**
     * Every item loaded, including the copies listed under Pictures.
     */
    val allPhotos = ArrayList<PhotoItem>()
    val photoItems: ArrayList<PhotoItem>
        get() = allPhotos
    /**
     * Emptied and refilled on every loadAlbum; selectFolder marks the current one by identity, not
     * equality.
     */
    val folders = ArrayList<FolderInfo>()
    /**
     * Null until showFolder runs, and refreshAlbum does nothing while it is null.
     */
    var selectedFolder: FolderInfo? = null

    /**
     * The "target" extra: "", "select_photos", "crop_avatar" or "issue_media".
     */
    var sourceType: String = ""
    val target: String
        get() = sourceType

    /**
     * 0 browse, 1 select.
     */
    var mode = 0

    /**
     * 0 until the user starts choosing photos to upload to cat time.
     */
    var uploadMode = 0
    /**
     * Starts at 9; onCreate replaces it from max_select_count, then max_count, then 1 for
     * crop_avatar or 9 otherwise.
     */
    private var maxSelectCount = 9
    /**
     * When non-null, picked photos are uploaded instead of returned: onSelectDone, the camera
     * result and showUploadGuide all branch on it.
     */
    private var petIds: ArrayList<String>? = null
    /**
     * True while browse mode temporarily turns on multi-select for delete or upload. It changes
     * the title bar and back handling but leaves mode unchanged.
     */
    private var batchMode = false

    /**
     * Set by bokehConnection; null before the service connects and after it disconnects.
     */
    var bokehBinder: BokehService.BokehBinder? = null

    /**
     * A SupervisorJob, so one failing child coroutine does not cancel its siblings; cancelling it
     * in onDestroy ends all uiScope work.
     */
    private val albumJob = SupervisorJob()
    val uiScope = CoroutineScope(Dispatchers.Main + albumJob)
    /**
     * MediaLoadTask posts the loaded media here; the observer registered in onCreate carries it on
     * to the album.
     */
    private val mediaData = MutableLiveData<ShowDayGuideHelper.PhotoData>()
    /**
     * Starts as an idle Job so getAutoReorganizer always has something to return;
     * maybeOfferReorganize replaces it with the offer coroutine.
     */
    private var reorganizeOffer: Job = Job()
    /**
     * Limits the offer to once per activity instance, even though loadAlbum runs again on every
     * reload.
     */
    private var offerShown = false
    private val viewCache = SparseArray<View>()
    /**
     * Set when storage permission is refused, so onResume can tell that the user may have granted
     * it in settings.
     */
    private var permissionAsked = false

    /**
     * Read from preferences on every access, so a putPreference elsewhere is seen at once; it
     * defaults to false.
     */
    val autoReorganizeEnabled: Boolean
        get() = getPreference(this, "photo_auto_reorganize_enable", false)

    private val bokehConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A safe cast: a binder of another type leaves bokehBinder null instead of throwing.
            bokehBinder = service as? BokehService.BokehBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bokehBinder = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_album)
        // The post editor names the extras "source_type" and "max_count".
        sourceType = intent.getStringExtra("target") ?: intent.getStringExtra("source_type") ?: ""
        // mode defaults to 1 (select) whenever a target is given and to 0 (browse) otherwise; an
        // explicit type extra overrides this.
        mode = intent.getIntExtra("type", if (sourceType.isEmpty()) 0 else 1)
        // A fallback chain: crop_avatar with neither extra gives 1, a post editor passing only
        // max_count=4 gives 4, and plain browsing gives 9.
        maxSelectCount = intent.getIntExtra("max_select_count",
            intent.getIntExtra("max_count", if (sourceType == "crop_avatar") 1 else 9))
        petIds = intent.getStringArrayListExtra("pet_ids")
        // ViewModelProvider scopes the helper to this activity, so a recreated activity gets the
        // same instance back.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ShowDayGuideHelper::class.java)

        // The camera header appears only when picking (mode 1) and not for post media. A long
        // press starts batch mode only during plain browsing.
        albumAdapter = PhotoAlbumAdapter(
            uiScope,
            imageLoader,
            onItemClickListener = { item, list, _ -> openItem(item, list) },
            onItemPhotoSelectListener = { tips, _, disable, _ -> onSelectionChanged(tips, disable) },
            onItemVideoSelectListener = { item -> uploadVideo(item) },
            onImageLongPressListener = { if (mode == 0 && !batchMode) enterBatchMode(true) },
            onShowUploadGuideListener = { x, y -> showUploadGuide(x, y) },
            showCameraHeader = mode == 1 && sourceType != "issue_media",
            onCameraClickListener = UploadGuideAction(4, this)
        )
        // When the adapter reports its selection cleared, the counters are refreshed as well, so
        // the buttons' enabled state matches the empty selection.
        albumAdapter.selectionListener = object : PhotoAlbumAdapter.SelectionListener {
            override fun onSelectionCleared() {
                albumAdapter.clearSelection()
                updateSelectState()
            }
        }
        // Select-mode launches start selecting at once with the caller's limit; browse mode turns
        // selection on only through enterBatchMode.
        if (mode == 1) {
            albumAdapter.setSelectMode(true, sourceType, maxSelectCount)
        }
        val albumList = findViewById<RecyclerView>(ViewIds.albumList)
        albumList.layoutManager = GridLayoutManager(this, 3)
        albumList.adapter = albumAdapter

        // Tapping a folder closes the list before switching, so the grid it fills is visible.
        folderAdapter = FolderAdapter(imageLoader, { folder ->
            toggleFolderList(false)
            selectFolder(folder)
        }, {
            // Keeps the path after its first separator: "/Pictures" gives "Pictures" and
            // "DCIM/Camera" gives "Camera". A path with no separator gives indexOf -1 and is kept
            // whole; with no selected folder the title is empty.
            findViewById<TextView>(ViewIds.albumTitleContent).text =
                folderAdapter.selectedFolder?.let { it.folderPath.substring(it.folderPath.indexOf(java.io.File.separator) + 1) } ?: ""
        })
        findViewById<RecyclerView>(ViewIds.folderList).apply {
            layoutManager = LinearLayoutManager(this@PhotoAlbumActivity)
            adapter = folderAdapter
        }

        // Runs after the adapters exist, because updateTitleBar ends in updateSelectState, which
        // reads albumAdapter.
        setupTitleBar()
        setupUseGuideBar()
        findViewById<View>(ViewIds.albumDelete).setClickListenerWithDefaults(action = AlbumClickListener(7, this))
        findViewById<View>(ViewIds.albumUpload).setClickListenerWithDefaults(action = AlbumClickListener(9, this))
        findViewById<View>(ViewIds.albumPreview).setClickListenerWithDefaults(action = { previewSelected() })
        findViewById<View>(ViewIds.uploadGuide).setClickListenerWithDefaults(action = { UploadGuideAction(3, this@PhotoAlbumActivity).invoke() })
        findViewById<View>(ViewIds.menu).setClickListenerWithDefaults(action = AlbumClickListener(3, this))

        // Observed with the activity as lifecycle owner, so data is delivered only while it is
        // started and never after destroy.
        mediaData.observe(this, AlbumDataObserver(this))
        // A value already there is from an earlier run; only later ones are news.
        var skipStale = PhotoReorganizeService.finished.value != null
        // Each later value is a reorganize count. A positive count shows a toast, and any value,
        // zero included, reloads the media.
        PhotoReorganizeService.finished.observe(this) { count ->
            if (skipStale) {
                skipStale = false
                return@observe
            }
            if ((count ?: 0) > 0) {
                showToastDefault("已整理${count}张猫咪照片到Pictures")
            }
            initPhotoData()
        }
        // Bound here and unbound in onDestroy, where a failed unbind is caught.
        BokehService.bind(this, bokehConnection)
        // Media loading waits on the storage permission; a refusal ends in
        // onRequestPermissionsResult's dialog.
        StoragePermissionHelper.loadPhotosWithPermission(this)
    }

    private fun setupTitleBar() {
        findViewById<View>(ViewIds.back).setClickListenerWithDefaults(action = AlbumClickListener(0, this))
        findViewById<View>(ViewIds.cancel).setClickListenerWithDefaults(action = { exitSelection() })
        findViewById<View>(ViewIds.albumTitle).setClickListenerWithDefaults(action = {
            toggleFolderList(findViewById<View>(ViewIds.folderList).visibility != View.VISIBLE)
        })
        // Returns true so the long press is consumed and no click follows it.
        findViewById<View>(ViewIds.albumTitleContent).setOnLongClickListener {
            AlbumClickListener(4, this).invoke(it)
            true
        }
        findViewById<View>(ViewIds.setting).setClickListenerWithDefaults(action = AlbumClickListener(2, this))
        findViewById<View>(ViewIds.select).setClickListenerWithDefaults(action = AlbumClickListener(6, this))
        findViewById<View>(ViewIds.actionUpload).setClickListenerWithDefaults(action = AlbumClickListener(1, this))
        findViewById<View>(ViewIds.done).setClickListenerWithDefaults(action = { onSelectDone() })
        // Called last, so the buttons match the launch mode before the first frame.
        updateTitleBar()
    }

    private fun setupUseGuideBar() {
        val bar = findViewById<UseGuideBar>(ViewIds.miaotimeUseGuideBar)
        bar.mAttachView = findViewById(ViewIds.actionUpload)
        bar.mBottomView = findViewById(ViewIds.albumList)
        bar.mUploadBtnCallback = UploadGuideAction(1, this)
        bar.mCancelBtnCallback = UploadGuideAction(2, this)
        // Both guide buttons run their callback first and then hide the guide, with a different
        // flag for upload and for close.
        bar.findCachedView<View>(ViewIds.upload)?.setClickListenerWithDefaults(action = {
            bar.mUploadBtnCallback()
            bar.hideGuideView(false)
        })
        bar.findCachedView<View>(ViewIds.close)?.setClickListenerWithDefaults(action = {
            bar.mCancelBtnCallback()
            bar.hideGuideView(true)
        })
    }

    /**
     * Shows the buttons of the current state: browse, batch/select, or upload selection.
     */
    private fun updateTitleBar() {
        // For example, plain browsing shows back, select, upload and setting. Batch mode swaps
        // back for cancel and shows the bottom bar, and select mode adds done.
        val selecting = mode == 1 || batchMode
        val browseOnly = sourceType.isEmpty()
        findViewById<View>(ViewIds.back).visibility = if (batchMode) View.GONE else View.VISIBLE
        findViewById<View>(ViewIds.cancel).visibility = if (batchMode) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.select).visibility = if (browseOnly && !batchMode) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.actionUpload).visibility = if (browseOnly && !batchMode) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.setting).visibility = if (browseOnly && !batchMode) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.done).visibility = if (mode == 1) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.bottomBar).visibility = if (batchMode) View.VISIBLE else View.GONE
        // The delete button is hidden while uploadMode is set, so a selection made for uploading
        // offers only upload.
        findViewById<View>(ViewIds.albumDelete).visibility = if (uploadMode == 0) View.VISIBLE else View.GONE
        // The upload guide can only show during a selection; it is hidden whenever neither select
        // nor batch mode is on.
        if (!selecting) {
            findViewById<View>(ViewIds.uploadGuide).visibility = View.GONE
        }
        updateSelectState()
    }

    /**
     * Every counter follows the size of selectedPhotos. With 3 selected, done reads "完成(3)" and is
     * enabled. With 0, done, upload, delete and preview are disabled and done is dimmed to half
     * alpha.
     */
    private fun updateSelectState() {
        val count = albumAdapter.selectedPhotos.size
        findViewById<TextView>(ViewIds.done).apply {
            text = if (count > 0) "完成($count)" else "完成"
            isEnabled = count > 0
            alpha = if (count > 0) 1f else 0.5f
        }
        findViewById<TextView>(ViewIds.albumUpload).apply {
            text = if (count > 0) "上传到喵时光($count)" else "上传到喵时光"
            isEnabled = count > 0
        }
        findViewById<TextView>(ViewIds.albumDelete).apply {
            text = if (count > 0) "删除($count)" else "删除"
            isEnabled = count > 0
        }
        findViewById<View>(ViewIds.albumPreview).isEnabled = count > 0
    }

    /**
     * "预览": the selected photos full screen; its "确定" uploads them to cat time.
     */
    private fun previewSelected() {
        // Previews the selection in reverse list order; a GIF (mediaType 1) maps to preview type 2
        // and everything else to 1. With nothing selected, nothing opens.
        val photos = ArrayList(albumAdapter.selectedPhotos.reversed().map { PreviewPhoto(it.path, if (it.mediaType == 1) 2 else 1) })
        if (photos.isNotEmpty()) {
            PhotoPreviewActivity.startLocal(this, photos, 0, REQUEST_PREVIEW)
        }
    }

    /**
     * Caches view lookups (the reorganize handlers look the bar up by id).
     */
    fun findCachedViewById(id: Int): View? {
        // Only found views are cached, so an id that is missing now is looked up again on the next
        // call.
        viewCache.get(id)?.let { return it }
        val view = findViewById<View>(id)
        if (view != null) {
            viewCache.put(id, view)
        }
        return view
    }

    /**
     * Loads the device's media (after the storage permission is granted).
     */
    fun initPhotoData() {
        findViewById<View>(ViewIds.loading).visibility = View.VISIBLE
        // Videos are left out for avatar cropping and single picks. startForResult (select, max 1)
        // loads photos only, while a post editor with a limit of 9 loads both.
        val withVideos = sourceType != "crop_avatar" && !(mode == 1 && maxSelectCount == 1)
        // Runs in uiScope, so destroying the activity cancels a load in progress; the loading view
        // stays visible until the data arrives.
        uiScope.launch {
            app.album.ui.MediaLoadTask(mediaData, viewModel, withVideos).run(this)
        }
    }

    /**
     * Groups loaded media into folders and opens the folder to show.
     */
    suspend fun loadAlbum(data: ShowDayGuideHelper.PhotoData) {
        // Emptied first so a reload replaces the lists rather than appending duplicates.
        allPhotos.clear()
        folders.clear()
        AlbumDataLoader(AlbumDataObserver(this), data).invoke()
        maybeOfferReorganize(data)
        // Only a pet-upload pick runs the use guide, and it runs on the IO dispatcher.
        if (mode == 1 && sourceType == "select_photos" && petIds != null) {
            uiScope.launch(Dispatchers.IO) { runUseGuide() }
        }
    }

    /**
     * Refills the grid from the selected folder.
     */
    suspend fun refreshAlbum() {
        val folder = selectedFolder ?: return
        val list = findViewById<RecyclerView>(ViewIds.albumList)
        // showAdapter is true only while the grid holds some other adapter, which is an identity
        // check; it is false once albumAdapter is attached.
        AlbumRefreshCoroutine(AlbumTitleUpdater(this, folder, list.adapter !== albumAdapter)).refresh(uiScope)
        // Runs after the refresh so the empty view and counters reflect the new folder's contents.
        updateEmptyState()
    }

    fun selectFolder(folder: FolderInfo) {
        // Identity comparison, so exactly the passed instance becomes current even if another
        // folder holds equal data.
        folders.forEach { it.isCurrent = it === folder }
        folderAdapter.selectedFolder = folder
        // indexOf uses equals, which includes isCurrent, so it finds the first folder with the
        // same data. A folder that is not in folderData gives -1, which coerceAtLeast turns into
        // the first row.
        folderAdapter.selectedPosition = folderAdapter.folderData.indexOf(folder).coerceAtLeast(0)
        folderAdapter.notifyDataSetChanged()
        showFolder(folder)
    }

    fun showFolder(folder: FolderInfo) {
        selectedFolder = folder
        // Fully qualified, so this names this package's four-argument AlbumTitleUpdater, not the
        // nested class of the same name.
        com.netease.meowcam.ui.album.AlbumTitleUpdater(this, folder, true, true).invoke()
    }

    private fun toggleFolderList(show: Boolean) {
        findViewById<View>(ViewIds.folderList).visibility = if (show) View.VISIBLE else View.GONE
        // The arrow rotates to 270 degrees while the list is open and back to 90 when it closes.
        findViewById<View>(ViewIds.folderArrow).rotation = if (show) 270f else 90f
    }

    fun updateEmptyState() {
        // The empty view shows only when the grid has no items and no load is running, so it does
        // not flash during a load.
        findViewById<View>(ViewIds.folderEmpty).visibility =
            if (albumAdapter.photoData.isEmpty() && findViewById<View>(ViewIds.loading).visibility != View.VISIBLE) View.VISIBLE else View.GONE
        updateSelectState()
    }

    /**
     * After a batch delete: leaves batch mode and reloads.
     */
    fun updateAfterClear() {
        // Redraws the grid first, then leaves batch mode, which also clears the selection and
        // uploadMode.
        albumAdapter.notifyDataSetChanged()
        if (batchMode) {
            enterBatchMode(false)
        }
        updateEmptyState()
    }

    fun enterBatchMode(enter: Boolean) {
        batchMode = enter
        // Leaving batch mode resets the upload choice and the selection, so the next batch starts
        // from nothing.
        if (!enter) {
            uploadMode = 0
            albumAdapter.clearSelection()
        }
        // Entering uses select_photos with a limit of 99. Leaving restores the launch settings,
        // and selection stays on only for mode 1: plain browsing ends with setSelectMode(false,
        // "", 9).
        albumAdapter.setSelectMode(enter || mode == 1, if (enter) "select_photos" else sourceType, if (enter) 99 else maxSelectCount)
        updateTitleBar()
    }

    private fun exitSelection() {
        // Cancel first leaves batch mode; only outside batch mode does it close the screen.
        if (batchMode) {
            enterBatchMode(false)
        } else {
            finish()
        }
    }

    private fun onSelectionChanged(tips: String?, disable: Boolean) {
        // An adapter tip takes precedence over the photo-and-video message; either way the
        // counters refresh.
        if (tips != null) {
            showToastDefault(tips)
        } else if (disable) {
            showToastDefault("不能同时选择照片和视频")
        }
        updateSelectState()
        // A single pick completes on the first selection without waiting for the done button; for
        // crop_avatar this goes straight to cropping.
        if (mode == 1 && maxSelectCount == 1 && albumAdapter.selectedPhotos.size == 1) {
            onSelectDone()
        }
    }

    private fun selectedPaths(): ArrayList<String> =
        ArrayList(albumAdapter.selectedPhotos.map { it.path })

    /**
     * "完成" of select mode.
     */
    private fun onSelectDone() {
        val paths = selectedPaths()
        // An empty selection does nothing; the done button is disabled in that state anyway.
        if (paths.isEmpty()) {
            return
        }
        when {
            // Order matters: crop_avatar is tested before petIds, so an avatar pick never uploads,
            // and a pet upload wins over issue_media.
            sourceType == "crop_avatar" -> {
                val intent = Intent(this, CropAvatarActivity::class.java)
                intent.putExtra("image_file_url", paths[0])
                startActivityForResult(intent, REQUEST_CROP)
            }
            petIds != null -> startUpload()
            sourceType == "issue_media" -> finishWithMedia(ArrayList(albumAdapter.selectedPhotos))
            else -> finishWithPaths(paths)
        }
    }

    /**
     * The post editor's pick: photos, or a single video, as its media items.
     */
    private fun finishWithMedia(items: List<PhotoItem>) {
        // Items are reversed, then mapped: a video (mediaType 3) becomes video/mp4 with kind 1 and
        // its duration, a GIF becomes image/gif, and anything else image/jpeg, the photos with
        // kind 0 and duration 0.
        val media = ArrayList(items.reversed().map {
            if (it.mediaType == 3) {
                VideoItem(it.path, "video/mp4", 1, it.duration, it.folderName)
            } else {
                VideoItem(it.path, if (it.mediaType == 1) "image/gif" else "image/jpeg", 0, 0, it.folderName)
            }
        })
        setResult(Activity.RESULT_OK, Intent().putExtra("selected_photos", media))
        finish()
    }

    private fun finishWithPaths(paths: ArrayList<String>) {
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("select_photos", paths))
        finish()
    }

    /**
     * A tap outside select mode: photos and videos open in the retouch screen.
     */
    private fun openItem(item: PhotoItem, list: List<PhotoItem>) {
        // The retouch screen receives every item of the current folder, with videos as type 3 and
        // all other media as 1, and opens at the tapped item.
        val media = albumAdapter.photoData.map {
            PhotoRetouchingActivity.MediaItem(if (it.mediaType == 3) 3 else 1, it.path)
        }
        PhotoRetouchingActivity.start(
            this, PhotoRetouchingActivity.Source(item.path, if (item.mediaType == 3) 3 else 1),
            media, null, true, null
        )
    }

    private fun uploadVideo(item: PhotoItem) {
        // For a post, a tapped video becomes the entire pick and the screen closes.
        if (sourceType == "issue_media") {
            finishWithMedia(listOf(item))
            return
        }
        // Without pets the upload screen gets an empty id list.
        UploadVideoActivity.start(this, item.path, petIds ?: arrayListOf())
    }

    /**
     * Uploads the selected photos to cat time (the given pets, or those picked on the next page).
     */
    fun startUpload() {
        val paths = selectedPaths()
        // The checks run in order: a selection, then a signed-in user with pets, then the video
        // rule, and only then the photo upload.
        if (paths.isEmpty()) {
            showToastDefault("请先选择照片")
            return
        }
        val loginInfo = Session.loginInfo
        if (loginInfo == null || !loginInfo.hasPets) {
            val guideIntent = Intent(this, DorleVikGuideActivity::class.java)
            guideIntent.putExtra("target", "finish_after_login")
            // Sends the user to the guide under request 1007; onActivityResult's 1007 branch
            // resumes the upload selection once the user has pets.
            startActivityForResult(guideIntent, 1007)
            return
        }
        // One video alone goes to the video upload. A video mixed with photos only shows a toast,
        // and nothing is uploaded.
        val videos = albumAdapter.selectedPhotos.filter { it.mediaType == 3 }
        if (videos.isNotEmpty()) {
            // A video goes up on its own, through the video upload screen.
            if (albumAdapter.selectedPhotos.size == 1) {
                uploadVideo(videos[0])
            } else {
                showToastDefault("视频需要单独上传哦")
            }
            return
        }
        // A successful upload returns under REQUEST_UPLOAD, which closes the album with RESULT_OK.
        UploadPhotoActivity.start(this, paths, petIds ?: arrayListOf(), REQUEST_UPLOAD)
    }

    /**
     * The album's "upload to cat time": needs a signed-in user with a cat, else the guide.
     */
    fun startDorleVikList() {
        val loginInfo = Session.loginInfo
        // Same login and pets check as startUpload, but here it opens the upload selection instead
        // of uploading.
        if (loginInfo != null && loginInfo.hasPets) {
            onRightTopUploadActionClick()
        } else {
            val guideIntent = Intent(this, DorleVikGuideActivity::class.java)
            guideIntent.putExtra("target", "finish_after_login")
            startActivityForResult(guideIntent, 1007)
        }
    }

    /**
     * Starts choosing photos to upload.
     */
    fun onRightTopUploadActionClick() {
        // Set before enterBatchMode so the title bar it redraws already hides delete.
        uploadMode = 1
        enterBatchMode(true)
        showToastDefault("选择要上传到喵时光的照片")
    }

    fun showSettingsMenu() {
        val menu = findViewById<View>(ViewIds.menu)
        // The switch is synced from preferences before the menu opens, and the red dot clears once
        // the menu has been opened.
        findViewById<Switch>(ViewIds.reorganizeSwitch).isChecked = autoReorganizeEnabled
        findViewById<View>(ViewIds.settingRedPoint).visibility = View.GONE
        menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    /**
     * The auto reorganize switch of the settings menu.
     */
    fun toggleSettingsLayout() {
        findViewById<View>(ViewIds.menu).visibility = View.GONE
        // Turning the feature off takes effect at once; turning it on goes through the dialog's
        // two actions.
        if (autoReorganizeEnabled) {
            putPreference(this, "photo_auto_reorganize_enable", false)
            showToastDefault("已关闭自动整理")
        } else {
            AutoReorganizeDialog(
                this,
                unnamed.PhotoAlbumAutoReorganizeAction(0, this),
                unnamed.PhotoAlbumAutoReorganizeAction(1, this)
            ).show()
        }
    }

    /**
     * Offers auto reorganize in the bar, on at most three days, while it is off.
     */
    private fun maybeOfferReorganize(data: ShowDayGuideHelper.PhotoData) {
        // No offer when the feature is already on, when the album was opened with a target, after
        // three shown days, or when there are no local photos.
        if (autoReorganizeEnabled || sourceType.isNotEmpty() || viewModel.getShowCount() >= 3 || data.localPhotos.isEmpty()) {
            return
        }
        if (offerShown) {
            return
        }
        offerShown = true
        // Stored so getAutoReorganizer can cancel it, and cancelled with albumJob on destroy.
        reorganizeOffer = uiScope.launch {
            // The half-second delay lets the grid appear before the bar.
            delay(500L)
            // The layout must hold an AutoReorganizeBar under this id; the unchecked cast throws
            // for any other view or a missing one.
            val bar = findCachedViewById(ViewIds.photoReorganizeBar) as AutoReorganizeBar
            bar.mUIScope = uiScope
            bar.mImageLoader = imageLoader
            // Starts fully transparent so fadeInReorganizeView can bring it in.
            bar.alpha = 0f
            bar.show(AutoReorganizeCollectAction(bar, this@PhotoAlbumActivity)) {
                bar.dismiss()
            }
            fadeInReorganizeView(bar)
            // Recorded only after the bar is shown, so an offer cancelled during the delay does
            // not count toward the three days.
            viewModel.updateShowDay()
        }
    }

    fun setSpLastOpenBubbleTime() {
        // Stores the current time in epoch milliseconds.
        putPreference(this, "album_bubble_last_open_time", System.currentTimeMillis())
    }

    /**
     * Points the upload guide at the first photo's select button, once.
     */
    private fun showUploadGuide(x: Int, y: Int) {
        // Shown at most once per install and only for pet-upload picks. The flag is written before
        // the guide is posted, so it never repeats, even if the guide does not appear.
        if (petIds == null || getPreference(this, "album_upload_guide_shown", false)) {
            return
        }
        putPreference(this, "album_upload_guide_shown", true)
        val guide = findViewById<View>(ViewIds.uploadGuide)
        // Queued on the view so the anchor is placed after the current layout pass, with the first
        // photo's coordinates.
        guide.post(TriangleAnchorRunnable(guide, this, x, y))
    }

    fun hideTriangleAnchor() {
        val guide = findViewById<View>(ViewIds.uploadGuide)
        // Fades only a visible guide, so repeated calls do nothing.
        if (guide.visibility == View.VISIBLE) {
            uiScope.launch { fadeOutView(guide) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request 3 is handled here; other codes are left to the base class.
        if (requestCode != 3) {
            return
        }
        // An empty result, as from a cancelled request, counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            ScanAlbumAction(this).invoke()
        } else {
            // Lets onResume reload once the user returns from settings with the permission
            // granted.
            permissionAsked = true
            TwoBtnDialog.showDialog(
                this, "提示", "需要存储权限才能查看相册", "去设置",
                onConfirm = { ExitAlbumAction(this).invoke() },
                cancelText = "取消", onCancel = { finish() }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the app settings with the permission now granted.
        if (permissionAsked && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Cleared so the reload happens once, not on every resume.
            permissionAsked = false
            ReloadActivityAction(this).invoke()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result is ignored, so a cancelled crop, camera or preview leaves the album
        // open as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CROP -> {
                // A result without a cropped path is ignored.
                val cropped = data?.getStringExtra("image_file_url") ?: return
                finishWithPaths(arrayListOf(cropped))
            }
            REQUEST_CAMERA -> {
                // The camera photo follows the launch purpose: upload for pets, crop for an
                // avatar, otherwise return the path. A pet pick by a user without pets does
                // nothing.
                val path = data?.getStringExtra("path") ?: return
                if (petIds != null) {
                    val loginInfo = Session.loginInfo
                    if (loginInfo != null && loginInfo.hasPets) {
                        UploadPhotoActivity.start(this, arrayListOf(path), petIds ?: arrayListOf(), REQUEST_UPLOAD)
                    }
                } else if (sourceType == "crop_avatar") {
                    val intent = Intent(this, CropAvatarActivity::class.java)
                    intent.putExtra("image_file_url", path)
                    startActivityForResult(intent, REQUEST_CROP)
                } else {
                    finishWithPaths(arrayListOf(path))
                }
            }
            1007 -> {
                // Back from the login guide; the upload selection resumes only if the user now has
                // pets.
                val loginInfo = Session.loginInfo
                if (loginInfo != null && loginInfo.hasPets) {
                    onRightTopUploadActionClick()
                }
            }
            REQUEST_PREVIEW -> {
                // Photos removed in the preview are no longer selected.
                @Suppress("UNCHECKED_CAST")
                val photos = data?.getSerializableExtra("photos") as? ArrayList<PreviewPhoto> ?: return
                albumAdapter.filterSelected(photos.map { it.path })
                updateSelectState()
                // Confirming in the preview uploads at once; startUpload checks the filtered
                // selection and the login again.
                if (data?.getBooleanExtra("is_confirm", false) == true) {
                    startUpload()
                }
            }
            REQUEST_UPLOAD -> {
                // Uploaded: back to where the album was opened from.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun isBackIntercepted(): Boolean {
        // Back closes the folder list first, then the menu, then batch mode; false lets
        // BaseActivity handle it normally.
        if (findViewById<View>(ViewIds.folderList).visibility == View.VISIBLE) {
            toggleFolderList(false)
            return true
        }
        if (findViewById<View>(ViewIds.menu).visibility == View.VISIBLE) {
            findViewById<View>(ViewIds.menu).visibility = View.GONE
            return true
        }
        if (batchMode) {
            enterBatchMode(false)
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's players before scope cancellation so no playback outlives the
        // screen.
        albumAdapter.releaseMediaPlayers()
        try {
            BokehService.unbind(this, bokehConnection)
        } catch (e: IllegalArgumentException) {
            // never bound
        }
        // Cancelled last, which stops pending loads, refreshes and the reorganize offer.
        albumJob.cancel()
    }

    companion object {
        /**
         * Kept apart from the guide's 1007 and the permission code 3, so onActivityResult can tell
         * every result apart.
         */
        private const val REQUEST_CROP = 1012
        private const val REQUEST_CAMERA = 1011
        private const val REQUEST_UPLOAD = 1013
        private const val REQUEST_PREVIEW = 1014

        /**
         * For Java callers: PhotoAlbumActivity.companion.start(...).
         */
        @JvmField
        val companion = this

        /**
         * Browse the album for retouching (the camera's album entry).
         */
        @JvmStatic
        fun startActivityForResult(activity: Activity, requestCode: Int) {
            // No extras: sourceType stays "" and mode 0, which is plain browsing.
            activity.startActivityForResult(Intent(activity, PhotoAlbumActivity::class.java), requestCode)
        }

        /**
         * Both aliases open the same browsing album for a result.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int) = startActivityForResult(activity, requestCode)

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int) = startActivityForResult(activity, requestCode)

        /**
         * Pick photos to upload to the given pets' cat time.
         */
        @JvmStatic
        fun launch(activity: Activity, petIds: List<String>) {
            // Starts without a result; mode 1 with pet ids means onSelectDone uploads the pick.
            val intent = Intent(activity, PhotoAlbumActivity::class.java)
            intent.putExtra("target", "select_photos")
            intent.putExtra("type", 1)
            intent.putStringArrayListExtra("pet_ids", ArrayList(petIds))
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Activity, petIds: List<String>) = launch(activity, petIds)

        /**
         * Pick one photo; the result carries it under "select_photos" (see [getResultPaths]).
         */
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            // A limit of 1 means one tap completes the pick through onSelectionChanged, and videos
            // are not loaded.
            val intent = Intent(activity, PhotoAlbumActivity::class.java)
            intent.putExtra("target", "select_photos")
            intent.putExtra("type", 1)
            intent.putExtra("max_select_count", 1)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startForResult(fragment: Fragment, requestCode: Int) {
            // The result goes to the fragment's onActivityResult rather than its activity's.
            val intent = Intent(fragment.requireContext(), PhotoAlbumActivity::class.java)
            intent.putExtra("target", "select_photos")
            intent.putExtra("type", 1)
            intent.putExtra("max_select_count", 1)
            fragment.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun getResultPaths(intent: Intent): List<String> =
            intent.getStringArrayListExtra("select_photos") ?: emptyList()

        @JvmStatic
        fun reload(activity: PhotoAlbumActivity) = activity.initPhotoData()

        /**
         * Turns auto reorganize on and runs it now.
         */
        @JvmStatic
        fun startAutoReorganize(activity: PhotoAlbumActivity) {
            // The preference is written before the service starts; the finished observer
            // registered in onCreate then reloads the album.
            putPreference(activity, "photo_auto_reorganize_enable", true)
            PhotoReorganizeService.start(activity, PhotoReorganizeService.TYPE_ALBUM)
        }

        /**
         * The pending offer to reorganize (cancel() stops it).
         */
        @JvmStatic
        fun getAutoReorganizer(activity: PhotoAlbumActivity): Job = activity.reorganizeOffer

        @JvmStatic
        fun showDayGuideHelper(activity: PhotoAlbumActivity): ShowDayGuideHelper = activity.viewModel

        @JvmStatic
        fun backupSettings(activity: PhotoAlbumActivity): ShowDayGuideHelper = activity.viewModel

        @JvmStatic
        fun adapterOf(activity: PhotoAlbumActivity): PhotoAlbumAdapter = activity.albumAdapter
    }
}
