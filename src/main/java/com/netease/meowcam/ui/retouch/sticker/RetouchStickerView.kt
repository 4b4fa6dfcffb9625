/*
 * Builds the sticker picker panel: a horizontal strip of categories and a ViewPager whose pages
 * are five-column grids of stickers. Call init first. It stores the activity, the StickerView
 * layer and the image loader, and it creates both lateinit adapters. initData then fills them from
 * the bundled JSON, or from server data saved in preferences, with a "recent" category always
 * placed at page 0. A tap on a sticker goes to performAddSticker. That method reports the event,
 * marks the sticker read and recent, enforces the 20-sticker cap and loads the image
 * asynchronously. hide fades the panel out and resets the layer.
 */
package com.netease.meowcam.ui.retouch.sticker

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.retouch.sticker.CategorySelectListener
import app.retouch.sticker.ConfirmClickListener
import app.retouch.sticker.DeleteAllClickListener
import app.retouch.sticker.StickerClickListener
import app.retouch.sticker.StickerPageChangeListener
import unnamed.StickerPanelClickHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.log.HideOnEndListener
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import app.retouch.sticker.AddStickerCallback
import app.retouch.sticker.NewTipsDismissListener
import app.retouch.sticker.PostLayoutRunnable
import app.retouch.sticker.StickerCategoryAdapter
import app.retouch.sticker.addRecentSticker
import app.retouch.sticker.markStickerRead
import app.util.common.fromJson
import app.util.common.isTestServer
import app.util.common.readAssetText
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.model.StickerCategory
import com.netease.meowcam.model.StickerData
import com.netease.meowcam.model.StickerRecentData
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.umeng.analytics.MobclickAgent

class RetouchStickerView(context: Context?, attrs: AttributeSet?) :
        LinearLayout(context, attrs) {

    /**
     * Inflates the layout into this LinearLayout. findCachedView and init look up views from this
     * layout.
     */
    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_sticker, this)
    }

    /** Other names the panel's callers use for mStickerView, onClosed and onCompleted. */
    var stickerView: StickerView?
        get() = mStickerView
        set(value) {
            mStickerView = value
        }
    var closeCallback: (() -> Unit)?
        get() = onClosed
        set(value) {
            onClosed = value
        }
    var completeCallback: ((Bitmap, List<Pair<String, String>>) -> Unit)?
        get() = onCompleted
        set(value) {
            onCompleted = value
        }

    /**
     * Holds views keyed by id. findCachedView fills it lazily, so each id is searched only once.
     */
    private val cachedViews = HashMap<Int, View>()

    /**
     * The `!!` throws NullPointerException when the id is not in the layout. Because T is erased,
     * a wrong T fails only where the caller uses the result as that type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T =
        (cachedViews[id] ?: findViewById<View>(id)!!.also { cachedViews[id] = it }) as T

    /**
     * Wires the panel to the screen's sticker layer: the category strip and pages, the folder toggle,
     * done and delete-all, then loads the stickers.
     */
    fun init(activity: BaseActivity, stickerView: StickerView, imageLoader: ImageLoader?) {
        mActivity = activity
        mStickerView = stickerView
        // Uses the activity's loader when the caller passes null.
        mImageLoader = imageLoader ?: activity.imageLoader
        // Both adapters are lateinit. Touching them before this point throws
        // UninitializedPropertyAccessException, so refreshStickers, refreshRecentCategory and
        // setDefaultSticker's callback all need init to have run.
        mStickerPagerAdapter = StickerPageAdapter(StickerClickListener(this))
        mCategoryListAdapter = StickerCategoryAdapter(CategorySelectListener(this))
        val pager = findCachedView<ViewPager>(R.id.stickerViewPager)
        pager.adapter = mStickerPagerAdapter
        pager.addOnPageChangeListener(StickerPageChangeListener(pager, this))
        val categoryList = findCachedView<RecyclerView>(R.id.stickerCategoryList)
        categoryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryList.adapter = mCategoryListAdapter
        // These three use findViewById with `?.`. If a button is missing from the layout, it
        // simply gets no listener.
        findViewById<View>(R.id.folder)?.setClickListenerWithDefaults(action = StickerPanelClickHandler(0, this))
        findViewById<View>(R.id.stickerDone)?.setClickListenerWithDefaults(action = ConfirmClickListener(this, stickerView))
        findViewById<View>(R.id.deleteText)?.setClickListenerWithDefaults(action = DeleteAllClickListener(this, stickerView))
        // Runs last because it fills the adapters created just above.
        initData()
    }

    /** Reloads the categories and pages (the sticker tab opened). */
    fun refreshStickers() {
        initData()
    }

    fun refreshRecentCategory() = updateRecentData()

    fun handleStickerClick(sticker: Sticker) = performAddSticker(sticker)

    /**
     * Rereads the recent list from the preference "sticker_recent_data" and uses an empty list
     * when fromJson gives null. It then replaces index 0 in place, so initData must already have
     * added a category there. Otherwise, setting index 0 on the empty list throws
     * IndexOutOfBoundsException. Only the pager is notified, not the category strip.
     */
    private fun updateRecentData() {
        val recentStickerData = (fromJson(context.getPreference("sticker_recent_data", ""), StickerRecentData::class.java) ?: StickerRecentData(listOf()))
        val recentStickerList = recentStickerData.stickers
        val recentListCategory = StickerCategory("最近", 0, 0, recentStickerList)
        mStickerPagerAdapter.mCategoryData[0] = recentListCategory
        // getItemPosition returns POSITION_NONE, so this rebuilds every page, and page 0 picks up
        // the new list.
        mStickerPagerAdapter.notifyDataSetChanged()
    }

    private fun performAddSticker(sticker: Sticker) {
        val params = HashMap<String, Any?>()
        params["name"] = sticker.name
        Logger.logDebug("[report event] eventId paster_click params $params")
        MobclickAgent.onEventObject(context, "paster_click", params)
        context.markStickerRead(sticker)
        // Page 0 is the recent list itself, so taps there are not added to it again.
        if (findViewById<ViewPager>(R.id.stickerViewPager).currentItem != 0) {
            context.addRecentSticker(sticker)
        }
        // The layer holds at most 20 stickers. At 20, only a limit toast is shown. If mStickerView
        // is null, this check is false and the `== true` check below is false too, so nothing
        // happens.
        if (mStickerView?.getStickerCount() == 20) {
            Logger.logDebug("[report event] eventId paster_limit_toast params null")
            MobclickAgent.onEvent(context, "paster_limit_toast")
            mActivity?.showInfoToast("您编辑的贴纸数量已达上限")
        } else if (mStickerView?.isPhotoLoaded() == true) {
            // The sticker loads only after the photo is loaded. The load goes through the
            // activity's image loader, not mImageLoader, and the result is handed to
            // AddStickerCallback.
            mActivity?.imageLoader?.loadUrlWithListener(sticker.resourceUrl, AddStickerCallback(this, sticker))
        }
    }

    /**
     * Stays null until init runs.
     */
    var mActivity: BaseActivity? = null

    var mStickerView: StickerView? = null

    lateinit var mStickerPagerAdapter: StickerPageAdapter
    lateinit var mCategoryListAdapter: StickerCategoryAdapter

    var mImageLoader: ImageLoader? = null

    var onClosed: (() -> Unit)? = null
    var onCompleted: ((Bitmap, List<Pair<String, String>>) -> Unit)? = null

    fun setOnCloseCallback(callback: () -> Unit) {
        onClosed = callback
    }

    fun setOnCompleteCallback(callback: (Bitmap, List<Pair<String, String>>) -> Unit) {
        onCompleted = callback
    }

    /**
     * Builds one page per entry in mCategoryData. Each page is inflated fresh in instantiateItem
     * and removed in destroyItem.
     */
    inner class StickerPageAdapter(
            val onItemClickListener: (Sticker) -> Unit): PagerAdapter() {

        /**
         * Index 0 is the recent category. The rest are the server or bundled categories in idx
         * order.
         */
        val mCategoryData = ArrayList<StickerCategory>()

        val categories: ArrayList<StickerCategory>
            get() = mCategoryData

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return mCategoryData.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_sticker_page, container, false)
            val stickerAdapter = StickerListAdapter(onItemClickListener)
            val rvList = view.findViewById<RecyclerView>(R.id.stickerList)
            rvList.adapter = stickerAdapter
            // Five stickers per row.
            rvList.layoutManager = GridLayoutManager(container.context, 5)
            val category = mCategoryData[position]
            // The first page holds the recently used stickers
            if (position == 0) {
                val tvEmpty = view.findViewById<TextView>(R.id.recentDataEmpty)
                // An empty recent list shows the empty message in place of the grid.
                if (category.stickerList.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                    rvList.visibility = View.GONE
                } else {
                    // Recent stickers keep their stored order. Other pages are sorted by idx.
                    val stickers = category.stickerList
                    stickerAdapter.mStickerData.clear()
                    stickerAdapter.mStickerData.addAll(stickers)
                    stickerAdapter.notifyDataSetChanged()
                    tvEmpty.visibility = View.GONE
                    rvList.visibility = View.VISIBLE
                }
            } else {
                // sortedWith returns a new list, so the category's own stickerList keeps its
                // order.
                val stickers = category.stickerList.sortedWith(StickerIdComparator())
                stickerAdapter.mStickerData.clear()
                stickerAdapter.mStickerData.addAll(stickers)
                stickerAdapter.notifyDataSetChanged()
            }
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The page key is the inflated view that instantiateItem returns, so a page matches
            // only its own view.
            return view == `object`
        }

        override fun getItemPosition(`object`: Any): Int {
            // Tells ViewPager that every page is stale, so notifyDataSetChanged destroys and
            // recreates all pages.
            return POSITION_NONE
        }
    }

    /**
     * Holds the stickers of one page. Each adapter has its own list, filled by instantiateItem.
     */
    inner class StickerListAdapter(
            val onClickListener: (Sticker) -> Unit):
            RecyclerView.Adapter<StickerListAdapter.StickerViewHolder>() {

        inner class StickerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

        val mStickerData = ArrayList<Sticker>()

        val clickListener: (Sticker) -> Unit
            get() = onClickListener

        override fun getItemCount(): Int {
            return mStickerData.size
        }

        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            val sticker = mStickerData[position]
            // Falls back to the full resource URL when thumbUrl is null.
            mImageLoader?.loadUrl(sticker.thumbUrl ?: sticker.resourceUrl, holder.itemView.findViewById<QMUIRadiusImageView2>(R.id.image))
            // The "new" badge shows for any sticker not yet cached.
            holder.itemView.findViewById<View>(R.id.newTips).visibility = if (sticker.cached) View.GONE else View.VISIBLE
            // The click goes to NewTipsDismissListener, which is given the item view, the sticker,
            // this adapter and the position.
            holder.itemView.setClickListenerWithDefaults(listener = NewTipsDismissListener(holder.itemView, sticker, this, position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sticekr_list, parent, false)
            return StickerViewHolder(view)
        }
    }

    /**
     * Fades alpha from 1 to 0 over 300 ms at a constant rate, and alpha stays at 0 afterwards.
     * HideOnEndListener receives closeCallback, which hides the panel, resets the sticker layer
     * and then runs the caller's callback, in that order.
     */
    fun hide(callback: () -> Unit) {
        val closeCallback = fun() {
            visibility = View.GONE
            mStickerView?.reset()
            callback()
        }
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 300
            interpolator = LinearInterpolator()
            addListener(HideOnEndListener(this@RetouchStickerView, closeCallback))
        }.start()
    }

    /**
     * Picks the bundled asset from isTestServer: local_sticker_data.json on the test server, the
     * _beta file otherwise. A non-empty "server_sticker_data_info" preference is parsed instead.
     * Categories with no stickers are dropped, and the rest are sorted by idx after the recent
     * category.
     */
    private fun initData() {
        val defaultData = context.readAssetText(if (isTestServer()) "sticker/local_sticker_data.json" else "sticker/local_sticker_data_beta.json")
        val preData = context.getPreference("server_sticker_data_info", "")
        var stickerData = fromJson(defaultData, StickerData::class.java)
        // Data saved from the server replaces the bundled data
        if (preData.isNotEmpty()) {
            stickerData = fromJson(preData, StickerData::class.java)
        }
        // When neither source parses, the adapters and the current page stay as they were.
        if (stickerData != null) {
            val recentStickerData = (fromJson(context.getPreference("sticker_recent_data", ""), StickerRecentData::class.java) ?: StickerRecentData(listOf()))
            val recentStickerList = recentStickerData.stickers
            val recentListCategory = StickerCategory("最近", 0, 0, recentStickerList)
            val categoryList = ArrayList<StickerCategory>()
            categoryList.add(recentListCategory)
            categoryList.addAll(stickerData.categories.filter { it.stickerList.isNotEmpty() }.sortedWith(CategoryNameComparator()))
            // The same list is given to both the strip and the pager, so strip position n matches
            // page n.
            mCategoryListAdapter.setCategories(categoryList)
            mStickerPagerAdapter.mCategoryData.clear()
            mStickerPagerAdapter.mCategoryData.addAll(categoryList)
            mStickerPagerAdapter.notifyDataSetChanged()
            // Opens on the first real category. If every category was filtered out, only page 0
            // exists, and ViewPager clamps the index to 0.
            findViewById<ViewPager>(R.id.stickerViewPager).currentItem = 1
        }
    }

    /**
     * Adds the sticker whose id matches stickerId once the source image is about to draw, and
     * switches to that sticker's category page.
     */
    fun setDefaultSticker(stickerId: Int) {
        Logger.logError("[wtf] setDefault $stickerId")
        mStickerView?.run {
            // Rebuilds the sticker data the same way initData does, then flattens all categories
            // and takes the first sticker whose id matches.
            val callback: () -> Unit = {
                val context = this@RetouchStickerView.context
                val defaultData = context.readAssetText(if (isTestServer()) "sticker/local_sticker_data.json" else "sticker/local_sticker_data_beta.json")
                val preData = context.getPreference("server_sticker_data_info", "")
                var stickerData = fromJson(defaultData, StickerData::class.java)
                if (preData.isNotEmpty()) {
                    stickerData = fromJson(preData, StickerData::class.java)
                }
                if (stickerData != null) {
                    val stickers = mutableListOf<Sticker>()
                    for (category in stickerData.categories) {
                        stickers.addAll(category.stickerList)
                    }
                    val sticker = stickers.find { it.id == stickerId }
                    if (sticker != null) {
                        // Matches the sticker's category string against page names. A null
                        // category is compared as the empty string. When no page matches, the page
                        // stays where it is, but the sticker is still added below.
                        val category = mStickerPagerAdapter.mCategoryData.indexOfFirst { it.name == (sticker.category ?: "") }
                        if (category != -1) {
                            this@RetouchStickerView.findViewById<ViewPager>(R.id.stickerViewPager).currentItem = category
                        }
                        performAddSticker(sticker)
                    }
                }
            }
            // Selects the sticker once the source image is about to be drawn
            val sourceImageView = findViewById<ImageView>(R.id.sourceImageView)
            // OneShotPreDrawListener removes itself after the first pre-draw, so the callback path
            // runs at most once per call.
            OneShotPreDrawListener.add(sourceImageView, PostLayoutRunnable(sourceImageView, this, callback))
        }
    }
}
