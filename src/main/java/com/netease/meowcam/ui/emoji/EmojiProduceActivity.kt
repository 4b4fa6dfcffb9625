package com.netease.meowcam.ui.emoji

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.database.model.Resource
import app.emoji.produce.DiyEntryClickListener
import app.emoji.produce.EmojiCustomizeFragment
import app.emoji.produce.EmojiLayoutChangeListener
import app.emoji.produce.EmojiListLoader
import app.emoji.produce.EmojiProduceViewModel
import app.emoji.produce.EmojiSelectListenerImpl
import app.emoji.produce.EmojiTagAdapter
import app.emoji.produce.EmojiTagComparator
import app.emoji.produce.EmojiTagsCoroutine
import app.emoji.produce.EmojiTagsObserver
import app.emoji.produce.FolderAdapter
import app.emoji.produce.PageChangeListener
import app.emoji.produce.ProduceActivityHolder
import app.emoji.produce.ProduceStateObserver
import app.emoji.produce.SaveEmojiJob
import app.emoji.produce.SpotlightController
import app.emoji.produce.StickerTabPagerAdapter
import app.emoji.produce.StoragePermissionHelper
import app.emoji.produce.TagSelectLambda
import app.emoji.produce.parseEmojiCoroutine
import app.init.ViewIds
import app.log.GifDecoder
import app.retouch.sticker.StickerView2
import app.ui.main.AiViewModel
import app.ui.main.LoadingDialog
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.EmojiAttachment
import com.netease.meowcam.model.EmojiTag
import com.netease.meowcam.model.EmojiTags
import com.netease.meowcam.model.EmojiTemplate
import com.netease.meowcam.widget.CustomBottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The emoji maker: a photo (handed in, or picked in the photo tab) in a square editor, emoji
 * templates by tag from the server (downloaded and parsed onto the photo as stickers and texts),
 * the user's own texts and stickers ("自定义"), and save, which writes a GIF and opens the share
 * screen.
 */
class EmojiProduceActivity : BaseActivity() {

    /** A picture on the device or a detected cat photo. */
    open class Photo(
        val id: Long,
        val path: String,
        val folder: String,
        val dateModified: Long,
        val isDetected: Boolean = false
    )

    class EmojiItem(id: Long, path: String, folder: String, dateModified: Long, isDetected: Boolean = false) :
        Photo(id, path, folder, dateModified, isDetected)

    /** A photo in the photo grid. */
    class PhotoItem(val photo: Photo, var selected: Boolean = false) {
        val path: String
            get() = photo.path
    }

    /** A folder in the folder list: its path, cover photo and count. */
    class FolderItem(val path: String, var cover: String?, var count: Int, var selected: Boolean = false)

    enum class TabState { TEMPLATE_TAB, PHOTO_TAB }

    /** The tab names the Java handlers use. */
    object Tab {
        @JvmField
        val TEMPLATE = TabState.TEMPLATE_TAB

        @JvmField
        val PHOTO = TabState.PHOTO_TAB
    }

    /** The selected tab; `m` sets it (as the Java handlers call it). */
    class TabLiveData : MutableLiveData<TabState>() {
        fun m(tab: TabState) {
            value = tab
        }
    }

    /** Hands the photo folder the user picked to the photo tab. */
    class ProduceTabListener(val activity: EmojiProduceActivity, val delegate: Delegate) {
        interface Delegate {
            fun onFolderChanged(path: Long, folderId: Long)
        }
    }

    lateinit var mViewModel: EmojiProduceViewModel
    lateinit var mAiViewModel: AiViewModel

    @JvmField
    val selectedTab = TabLiveData()

    /** 1: opened from the retouch screen (with its photo); 0: from home. */
    var mode = 0
    var layoutPhase = 0

    /** The photo the emoji is made from. */
    var filePath: String? = null

    /** The template now applied, its parsed config, and the parse state. */
    var selectedEmoji: Emoji? = null
    var mEmoji: EmojiRef? = null
    var template: EmojiTemplate? = null
    var emojiHolder: Any? = null
    var isParsing = false
    var savePending = false

    var isProcessing = false
    var pendingPhoto: PhotoItem? = null
    var activeTask: Job? = null
    var albumResult: Any? = null
    var mPhotoCount = 0

    var bottomSheetBehavior: CustomBottomSheetBehavior<LinearLayout>? = null
    var stickerSheetBehavior: CustomBottomSheetBehavior<EmojiStickerChooseView>? = null
    lateinit var stickerChooseView: EmojiStickerChooseView

    @JvmField
    var spotlightController: SpotlightController? = null

    lateinit var mEmojiPageAdapter: StickerTabPagerAdapter
    internal lateinit var tagAdapter: EmojiTagAdapter
    val emojiCustomizeFragment = EmojiCustomizeFragment()
    lateinit var emojiListPage: View
    lateinit var diyEntryPage: View

    private val tags = ArrayList<EmojiTag>()
    private val folderAdapter by lazy { FolderAdapter(imageLoader, ::onFolderSelected) }
    private val photoAdapter by lazy { EmojiPhotoAdapter(this) }
    private var allPhotos: List<Photo> = emptyList()
    private var progressDialog: LoadingDialog? = null
    private val viewCache = HashMap<Int, View>()

    /** The template's server id, as SaveEmojiCoroutine reports it. */
    class EmojiRef(val emoji_id: Long)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_produce)
        mViewModel = ViewModelProvider(this, viewModelFactory)[EmojiProduceViewModel::class.java]
        mAiViewModel = ViewModelProvider(this, viewModelFactory)[AiViewModel::class.java]
        filePath = intent.getStringExtra(EXTRA_PATH)
        mode = if (filePath != null) 1 else 0
        val defaultEmojiId = intent.getLongExtra(EXTRA_EMOJI_ID, -1L)

        findCachedView(ViewIds.actionBack)?.setPressAlpha()
        findCachedView(ViewIds.actionBack)?.setClickListener { onBackPressed() }
        findCachedView(ViewIds.save)?.setPressAlpha()
        findCachedView(ViewIds.save)?.setClickListener { saveEmoji() }
        findCachedView(ViewIds.editTextComplete)?.setClickListener { editView().hideTextEdit() }

        setUpTabs()
        setUpTemplatePage(defaultEmojiId)

        val container = findCachedView(ViewIds.container)!!
        container.addOnLayoutChangeListener(EmojiLayoutChangeListener(this, 0))

        val tagData = MutableLiveData<Resource<EmojiTags>>()
        tagData.observe(this, EmojiTagsObserver<Resource<EmojiTags>>(this))
        tagData.value = Resource.loading()
        mViewModel.scope.launch { EmojiTagsCoroutine(tagData, mViewModel).invoke() }
    }

    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        return findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun editView(): EmojiEditView = findCachedView(ViewIds.stickerView) as EmojiEditView

    private fun setUpTabs() {
        val pager = findCachedView(ViewIds.tabViewPager) as ViewPager
        val inflater = LayoutInflater.from(this)
        val templatePage = inflater.inflate(R.layout.layout_emoji_template_page, pager, false)
        val photoPage = inflater.inflate(R.layout.layout_emoji_photo_page, pager, false)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(view: View, obj: Any) = view == obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = if (position == 0) templatePage else photoPage
                (page.parent as? ViewGroup)?.removeView(page)
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        selectedTab.observe(this, ProduceStateObserver(this))
        findCachedView(ViewIds.choseTemplate)?.setClickListener { selectedTab.m(TabState.TEMPLATE_TAB) }
        findCachedView(ViewIds.chosePhoto)?.setClickListener {
            if (selectedTab.value == TabState.PHOTO_TAB) {
                toggleFolders()
            } else {
                selectedTab.m(TabState.PHOTO_TAB)
                if (mPhotoCount == 0) StoragePermissionHelper.initPhotoDataWithPermissionCheck(this@EmojiProduceActivity)
            }
        }
        findCachedView(ViewIds.fold)?.setClickListener {
            bottomSheetBehavior?.let { it.state = if (it.state == 3) 4 else 3 }
        }
        selectedTab.m(if (filePath == null) TabState.PHOTO_TAB else TabState.TEMPLATE_TAB)

        emojiListPage = templatePage.findViewById(ViewIds.emojiViewPager)!!
        diyEntryPage = templatePage.findViewById(ViewIds.emojiTips)!!
        val photoList = photoPage.findViewById<RecyclerView>(ViewIds.photoList)!!
        photoList.layoutManager = GridLayoutManager(this, 4)
        photoList.adapter = photoAdapter
        val folderList = photoPage.findViewById<RecyclerView>(ViewIds.folderList)!!
        folderList.layoutManager = LinearLayoutManager(this)
        folderList.adapter = folderAdapter
        folderList.visibility = View.GONE
        if (filePath == null && mode == 0) StoragePermissionHelper.initPhotoDataWithPermissionCheck(this)
    }

    private fun setUpTemplatePage(defaultEmojiId: Long) {
        tagAdapter = EmojiTagAdapter(TagSelectLambda(ProduceActivityHolder(this)), DiyEntryClickListener(ProduceActivityHolder(this)))
        val tagList = findCachedView(ViewIds.emojiTagList) as RecyclerView
        tagList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tagList.adapter = tagAdapter
        emojiCustomizeFragment.onBackSelected = {
            emojiCustomizeFragment.popFragment()
            emojiListPage.visibility = View.VISIBLE
            diyEntryPage.visibility = View.VISIBLE
        }
        emojiCustomizeFragment.onTextSelected = { editView().addText() }
        emojiCustomizeFragment.onStickerSelected = { showStickerChooser() }
        pendingEmojiId = defaultEmojiId
    }

    private var pendingEmojiId = -1L

    /**
     * The tags from the server: one template page per tag, and the "自定义" entry last.
     */
    fun applyTags(emojiTags: EmojiTags?) {
        val list = emojiTags?.tags?.sortedWith(EmojiTagComparator()) ?: return
        tags.clear()
        tags.addAll(list)
        tagAdapter.setTags(list, EmojiTag(-1L, "自定义", Int.MAX_VALUE))
        mEmojiPageAdapter = StickerTabPagerAdapter(list, supportFragmentManager,
                EmojiSelectListenerImpl(ProduceActivityHolder(this)), false, if (pendingEmojiId >= 0) 0 else -1, pendingEmojiId)
        val pager = emojiListPage as ViewPager
        pager.adapter = mEmojiPageAdapter
        pager.addOnPageChangeListener(PageChangeListener(ProduceActivityHolder(this)))
        if (list.isNotEmpty()) tagAdapter.selectTag(0)
    }

    /** The photo tab's data: every device picture and detected cat photo, by folder. */
    fun initPhotoData() {
        val result = MutableLiveData<EmojiProduceViewModel.PhotoResult>()
        result.observe(this) { photos ->
            allPhotos = photos.detectedCatPhotos + photos.localPhotos
            mPhotoCount = allPhotos.size
            val folders = allPhotos.groupBy { it.folder }.map { (path, items) -> FolderItem(path, items.firstOrNull()?.path, items.size) }
            folderAdapter.folders.clear()
            folderAdapter.folders.add(FolderItem("全部照片", allPhotos.firstOrNull()?.path, allPhotos.size, true))
            folderAdapter.folders.addAll(folders)
            folderAdapter.notifyDataSetChanged()
            photoAdapter.setPhotos(allPhotos.distinctBy { it.path })
        }
        mViewModel.scope.launch { EmojiListLoader(result, mViewModel).load() }
    }

    private fun toggleFolders() {
        val folderList = findViewById<View>(ViewIds.folderList) ?: return
        folderList.visibility = if (folderList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onFolderSelected(folder: FolderItem) {
        toggleFolders()
        photoAdapter.setPhotos(if (folder.path == "全部照片") allPhotos.distinctBy { it.path } else allPhotos.filter { it.folder == folder.path })
    }

    /** The photo picked in the photo tab goes into the editor. */
    fun onPhotoSelected(photo: PhotoItem) {
        filePath = photo.path
        if (layoutPhase > 0) loadPhoto()
        selectedTab.m(TabState.TEMPLATE_TAB)
    }

    /**
     * The editor's first set-up, once the square image area has its size.
     */
    fun initEditor() {
        layoutPhase = 1
        editView().setUp(this)
        loadPhoto()
    }

    private fun loadPhoto() {
        val path = filePath ?: return
        imageLoader.loadUrlWithListener(path, { bitmap -> editView().setPhoto(bitmap) })
    }

    /** Shows whether the save button can be used (a photo is there). */
    fun updateEditState() {
        findCachedView(ViewIds.save)?.isEnabled = filePath != null
    }

    /** Adds the template's picture attachments (type 1) from its folder. */
    fun addEmojiAttachments(attachments: List<EmojiAttachment>, dir: String) = addPictureAttachments(attachments, dir)

    /** Adds the template's photo-frame attachments (type 3) from its folder. */
    fun addImageAttachments(attachments: List<EmojiAttachment>, dir: String) = addPictureAttachments(attachments, dir)

    private suspend fun addPictureAttachments(attachments: List<EmojiAttachment>, dir: String) {
        for (attachment in attachments) {
            val name = attachment.fileName ?: continue
            val file = File(dir, name)
            if (!file.exists()) continue
            if (name.endsWith(".gif", true)) {
                val gif = withContext(Dispatchers.IO) { GifDecoder.instance.decodeGif(this@EmojiProduceActivity, file.path, 1) } ?: continue
                editView().addTemplateGif(gif, attachment)
            } else {
                val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.path) } ?: continue
                editView().addTemplatePicture(name, bitmap, attachment)
            }
        }
    }

    /** Renders the template's texts (type 2) into text stickers one after another. */
    suspend fun parseTexts(attachments: List<EmojiAttachment>) {
        app.emoji.produce.ParseTextEmojiContinuation(this, attachments).invoke(uiScope)
    }

    /** A template was applied. */
    fun finishParse() {
        savePending = false
        setLoading(false)
        updateEditState()
    }

    fun setLoading(loading: Boolean) {
        if (loading) showLoadingDialog() else dismissLoadingDialog()
    }

    /** The save progress dialog. */
    fun findProgress(): EmojiProduceActivity = this

    private fun showStickerChooser() {
        val chooser = stickerChooseView
        chooser.show()
    }

    /**
     * Save: the edited picture becomes a GIF (SaveEmojiJob), then the share screen opens.
     */
    private fun saveEmoji() {
        if (filePath == null) {
            showInfoToast("请先选择一张照片")
            return
        }
        editView().hideTextEdit()
        val dialog = LoadingDialog(this, "表情生成中", 7, false, null)
        progressDialog = dialog
        dialog.show()
        scope.launch { SaveEmojiJob(this@EmojiProduceActivity, dialog).invoke() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults.all { it == 0 }) initPhotoData()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            emojiCustomizeFragment.onBackSelected?.invoke()
            return
        }
        super.onBackPressed()
    }

    companion object {
        private const val EXTRA_PATH = "image_path"
        private const val EXTRA_EMOJI_ID = "emoji_id"

        /** Opens the maker on a photo (null: the user picks one), with a template pre-selected. */
        @JvmStatic
        fun start(activity: Activity, path: String?, emojiId: Long?) {
            val intent = Intent(activity, EmojiProduceActivity::class.java)
            path?.let { intent.putExtra(EXTRA_PATH, it) }
            emojiId?.let { intent.putExtra(EXTRA_EMOJI_ID, it) }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Activity) = start(activity, null, null)

        @JvmStatic
        fun newInstance(activity: Activity, url: String, emojiId: Long?) = start(activity, url, emojiId)

        /** A finished magic emoji (a GIF) opens in the maker. */
        @JvmStatic
        fun openEmojiResult(activity: Activity, path: String, fromHome: Boolean) = start(activity, path, null)

        /** The launchers' other names (`launcher.start(...)`, Java `companion.start(...)`). */
        @JvmField
        val launcher = Launcher

        @JvmField
        val companion = Launcher

        object Launcher {
            fun start(activity: Activity, path: String?, emojiId: Long?) = EmojiProduceActivity.start(activity, path, emojiId)

            @JvmStatic
            fun start(activity: Activity) = EmojiProduceActivity.start(activity, null, null)
        }

        @JvmStatic
        fun getViewPager(activity: EmojiProduceActivity): ViewPager = activity.emojiListPage as ViewPager

        @JvmStatic
        fun getTagAdapter(activity: EmojiProduceActivity): EmojiTagAdapter = activity.tagAdapter

        @JvmStatic
        fun getTagRecyclerView(activity: EmojiProduceActivity): RecyclerView =
                activity.findCachedView(ViewIds.emojiTagList) as RecyclerView

        @JvmStatic
        fun getTabBar(activity: EmojiProduceActivity): View = activity.findCachedView(ViewIds.emojiTagList)!!

        @JvmStatic
        fun getStickerChooseView(activity: EmojiProduceActivity): EmojiStickerChooseView = activity.stickerChooseView

        @JvmStatic
        fun findPreviewView(activity: EmojiProduceActivity): View = activity.findCachedView(ViewIds.stickerView)!!

        /** Closes the newbie guide. */
        @JvmStatic
        fun dismissGuide(activity: EmojiProduceActivity) {
            activity.spotlightController = null
            activity.bottomSheetBehavior?.isDragLocked = false
        }

        /** The step that adds the watermark to every saved frame. */
        @JvmStatic
        fun repoDbService(activity: EmojiProduceActivity): WatermarkService = WatermarkService(activity.mViewModel)

        /** Adds the watermark to a frame (EmojiProduceViewModel.addWatermark). */
        class WatermarkService(private val viewModel: EmojiProduceViewModel) {
            suspend fun processBitmap(bitmap: Bitmap): Bitmap = viewModel.addWatermark(bitmap)
        }
    }
}
