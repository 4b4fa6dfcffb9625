/*
 * Shows a swipeable full-screen pager of photos in one of two modes, chosen in onCreate by the
 * extras: a post's images, with like, share and open-post controls, or a list of local
 * PreviewPhoto items, with a thumbnail strip and confirm and remove buttons. onCreate reads the
 * extras, builds photos, clamps the index and sets the pager adapter. It then hands off to
 * setupPost or setupLocal, and each of these installs its own page-change listener and controls.
 * currentIndex is the shared position: the listeners update it, the index label shows it, and in
 * post mode finish returns it. The enter transition is postponed at the start of onCreate and
 * resumed through a pager.post at its end.
 */
package com.netease.meowcam.ui.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.album.ui.DownloadPhotoAction
import app.album.ui.PhotoPageChangeListener
import app.album.ui.PhotoPreviewPageListener
import app.album.ui.PreviewLikeObserver
import app.album.ui.PreviewToggleControlsAction
import app.album.ui.PostponeEnterAction
import app.album.ui.TransitionEndListener
import app.base.BaseActivity
import app.database.model.PreviewPhoto
import app.init.ViewIds
import app.post.detail.PostViewModel
import app.preview.photo.PhotoListAdapter
import app.preview.photo.PhotoPagerAdapter
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import unnamed.PhotoPreviewClickHandler

/**
 * Full-screen photos. Two uses:
 * - the pictures of a post ([start]/[openPreview]): swipe, like, share, open the post, and for
 *   the "target_comment" source save the picture with a long press; the page shown last goes back
 *   as "finish_index";
 * - a preview of picked local photos ("photos" extra of [PreviewPhoto]): a thumbnail strip,
 *   remove one, and "确定" gives the list back.
 */
class PhotoPreviewActivity : BaseActivity() {

    /**
     * A non-null post selects post mode, here and in finish.
     */
    var post: Post? = null
    /**
     * Created only in post mode, so the like click reaches it through a safe call.
     */
    var postViewModel: PostViewModel? = null
    val viewModel: PostViewModel?
        get() = postViewModel

    /**
     * Where the preview was opened from ("from_topic_detail", "from_topic_square",
     * "target_comment", ...).
     */
    var source: String = ""
    val sourcePage: String
        get() = source

    /**
     * Replaced once in onCreate and then read by the adapters, the label and photosOf.
     */
    @JvmField
    var photos: ArrayList<PreviewPhoto> = ArrayList()
    val mData: ArrayList<PreviewPhoto>
        get() = photos

    /**
     * After onCreate it stays within 0..photos.size-1 unless onCreate finished early on an empty
     * list.
     */
    @JvmField
    var currentIndex = 0
    var currentPosition: Int
        get() = currentIndex
        set(value) {
            currentIndex = value
        }
    /**
     * Written only by the post-mode listener in this class.
     */
    var scrollState = ViewPager.SCROLL_STATE_IDLE

    /**
     * Picked local photos shown inside another screen's flow: closing goes through [closePreview].
     */
    @JvmField
    var embedded = false

    /**
     * Assigned in both setup branches, but neither runs when onCreate finishes on an empty list,
     * so reading it then throws.
     */
    lateinit var pageChangeListener: ViewPager.OnPageChangeListener
    private var thumbnailAdapter: PhotoListAdapter? = null
    private val viewCache = SparseArray<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)
        // Postponed before any view work; the pager.post at the end of onCreate calls
        // PostponeEnterAction.
        supportPostponeEnterTransition()
        source = intent.getStringExtra("source") ?: ""
        // Taken raw from the extra and clamped further down.
        currentIndex = intent.getIntExtra("index", 0)
        embedded = intent.getBooleanExtra("embedded", false)
        post = intent.getParcelableExtra("post")
        @Suppress("UNCHECKED_CAST")
        val localPhotos = intent.getSerializableExtra("photos") as? ArrayList<PreviewPhoto>
        val currentPost = post
        // Post mode takes precedence: if both extras are present, the local photos are ignored.
        if (currentPost != null) {
            postViewModel = ViewModelProvider(this, viewModelFactory).get(PostViewModel::class.java)
            photos = ArrayList(currentPost.images.orEmpty().map {
                // A mime type containing "gif" gives type 2 and anything else, null included,
                // gives 1; for example, "image/gif" becomes 2.
                PreviewPhoto(it.url, if (it.mimeType?.contains("gif") == true) 2 else 1)
            })
        } else if (localPhotos != null) {
            photos = localPhotos
        }
        // The finish override still runs here, so a post with no images returns the unclamped
        // intent index as "finish_index".
        if (photos.isEmpty()) {
            finish()
            return
        }
        // Needs the empty check above, since coerceIn throws when the max is -1. With 5 photos, 7
        // becomes 4 and -1 becomes 0.
        currentIndex = currentIndex.coerceIn(0, photos.size - 1)

        val pager = findViewById<ViewPager>(ViewIds.photoViewPager)
        pager.adapter = PhotoPagerAdapter(
            imageLoader, photos,
            PreviewToggleControlsAction(this),
            DownloadPhotoAction(this)
        )
        // Handler code 1 is the back action; codes 0 and 2 are used for confirm and the right
        // action in local mode.
        findViewById<View>(ViewIds.back).setClickListenerWithDefaults(action = PhotoPreviewClickHandler(1, this)::invoke)
        if (currentPost != null) {
            setupPost(currentPost, pager)
        } else {
            setupLocal(pager)
        }
        // Jumps without animation, after a page listener has been added in either branch.
        pager.setCurrentItem(currentIndex, false)
        // Pages loaded during the enter transition are redrawn once it ends.
        window.sharedElementEnterTransition?.addListener(TransitionEndListener(this))
        pager.post { PostponeEnterAction(this).invoke(pager) }
    }

    private fun setupPost(currentPost: Post, pager: ViewPager) {
        // Tracks the drag state and, on each selected page, moves currentIndex and refreshes the
        // label.
        pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }

            override fun onPageSelected(position: Int) {
                currentIndex = position
                updateIndex()
            }
        }
        pager.addOnPageChangeListener(pageChangeListener)
        // Sets the label before any swipe; for example, index 2 of 5 shows "3/5".
        updateIndex()
        findViewById<TextView>(ViewIds.likeCount).apply {
            text = currentPost.likeCount.toString()
            // The like count is shown as selected only when isLike equals 1.
            isSelected = currentPost.isLike == 1
        }
        findViewById<View>(ViewIds.likeArea).setClickListenerWithDefaults(action = {
            postViewModel?.loadPostState(currentPost)?.observe(this@PhotoPreviewActivity, PreviewLikeObserver(this@PhotoPreviewActivity))
        })
        findViewById<View>(ViewIds.share).setClickListenerWithDefaults(action = SharePost(this))
        findViewById<View>(ViewIds.more).apply {
            // Hidden when the preview was opened from the post detail screen; the click is still
            // set.
            visibility = if (source == "from_post_detail") View.GONE else View.VISIBLE
            setClickListenerWithDefaults(action = OpenPostDetail(currentPost, this@PhotoPreviewActivity))
        }
    }

    private fun setupLocal(pager: ViewPager) {
        findViewById<View>(ViewIds.likeArea).visibility = View.GONE
        findViewById<View>(ViewIds.share).visibility = View.GONE
        findViewById<View>(ViewIds.more).visibility = View.GONE
        // Exactly one thumbnail, the one at currentIndex, starts flagged as current.
        photos.forEachIndexed { i, photo -> photo.isCurrent = i == currentIndex }
        val adapter = PhotoListAdapter(imageLoader, photos, PhotoPreviewPageListener(this))
        thumbnailAdapter = adapter
        findViewById<RecyclerView>(ViewIds.photoList).apply {
            visibility = View.VISIBLE
            layoutManager = LinearLayoutManager(this@PhotoPreviewActivity, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        pageChangeListener = PhotoPageChangeListener(this, adapter)
        pager.addOnPageChangeListener(pageChangeListener)
        findViewById<QMUIRoundButton>(ViewIds.confirm).apply {
            visibility = View.VISIBLE
            // Built once from the size at setup; for example, 3 photos give "确定(3)".
            text = "确定(${photos.size})"
            setClickListenerWithDefaults(action = PhotoPreviewClickHandler(0, this@PhotoPreviewActivity)::invoke)
        }
        findViewById<ImageView>(ViewIds.actionRight).apply {
            visibility = View.VISIBLE
            // The right action starts in its selected state.
            isSelected = true
            setClickListenerWithDefaults(action = PhotoPreviewClickHandler(2, this@PhotoPreviewActivity)::invoke)
        }
        // Gives the same text updateIndex writes in post mode.
        findViewById<TextView>(ViewIds.index).text = "${currentIndex + 1}/${photos.size}"
    }

    private fun updateIndex() {
        findViewById<TextView>(ViewIds.index).text = "${currentIndex + 1}/${photos.size}"
    }

    /**
     * Caches only hits: an id with no view is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        viewCache.get(id)?.let { return it }
        val view = findViewById<View>(id)
        if (view != null) {
            viewCache.put(id, view)
        }
        return view
    }

    /**
     * Ends an embedded preview.
     */
    fun closePreview() {
        finish()
    }

    /**
     * Only post mode sets a result here; local mode sets none in this method.
     */
    override fun finish() {
        if (post != null) {
            setResult(Activity.RESULT_OK, Intent().putExtra("finish_index", currentIndex))
        }
        super.finish()
    }

    companion object {

        /**
         * Uses the same extra keys that onCreate reads; "post" marks post mode.
         */
        private fun intentOf(activity: Activity, post: Post, index: Int, source: String): Intent =
            Intent(activity, PhotoPreviewActivity::class.java)
                .putExtra("post", post)
                .putExtra("index", index)
                .putExtra("source", source)

        /**
         * A null view gives no options bundle, so the activity opens without the shared "photo"
         * element.
         */
        private fun options(activity: Activity, view: View?): Bundle? =
            view?.let { ActivityOptionsCompat.makeSceneTransitionAnimation(activity, it, "photo").toBundle() }

        /**
         * Shows picture [index] of [post]; [view] is the tapped thumbnail (the shared element).
         */
        @JvmStatic
        fun start(fragment: Fragment, post: Post, index: Int, source: String, requestCode: Int, view: View?) {
            // requireActivity throws if the fragment is not attached; the result is delivered to
            // the fragment.
            val activity = fragment.requireActivity()
            fragment.startActivityForResult(intentOf(activity, post, index, source), requestCode, options(activity, view))
        }

        @JvmStatic
        fun start(activity: Activity, post: Post, index: Int, source: String, requestCode: Int, view: View?) {
            activity.startActivityForResult(intentOf(activity, post, index, source), requestCode, options(activity, view))
        }

        /**
         * Does the same as start with an Activity.
         */
        @JvmStatic
        fun openPreview(activity: Activity, post: Post, index: Int, source: String, requestCode: Int, view: View?) =
            start(activity, post, index, source, requestCode, view)

        /**
         * Previews picked local photos; the result carries "photos", "is_confirm" and "finish_index".
         */
        @JvmStatic
        fun startLocal(activity: Activity, photos: ArrayList<PreviewPhoto>, index: Int, requestCode: Int) {
            // Sends no "source" and no "post", so source becomes "" and local mode is used.
            activity.startActivityForResult(
                Intent(activity, PhotoPreviewActivity::class.java)
                    .putExtra("photos", photos)
                    .putExtra("index", index),
                requestCode
            )
        }

        /**
         * Returns the activity's own list field, not one built here.
         */
        @JvmStatic
        fun photosOf(activity: PhotoPreviewActivity): ArrayList<PreviewPhoto> = activity.photos
    }
}
