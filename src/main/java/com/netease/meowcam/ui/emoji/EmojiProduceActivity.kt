/*
 * Runs the emoji maker screen as one activity. Helper objects from app.emoji.produce are handed
 * the activity and call back its public members. onCreate reads the photo path and template id
 * from the intent, wires the buttons and builds the two-page tab pager and the template page. It
 * then shows the tags saved last time before loading fresh ones from the server into a LiveData
 * observed here. Shared state ties the steps together: filePath gates saving and photo loading,
 * savePending blocks saving while a template is applied, isProcessing keeps to one magic emoji at
 * a time, and spotlightController holds the guide that the tab and photo handlers advance.
 */
package com.netease.meowcam.ui.emoji

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.database.model.Resource
import app.emoji.produce.ChoseGuideAction
import app.emoji.produce.ChosePhotoClickListener
import app.emoji.produce.DiyEntryClickListener
import app.emoji.produce.DownloadEmojiSyncCoroutine
import app.emoji.produce.EmojiFetchCoroutine
import app.emoji.produce.EmojiCustomizeFragment
import app.emoji.produce.EmojiLayoutChangeListener
import app.emoji.produce.EmojiListLoader
import app.emoji.produce.EmojiPhotoAdapter
import app.emoji.produce.EmojiProduceViewModel
import app.emoji.produce.EmojiSelectListenerImpl
import app.emoji.produce.EmojiTagAdapter
import app.emoji.produce.EmojiTagComparator
import app.emoji.produce.EmojiTagsCoroutine
import app.emoji.produce.EmojiTagsObserver
import app.emoji.produce.EmojiTagsSaveTask
import app.emoji.produce.FolderAdapter
import app.emoji.produce.MagicLoadingCancelAction
import app.emoji.produce.MagicResultHandler
import app.emoji.produce.PageChangeListener
import app.emoji.produce.ParseTextEmojiContinuation
import app.emoji.produce.ProduceActivityDisableLambda
import app.emoji.produce.ProduceActivityHolder
import app.emoji.produce.ProduceSheetAction
import app.emoji.produce.ProduceSpotlightHandler
import app.emoji.produce.ProduceStateObserver
import app.emoji.produce.SaveEmojiJob
import app.emoji.produce.SpotlightController
import app.emoji.produce.SpotlightWrapper
import app.emoji.produce.StickerChooseHideAction
import app.emoji.produce.StickerTabPagerAdapter
import app.emoji.produce.StoragePermissionHelper
import app.emoji.produce.TagSelectLambda
import app.emoji.produce.UploadProgressHandler
import app.init.ViewIds
import app.log.GifDecoder
import app.log.getPreference
import app.log.putPreference
import app.ui.main.AiViewModel
import app.ui.main.LoadingDialog
import app.ui.main.magicEmoji
import app.util.common.fromJson
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.netease.meowcam.R
import com.netease.meowcam.model.Emoji
import com.netease.meowcam.model.EmojiAttachment
import com.netease.meowcam.model.EmojiTag
import com.netease.meowcam.model.EmojiTags
import com.netease.meowcam.model.EmojiTemplate
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.widget.CustomBottomSheetBehavior
import com.netease.meowcam.widget.CustomSwipeViewPager
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.RoundedRectangle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.EmojiProduceClickHandler
import unnamed.EmojiStickerShowAction
import java.io.File
import java.io.FileOutputStream

/**
 * The emoji maker: a photo (handed in, picked in the photo tab or in the album) in a square
 * editor; emoji templates by tag from the server, downloaded and parsed onto the photo as
 * pictures and texts; the user's own texts and stickers ("自定义"); a "magic" animated emoji made
 * from a cat photo; save, which writes a GIF and opens the share screen; and a newbie guide the
 * first time.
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

    /**
     * A Photo subtype that adds no members of its own; it takes the same five values and passes
     * them straight to Photo.
     */
    class EmojiItem(id: Long, path: String, folder: String, dateModified: Long, isDetected: Boolean = false) :
        Photo(id, path, folder, dateModified, isDetected)

    /** A photo in the photo grid. */
    class PhotoItem(val photo: Photo, var selected: Boolean = false) {
        /**
         * Read through from the wrapped photo on each access, so it always matches photo.path.
         */
        val path: String
            get() = photo.path
    }

    /** A folder in the folder list: its path, cover photo ("" for none) and count. */
    class FolderItem(val path: String, var cover: String, var count: Int, var selected: Boolean = false)

    /**
     * The two tabs above the pager; setUpTabs puts the template page at position 0 and the photo
     * page at position 1.
     */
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
            // This is LiveData's setValue, which must run on the main thread and notifies every
            // active observer, here ProduceStateObserver and the title styling in setUpTabs.
            value = tab
        }
    }

    /** Hands the photo folder the user picked to the photo tab. */
    class ProduceTabListener(val activity: EmojiProduceActivity, val delegate: Delegate) {
        interface Delegate {
            fun onFolderChanged(path: Long, folderId: Long)
        }
    }

    /** The template's server id, as SaveEmojiCoroutine reports it. */
    class EmojiRef(val emoji_id: Long)

    /** Opens and closes the bottom sheet of templates and photos. */
    inner class SheetController {
        /**
         * Both calls do nothing while bottomSheetBehavior is still null; as an inner class the
         * controller reads the current behaviour on each call.
         */
        fun expand(animate: Boolean) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        fun collapse() {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /** The template tag strip as the DIY handlers select in it (EmojiStickerShowAction). */
    class CategoryTabs internal constructor(private val adapter: EmojiTagAdapter) {
        /**
         * The same selectTag call that showTemplatePages makes after moving the pager.
         */
        fun select(position: Int) = adapter.selectTag(position)
    }

    /**
     * Set first thing in onCreate; the tag, photo, template and save helpers all receive it.
     */
    lateinit var mViewModel: EmojiProduceViewModel

    /** The cat detector and magic emoji generator; made when the magic emoji is first asked for. */
    val mAiViewModel: AiViewModel by lazy { ViewModelProvider(this, viewModelFactory)[AiViewModel::class.java] }

    @JvmField
    val selectedTab = TabLiveData()

    /** 1: opened with a photo (from the retouch screen, or a magic emoji); 0: from home. */
    var mode = 0
    /**
     * Stays 0 until initEditor sets it to 1; onPhotoSelected only loads a photo into the editor
     * once it is above 0, because the editor's setUp must come first.
     */
    var layoutPhase = 0

    /** The photo the emoji is made from. */
    var filePath: String? = null

    /** The template now applied, its parsed config, and the parse state. */
    var selectedEmoji: Emoji? = null
    var mEmoji: EmojiRef? = null
    var template: EmojiTemplate? = null
    var emojiHolder: Any? = null
    var isParsing = false
    /**
     * While true, saveEmoji returns at once and updateEditState dims the save button; finishParse
     * clears it.
     */
    var savePending = false

    /** A magic emoji is being made (one at a time). */
    var isProcessing = false
    /**
     * The photo item last picked, kept alongside its path in filePath.
     */
    var pendingPhoto: PhotoItem? = null

    /** The magic emoji task now running. */
    var activeTask: Job? = null

    /** The paths the album returned last. */
    var albumResult: List<String>? = null
    /**
     * Number of photos after merging detected and device photos; while it is 0, tapping the photo
     * tab asks for the photo data again.
     */
    var mPhotoCount = 0

    /**
     * This class assigns it only through the mBottomSheetBehavior setter; every use goes through a
     * safe call, so nothing happens before it is set.
     */
    var bottomSheetBehavior: CustomBottomSheetBehavior<LinearLayout>? = null
    var stickerSheetBehavior: CustomBottomSheetBehavior<EmojiStickerChooseView>? = null
    /**
     * No method of this class assigns it; isBackIntercepted checks isInitialized before reading
     * it.
     */
    lateinit var stickerChooseView: EmojiStickerChooseView

    /** The bottom sheet's behaviour under the names the guide and template steps use. */
    var mBottomSheetBehavior: CustomBottomSheetBehavior<LinearLayout>?
        get() = bottomSheetBehavior
        set(value) {
            // The three names share one backing field, so a value set under any of them is seen
            // under the others.
            bottomSheetBehavior = value
        }
    val bottomSheet: CustomBottomSheetBehavior<LinearLayout>?
        get() = bottomSheetBehavior
    val mSheetController = SheetController()

    /** The newbie guide now shown (null when none). */
    @JvmField
    var spotlightController: SpotlightController? = null
    /**
     * Another name for spotlightController, like spotlight below; null means no guide is showing.
     */
    var mSpotlightController: SpotlightController?
        get() = spotlightController
        set(value) {
            spotlightController = value
        }
    var spotlight: SpotlightController?
        get() = spotlightController
        set(value) {
            spotlightController = value
        }

    /**
     * Replaced by a new adapter every time showTemplatePages runs.
     */
    lateinit var mEmojiPageAdapter: StickerTabPagerAdapter
    /**
     * Built in setUpTemplatePage, which onCreate calls before applying the saved tags, so
     * applyTags always finds it ready.
     */
    internal lateinit var tagAdapter: EmojiTagAdapter
    /**
     * One fragment for the activity's whole life; isBackIntercepted uses isAdded to tell whether
     * the DIY page is open.
     */
    val emojiCustomizeFragment = EmojiCustomizeFragment()

    /** The template pager and the tag strip (with the "自定义" entry) above it. */
    lateinit var emojiListPage: View
    /**
     * The horizontal tag strip, handed out by the companion getters both as a RecyclerView and as
     * a plain View.
     */
    lateinit var diyEntryPage: View

    /**
     * Another name for the coroutine scope inherited from BaseActivity, passed to
     * ParseTextEmojiContinuation.
     */
    val uiScope: CoroutineScope
        get() = scope

    /**
     * The current sorted tags; applyTags compares each new list with it to skip rebuilding
     * identical pages.
     */
    private val tags = ArrayList<EmojiTag>()
    /**
     * Created on first access in setUpTabs; a tap on a folder comes back through onFolderSelected.
     */
    private val folderAdapter by lazy { FolderAdapter(imageLoader, ::onFolderSelected) }
    /**
     * Created on first access in setUpTabs; a tap on a photo comes back through onPhotoSelected.
     */
    private val photoAdapter by lazy { EmojiPhotoAdapter(imageLoader, ::onPhotoSelected) }
    /**
     * The merged, de-duplicated photos from the last load; folder filtering in onFolderSelected
     * runs on this list.
     */
    private var allPhotos: List<Photo> = emptyList()
    private var progressDialog: LoadingDialog? = null
    /**
     * Views found by id, kept by findCachedView.
     */
    private val viewCache = HashMap<Int, View>()
    private lateinit var templatePage: View
    private lateinit var photoPage: View
    /**
     * The template id from the intent, -1 when none came; findPendingEmoji resets it to -1 once it
     * is taken.
     */
    private var pendingEmojiId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_produce)
        mViewModel = ViewModelProvider(this, viewModelFactory)[EmojiProduceViewModel::class.java]
        filePath = intent.getStringExtra(EXTRA_PATH)
        // Any path in the intent means mode 1, which later picks the retouch guide and
        // auto-selects the first template.
        mode = if (filePath != null) 1 else 0
        // getLongExtra returns the default -1 when start was given a null emojiId and so put no
        // extra.
        pendingEmojiId = intent.getLongExtra(EXTRA_EMOJI_ID, -1L)

        findCachedView(ViewIds.actionBack)?.setPressAlpha()
        findCachedView(ViewIds.actionBack)?.setClickListener(action = EmojiProduceClickHandler(0, this))
        findCachedView(ViewIds.clear)?.setClickListener(action = EmojiProduceClickHandler(1, this))
        findCachedView(ViewIds.save)?.setPressAlpha()
        // Save and magic go to methods of this class; back and clear go through
        // EmojiProduceClickHandler with their codes.
        findCachedView(ViewIds.save)?.setClickListener { saveEmoji() }
        findCachedView(ViewIds.catEmojiLayout)?.setClickListener { startMagicEmoji() }
        findCachedView(ViewIds.editTextComplete)?.setClickListener { editView().hideTextEdit() }

        // setUpTabs must come first: it inflates templatePage, which setUpTemplatePage searches,
        // and setUpTemplatePage creates tagAdapter before the saved tags are applied below.
        setUpTabs()
        setUpTemplatePage()
        // Without a photo from the intent the save button starts dimmed and disabled.
        updateEditState()

        val container = findCachedView(ViewIds.container)!!
        container.addOnLayoutChangeListener(EmojiLayoutChangeListener(this, 0))

        // The tags saved last time show at once; the server's replace them.
        getPreference("emoji_tags", "").fromJson(EmojiTags::class.java)?.let { applyTags(it) }
        // The tag results arrive here; the observer is bound to this activity's lifecycle, so it
        // only receives them while the activity is started.
        val tagData = MutableLiveData<Resource<EmojiTags>>()
        tagData.observe(this, EmojiTagsObserver<Resource<EmojiTags>>(this))
        // The loading state is set only when the saved tags gave nothing to show.
        if (tags.isEmpty()) tagData.value = Resource.loading()
        scope.launch { EmojiTagsCoroutine(tagData, mViewModel).invoke() }
    }

    fun findCachedView(id: Int): View? {
        // A found view is kept; a miss is not cached, so a later call searches again.
        viewCache[id]?.let { return it }
        return findViewById<View>(id)?.also { viewCache[id] = it }
    }

    // Under another JVM name: the synthetic-views plugin generates a method of this name too.
    @Suppress("FunctionName")
    @JvmName("findCachedViewByIdForm")
    fun `_$_findCachedViewById`(id: Int): View? = findCachedView(id)

    /**
     * A hard cast, so it throws if no view with that id exists or the view is not an
     * EmojiEditView.
     */
    fun editView(): EmojiEditView = findCachedView(ViewIds.stickerView) as EmojiEditView

    private fun setUpTabs() {
        val pager = findCachedView(ViewIds.tabViewPager) as CustomSwipeViewPager
        // With swiping off, the pager changes pages only through code, never by a finger drag.
        pager.setEnableSwipe(false)
        val inflater = LayoutInflater.from(this)
        // Both pages are inflated once, with attachToRoot false, and reused for the pager's
        // lifetime.
        templatePage = inflater.inflate(R.layout.layout_emoji_template_page, pager, false)
        photoPage = inflater.inflate(R.layout.layout_emoji_photo_page, pager, false)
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
        // With only two pages, a limit of 1 keeps both alive, so each page keeps its state while
        // the other shows.
        pager.offscreenPageLimit = 1
        selectedTab.observe(this, ProduceStateObserver(this))
        // The selected tab's title is dark and underlined.
        selectedTab.observe(this) { tab ->
            val template = tab == TabState.TEMPLATE_TAB
            (findCachedView(ViewIds.choseTemplateTitle) as? TextView)?.setTextColor(if (template) TAB_ON else TAB_OFF)
            (findCachedView(ViewIds.chosePhotoTitle) as? TextView)?.setTextColor(if (template) TAB_OFF else TAB_ON)
            findCachedView(ViewIds.choseTemplateIcon)?.visibility = if (template) View.VISIBLE else View.INVISIBLE
            findCachedView(ViewIds.chosePhotoIcon)?.visibility = if (template) View.INVISIBLE else View.VISIBLE
            // Going back to templates also hides the folder list, so it is closed when the photo
            // tab is next opened.
            if (template) photoPage.findViewById<View>(ViewIds.folderList)?.visibility = View.GONE
        }
        findCachedView(ViewIds.choseTemplate)?.setClickListener(action = EmojiProduceClickHandler(2, this))
        findCachedView(ViewIds.chosePhoto)?.setClickListener {
            // A tap on the photo tab while it is already selected opens or closes the folder list
            // instead.
            if (selectedTab.value == TabState.PHOTO_TAB) {
                toggleFolders()
            } else {
                selectedTab.m(TabState.PHOTO_TAB)
                // Photos are requested only when none are counted, for example after an intent
                // photo skipped the first load.
                if (mPhotoCount == 0) StoragePermissionHelper.initPhotoDataWithPermissionCheck(this@EmojiProduceActivity)
            }
            // The guide's "photo tab" step is done.
            spotlightController?.let {
                // Step 0 is the home guide's photo-tab step; its highlight background is cleared
                // before the guide moves on.
                if (it.stepIndex == 0) {
                    findCachedView(ViewIds.chosePhotoContent)?.background = null
                    it.advance()
                }
            }
        }
        findCachedView(ViewIds.fold)?.setClickListener {
            bottomSheetBehavior?.let {
                // Flips between expanded and collapsed; any other state, such as dragging or
                // settling, leads to expanded.
                it.state = if (it.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
                else BottomSheetBehavior.STATE_EXPANDED
            }
        }

        val photoList = photoPage.findViewById<RecyclerView>(ViewIds.photoList)!!
        // Four photos per row.
        photoList.layoutManager = GridLayoutManager(this, 4)
        photoList.adapter = photoAdapter
        val folderList = photoPage.findViewById<RecyclerView>(ViewIds.folderList)!!
        folderList.layoutManager = LinearLayoutManager(this)
        folderList.adapter = folderAdapter
        // The folder list starts hidden; toggleFolders opens it.
        folderList.visibility = View.GONE
        photoPage.findViewById<View>(ViewIds.albumPhoto)?.setClickListener {
            PhotoAlbumActivity.startActivityForResult(this@EmojiProduceActivity, REQUEST_ALBUM)
        }

        // The template tab is selected first, so the tab observers run their template branch at
        // once.
        selectedTab.m(TabState.TEMPLATE_TAB)
        // Without a photo the photo tab's pictures are read at once.
        if (filePath == null) StoragePermissionHelper.initPhotoDataWithPermissionCheck(this)
    }

    private fun setUpTemplatePage() {
        // One holder is shared by the tag-select, DIY and page-change listeners; showTemplatePages
        // makes its own holder for each pager adapter.
        val holder = ProduceActivityHolder(this)
        tagAdapter = EmojiTagAdapter(TagSelectLambda(holder), DiyEntryClickListener(holder))
        emojiListPage = templatePage.findViewById(ViewIds.emojiViewPager)!!
        diyEntryPage = templatePage.findViewById(ViewIds.emojiTagList)!!
        val tagList = diyEntryPage as RecyclerView
        tagList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tagList.adapter = tagAdapter
        (emojiListPage as ViewPager).addOnPageChangeListener(PageChangeListener(holder))
        // Back inside the DIY fragment pops it and runs the same show action, code 2, that
        // isBackIntercepted runs when the DIY page closes.
        emojiCustomizeFragment.onBackSelected = {
            emojiCustomizeFragment.popFragment()
            EmojiStickerShowAction(2, this).invoke()
        }
        emojiCustomizeFragment.onTextSelected = EmojiStickerShowAction(1, this)
        emojiCustomizeFragment.onStickerSelected = EmojiStickerShowAction(0, this)
    }

    /**
     * The tags from the server: one template page per tag, and the "自定义" entry last. The
     * template asked for at start (emoji_id) is looked up on the first page.
     */
    fun applyTags(emojiTags: EmojiTags?) {
        // A null tags object or tag list returns here before anything is saved or shown; the list
        // is sorted before it is compared.
        val list = emojiTags?.tags?.sortedWith(EmojiTagComparator()) ?: return
        // Saved in the background every time, even when the list equals the current one.
        scope.launch { EmojiTagsSaveTask(emojiTags, applicationContext).save() }
        // List equality compares element by element, so an unchanged server list leaves the pages
        // exactly as the saved tags built them.
        if (list == tags) return
        tags.clear()
        tags.addAll(list)
        // The extra tag with id -1 is the "自定义" entry, set after the server tags.
        tagAdapter.setTags(list, EmojiTag(-1L, "自定义", Int.MAX_VALUE))
        // The first template is chosen for the user when they came with a photo and asked for none.
        showTemplatePages(0, -1, -1L, mode == 1 && pendingEmojiId < 0)
        // findPendingEmoji clears pendingEmojiId, so when server tags follow saved ones the lookup
        // still runs only once.
        if (pendingEmojiId >= 0) findPendingEmoji(list)
    }

    /** One template page per tag; the page at tagPosition shows, selecting the template at index. */
    private fun showTemplatePages(tagPosition: Int, index: Int, emojiId: Long, autoSelectFirst: Boolean) {
        // Each call builds a fresh adapter over the shared tags list; applyTags passes -1 and -1L
        // for the index and the id.
        mEmojiPageAdapter = StickerTabPagerAdapter(tags, supportFragmentManager,
                EmojiSelectListenerImpl(ProduceActivityHolder(this)), autoSelectFirst, index, emojiId)
        mEmojiPageAdapter.selectTagPosition = tagPosition
        val pager = emojiListPage as ViewPager
        pager.adapter = mEmojiPageAdapter
        // With no tags the pager stays where it is and no tag is marked.
        if (tags.isNotEmpty()) {
            pager.currentItem = tagPosition
            tagAdapter.selectTag(tagPosition)
        }
    }

    /**
     * The template asked for at start (a banner's emoji_id): its tag and place are looked up
     * (EmojiFetchCoroutine), it is downloaded, then its page shows with it applied.
     */
    private fun findPendingEmoji(list: List<EmojiTag>) {
        val emojiId = pendingEmojiId
        // Cleared before the lookup starts, so a later applyTags cannot start a second one.
        pendingEmojiId = -1L
        val found = MutableLiveData<Resource<Pair<Emoji, Int>>>()
        // Resources without data, such as a loading state, are ignored.
        found.observe(this) { resource ->
            val (emoji, index) = resource.data ?: return@observe
            setLoading(true)
            // The loading dialog stays up during the download; the callback hides it and only then
            // rebuilds the pages.
            DownloadEmojiSyncCoroutine(mViewModel, emoji) {
                setLoading(false)
                val tagPosition = tags.indexOfFirst { it.id == emoji.tag }
                // The emoji's tag is matched by id against the current tags; when none matches
                // (index -1), no pages are rebuilt and the template is not shown.
                if (tagPosition >= 0) showTemplatePages(tagPosition, index, emoji.id, false)
            }.run()
        }
        // Only the tag ids go to the lookup, in their sorted order.
        scope.launch { EmojiFetchCoroutine(found, mViewModel, list.map { it.id }, emojiId).invoke() }
    }

    /** The photo tab's data: every device picture and detected cat photo, by folder. */
    fun initPhotoData() {
        val result = MutableLiveData<EmojiProduceViewModel.PhotoResult>()
        result.observe(this) { photos ->
            allPhotos = (photos.detectedCatPhotos + photos.localPhotos).distinctBy { it.folder + "/" + it.path }
            // Worked example: 3.
            mPhotoCount = allPhotos.size
            // A photo in two folders shows only once in the all-photos grid.
            val all = allPhotos.distinctBy { it.path }
            // Each folder's cover is its first photo: /cam (2, cover A) and /dl (1, cover C), in
            // the order first seen.
            val folders = allPhotos.groupBy { it.folder }.map { (path, items) -> FolderItem(path, items.first().path, items.size) }
            folderAdapter.folders.clear()
            // The all-photos entry goes first and is selected: count 3 and cover A in the example;
            // with no photos its count is 0 and the empty view below shows.
            folderAdapter.folders.add(FolderItem(ALL_PHOTOS, all.firstOrNull()?.path ?: "", all.size, true))
            folderAdapter.folders.addAll(folders)
            folderAdapter.notifyDataSetChanged()
            photoAdapter.setPhotos(all)
            photoPage.findViewById<View>(ViewIds.folderEmpty)?.visibility = if (all.isEmpty()) View.VISIBLE else View.GONE
        }
        scope.launch {
            // A failing load only prints its stack trace; the observer then never runs and
            // mPhotoCount keeps its old value.
            try {
                EmojiListLoader(result, mViewModel).load()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun toggleFolders() {
        val folderList = photoPage.findViewById<View>(ViewIds.folderList) ?: return
        // Flips the list; the arrow turns to -90 degrees when the list is open and to 90 when it
        // is closed.
        folderList.visibility = if (folderList.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        findCachedView(ViewIds.folderArrow)?.rotation = if (folderList.visibility == View.VISIBLE) -90f else 90f
    }

    private fun onFolderSelected(folder: FolderItem) {
        // Picking a folder also closes the list.
        toggleFolders()
        // All photos shows each distinct path once; any other folder shows only the photos
        // recorded under that folder.
        photoAdapter.setPhotos(if (folder.path == ALL_PHOTOS) allPhotos.distinctBy { it.path } else allPhotos.filter { it.folder == folder.path })
        (findCachedView(ViewIds.chosePhotoTitle) as? TextView)?.text =
                if (folder.path == ALL_PHOTOS) "选照片" else folder.path.substringAfterLast(File.separator)
    }

    /** The photo picked in the photo tab (or the album) goes into the editor. */
    fun onPhotoSelected(photo: PhotoItem) {
        pendingPhoto = photo
        filePath = photo.path
        // Before initEditor has run the path is only stored, and initEditor loads it later.
        if (layoutPhase > 0) loadPhoto()
        updateEditState()
        // Picking a photo returns to the templates; guide step 1 is the photo-grid step from home.
        selectedTab.m(TabState.TEMPLATE_TAB)
        // The guide's "pick a photo" step is done.
        spotlightController?.let { if (it.stepIndex == 1) it.advance() }
    }

    /**
     * The editor's first set-up, once the square image area has its size; the guide starts the
     * first time the maker is opened from home.
     */
    fun initEditor() {
        layoutPhase = 1
        // The editor is set up before any photo is handed to it.
        editView().setUp(this)
        loadPhoto()
        // Only when opened from home and the home guide's flag is unset; finishGuide sets that
        // flag.
        if (mode == 0 && !getPreference("newbie_guide_from_home", false)) {
            spotlightController = SpotlightController(this, getSpotlightTarget(), SpotlightWrapper.HOME)
        }
    }

    private fun loadPhoto() {
        val path = filePath ?: return
        // The bitmap is used only if filePath still equals the requested path, so a slower earlier
        // load cannot replace a newer photo; a failed load shows a toast.
        imageLoader.loadUrlWithListener(path, { bitmap: Bitmap ->
            if (path == filePath) editView().setPhoto(bitmap)
        }, { showErrorToast(getString(R.string.photo_not_exists)) }, 1080, 1080)
    }

    /** The save button works once there is a photo and no template is being applied. */
    fun updateEditState() {
        // Example: a photo chosen and no template being applied gives enabled at alpha 1;
        // otherwise the button is disabled at 0.4.
        findCachedView(ViewIds.save)?.isEnabled = filePath != null && !savePending
        findCachedView(ViewIds.save)?.alpha = if (filePath != null && !savePending) 1f else 0.4f
    }

    /** Adds the template's picture attachments (type 1) from its folder. */
    suspend fun addEmojiAttachments(attachments: List<EmojiAttachment>, dir: String) = addPictureAttachments(attachments, dir)

    /** Adds the template's photo-frame attachments (type 3) from its folder. */
    suspend fun addImageAttachments(attachments: List<EmojiAttachment>, dir: String) = addPictureAttachments(attachments, dir)

    /**
     * Both attachment kinds load the same way; entries with no file name or no file on disk are
     * skipped.
     */
    private suspend fun addPictureAttachments(attachments: List<EmojiAttachment>, dir: String) {
        for (attachment in attachments) {
            val name = attachment.fileName ?: continue
            val file = File(dir, name)
            if (!file.exists()) continue
            // The ".gif" ending is matched ignoring case; decoding runs on the IO dispatcher, and
            // the result goes to the editor back on the caller's dispatcher.
            if (name.endsWith(".gif", true)) {
                // A null decode skips only this attachment, so the rest still load.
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
        // Runs in uiScope, this activity's scope.
        ParseTextEmojiContinuation(this, attachments).invoke(uiScope)
    }

    /** A template was applied. */
    fun finishParse() {
        // Clears the pending flag, hides the dialog, then re-enables the save button, in that
        // order.
        savePending = false
        setLoading(false)
        updateEditState()
    }

    fun setLoading(loading: Boolean) {
        if (loading) showLoadingDialog() else dismissLoadingDialog()
    }

    /** The screen's progress (setLoading). */
    fun findProgress(): EmojiProduceActivity = this

    /**
     * Save: the edited picture becomes a GIF (SaveEmojiJob, SaveGifJob), then the share screen
     * opens.
     */
    private fun saveEmoji() {
        // With no photo: a toast, and the photo tab opens so one can be picked.
        if (filePath == null) {
            showInfoToast("请先选一张照片")
            selectedTab.m(TabState.PHOTO_TAB)
            return
        }
        // Nothing happens while a template is being applied.
        if (savePending) return
        editView().hideTextEdit()
        val dialog = LoadingDialog(this, "表情生成中", 7, false, null)
        // Kept in progressDialog so it stays reachable after this method returns.
        progressDialog = dialog
        dialog.show()
        // The job gets the activity and the dialog and runs in the inherited scope.
        scope.launch { SaveEmojiJob(this@EmojiProduceActivity, dialog).invoke() }
    }

    // ---- magic emoji ----------------------------------------------------------------------

    /** Makes an animated emoji of the photo's cat (the album is opened when there is no photo). */
    private fun startMagicEmoji() {
        // A tap while a magic emoji is being made is ignored.
        if (isProcessing) return
        val path = filePath
        if (path == null) {
            // The album's pick comes back through onActivityResult under REQUEST_MAGIC.
            PhotoAlbumActivity.startActivityForResult(this, REQUEST_MAGIC)
        } else {
            makeMagicEmoji(path)
        }
    }

    private fun makeMagicEmoji(photoPath: String) {
        // Set before the dialog shows; the result and progress callbacks below check it.
        isProcessing = true
        val dialog = LoadingDialog(this, "魔法表情生成中…", 100, true, MagicLoadingCancelAction(this))
        dialog.show()
        val progress = UploadProgressHandler(dialog)
        val startTime = System.currentTimeMillis()
        activeTask = scope.launch {
            // The bundled template is copied to the cache off the main thread; any failure gives
            // null.
            val template = withContext(Dispatchers.IO) { copyAsset("magic_emoji/template.bin") }
            // On failure the dialog closes and isProcessing is cleared, so another try can start.
            if (template == null) {
                dialog.dismiss()
                isProcessing = false
                showErrorToast("魔法表情生成失败")
                return@launch
            }
            val onResult = MagicResultHandler(this@EmojiProduceActivity, startTime, dialog)
            // A result after the user cancelled (isProcessing cleared) is dropped.
            magicEmoji(mAiViewModel, photoPath, { path -> if (isProcessing) onResult(path) }, template) { done, max ->
                if (isProcessing) progress(max, if (max > 0) done * 100 / max else 0)
            }
            // Cleared once magicEmoji returns.
            activeTask = null
        }
    }

    private fun copyAsset(name: String): String? = try {
        // The copy sits under cacheDir at the same relative path as the asset.
        val target = File(cacheDir, name)
        // An existing copy is reused as it is; only the first call writes.
        if (!target.exists()) {
            target.parentFile?.mkdirs()
            // use closes both streams, also when copying throws.
            assets.open(name).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
        }
        target.absolutePath
    } catch (e: Exception) {
        null
    }

    // ---- newbie guide -----------------------------------------------------------------------

    /**
     * The guide's first step. From home: the photo tab, then the photos, then the templates. From
     * the retouch screen (asked for by the first template applied): the editor, then "自定义".
     */
    fun getSpotlightTarget(): SpotlightWrapper =
        if (mode == 0) {
            // Steps are chained by next lambdas, handed unevaluated to SpotlightWrapper, so a
            // later step's view is looked up only when that lambda runs.
            guideStep(ViewIds.chosePhoto, "先选一张照片", ChoseGuideAction(this), ChosePhotoClickListener(this)) {
                // With no onShow and no onTap, tapping this step's tip just advances the guide.
                guideStep(ViewIds.photoList, "点一张照片做表情", null, null) {
                    guideStep(ViewIds.emojiViewPager, "再选一个表情模板", ProduceSheetAction(this), null, null)
                }
            }
        } else {
            guideStep(ViewIds.stickerView, "拖动、缩放图上的文字和贴纸，点文字可以修改", ProduceActivityDisableLambda(ProduceSpotlightHandler(this)), null) {
                guideStep(ViewIds.emojiTagList, "点「自定义」加上自己的文字和贴纸", null, null, null)
            }
        }

    private fun guideStep(targetId: Int, tip: String, onShow: (() -> Unit)?, onTap: View.OnClickListener?,
                          next: (() -> SpotlightWrapper)?): SpotlightWrapper {
        // When the id is not found, the target sits at 0,0 with zero width and height.
        val anchor = findViewById<View>(targetId)
        val overlay = TextView(this).apply {
            text = tip
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A tap on the tip runs onTap when one is given; otherwise it advances to the next
            // step.
            setOnClickListener(onTap ?: View.OnClickListener { spotlightController?.advance() })
        }
        val width = (anchor?.width ?: 0).toFloat()
        val height = (anchor?.height ?: 0).toFloat()
        val target = Target.Builder()
            .apply { if (anchor != null) setAnchor(anchor) else setAnchor(0f, 0f) }
            .setShape(RoundedRectangle(height, width, 16f))
            .setOverlay(overlay)
            .build()
        // Tip placement, for example with a container 2000 tall: an anchor top at 1200 is past
        // 1000, so the tip goes to y 200; a top at 300 puts it at 1000.
        overlay.y = if (anchor != null && anchor.top > findCachedView(ViewIds.container)!!.height / 2) 200f else 1000f
        // Only the step with no next ends the guide when it finishes.
        val last = next == null
        return SpotlightWrapper(this, -1, findCachedView(ViewIds.container) as ViewGroup, target, {
            onShow?.invoke()
        }, {
            if (last) finishGuide()
        }, 0, next)
    }

    /** The guide ran to its end (or was closed): it won't show again. */
    private fun finishGuide() {
        // dismissGuide first restores the sheet and buttons; the null then makes the tab, photo
        // and back handlers skip their guide steps.
        dismissGuide(this)
        spotlightController = null
        // The home and retouch guides keep separate flags; each is set true once its guide is
        // finished or closed.
        putPreference(if (mode == 0) "newbie_guide_from_home" else "newbie_guide_from_retouching", true)
    }

    // ---- results and back -------------------------------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or missing data does nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val paths = PhotoAlbumActivity.getResultPaths(data)
        // All returned paths are kept, but only the first one is used below.
        albumResult = paths
        val path = paths.firstOrNull() ?: return
        when (requestCode) {
            // The album photo is wrapped with id 0, its parent folder and its file time, and
            // marked selected.
            REQUEST_ALBUM -> onPhotoSelected(PhotoItem(Photo(0L, path, File(path).parent ?: "", File(path).lastModified()), true))
            REQUEST_MAGIC -> makeMagicEmoji(path)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 with every permission granted (0 is
        // PackageManager.PERMISSION_GRANTED) loads photos; an empty grant array does nothing.
        if (requestCode == 0 && grantResults.isNotEmpty() && grantResults.all { it == 0 }) initPhotoData()
    }

    /**
     * Back closes, in turn: the text editor, the sticker chooser, the guide, the DIY page; then the
     * screen.
     */
    override fun isBackIntercepted(): Boolean {
        // BaseActivity has asked the DIY page (isChildLoading), which takes itself off: the
        // templates show again.
        val diyClosed = emojiCustomizeFragment.isAdded
        // The checks below still run after this; diyClosed then makes the method return true at
        // the end.
        if (diyClosed) EmojiStickerShowAction(2, this).invoke()
        val textLayout = findCachedView(ViewIds.textEditLayout)
        // An open text editor is closed first.
        if (textLayout != null && textLayout.visibility == View.VISIBLE) {
            editView().hideTextEdit()
            return true
        }
        // Checked with isInitialized, since no method here assigns stickerChooseView.
        if (::stickerChooseView.isInitialized && stickerChooseView.visibility == View.VISIBLE) {
            // Hiding the chooser brings the bottom sheet back.
            StickerChooseHideAction(stickerChooseView) { findCachedView(ViewIds.bottomSheet)?.visibility = View.VISIBLE }
                .invoke(stickerChooseView)
            return true
        }
        if (spotlightController != null) {
            // With a guide up, back runs click code 3 on the container and then ends the guide,
            // marking it as seen.
            EmojiProduceClickHandler(3, this).invoke(findCachedView(ViewIds.container)!!)
            finishGuide()
            return true
        }
        // BaseActivity decides only when nothing here took the back press.
        return diyClosed || super.isBackIntercepted()
    }

    override fun onDestroy() {
        // A running magic emoji task is cancelled along with the screen.
        activeTask?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PATH = "image_path"
        private const val EXTRA_EMOJI_ID = "emoji_id"
        /**
         * Separate codes tell an album pick for the editor from one for the magic emoji.
         */
        private const val REQUEST_ALBUM = 3001
        private const val REQUEST_MAGIC = 3002
        /**
         * Used both as the all-photos entry's folder path and as the title text it is compared
         * against.
         */
        private const val ALL_PHOTOS = "全部照片"
        /**
         * Dark for the selected tab title, grey for the other.
         */
        private const val TAB_ON = 0xFF212121.toInt()
        private const val TAB_OFF = 0xFF999999.toInt()

        /** Opens the maker on a photo (null: the user picks one), with a template pre-selected. */
        @JvmStatic
        fun start(activity: Activity, path: String?, emojiId: Long?) {
            val intent = Intent(activity, EmojiProduceActivity::class.java)
            // Extras are added only for non-null values, so a missing path gives mode 0 and a
            // missing id reads as -1 in onCreate.
            path?.let { intent.putExtra(EXTRA_PATH, it) }
            emojiId?.let { intent.putExtra(EXTRA_EMOJI_ID, it) }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(activity: Activity) = start(activity, null, null)

        @JvmStatic
        fun newInstance(activity: Activity, url: String, emojiId: Long?) = start(activity, url, emojiId)

        /** A finished magic emoji (a GIF) opens in a new maker. */
        @JvmStatic
        fun openEmojiResult(activity: Activity, path: String, fromHome: Boolean) = start(activity, path, null)

        /** The launchers' other names (`launcher.start(...)`, Java `companion.start(...)`). */
        @JvmField
        val launcher = Launcher

        /**
         * The same object as launcher, under a second name.
         */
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
        internal fun getTagAdapter(activity: EmojiProduceActivity): EmojiTagAdapter = activity.tagAdapter

        @JvmStatic
        fun getTagRecyclerView(activity: EmojiProduceActivity): RecyclerView = activity.diyEntryPage as RecyclerView

        @JvmStatic
        fun getTabBar(activity: EmojiProduceActivity): View = activity.diyEntryPage

        @JvmStatic
        fun getCategoryTabs(activity: EmojiProduceActivity): CategoryTabs = CategoryTabs(activity.tagAdapter)

        @JvmStatic
        fun getStickerChooseView(activity: EmojiProduceActivity): EmojiStickerChooseView = activity.stickerChooseView

        /** The sheet's fold button, kept from use while the guide shows. */
        @JvmStatic
        fun getHelper(activity: EmojiProduceActivity): View = activity.findCachedView(ViewIds.fold)!!

        /** The folder list over the photo grid. */
        @JvmStatic
        fun findPreviewView(activity: EmojiProduceActivity): View = activity.photoPage.findViewById(ViewIds.folderList)!!

        /** Closes the newbie guide: the sheet and its buttons work again. */
        @JvmStatic
        fun dismissGuide(activity: EmojiProduceActivity) {
            // Unlocks dragging of the sheet and re-enables the fold button that the guide locked.
            activity.bottomSheetBehavior?.isDragLocked = false
            activity.findCachedView(ViewIds.fold)?.isEnabled = true
            activity.findCachedView(ViewIds.chosePhotoContent)?.background = null
            // tagAdapter is checked with isInitialized, so the call is skipped instead of throwing
            // if the guide closes before setUpTemplatePage has run.
            if (activity::tagAdapter.isInitialized) activity.tagAdapter.notifyCustomizeEnabled(true)
        }

        /** The step that adds the watermark to every saved frame. */
        @JvmStatic
        fun repoDbService(activity: EmojiProduceActivity): WatermarkService = WatermarkService(activity.mViewModel)

        /** Adds the watermark to a frame (EmojiProduceViewModel.addWatermark). */
        class WatermarkService(private val viewModel: EmojiProduceViewModel) {
            // Each frame is passed through the ViewModel's addWatermark, and the suspending call
            // returns its bitmap.
            suspend fun processBitmap(bitmap: Bitmap): Bitmap = viewModel.addWatermark(bitmap)
        }
    }
}
