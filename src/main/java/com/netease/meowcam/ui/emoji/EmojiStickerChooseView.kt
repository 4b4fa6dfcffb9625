/*
 * Builds the sticker picker: a pager with one page per category, each page holding a five-column
 * grid of stickers, a horizontal category strip kept in step with the pager, and a close button.
 * setupWithConfig must run first, because it fills the lateinit adapters that the other members
 * and outside helpers read. Other code fills categoryData, one entry per page. Page 0 is the
 * recent list, which updateRecentData rebuilds from a stored JSON preference. Every page is
 * rebuilt on notifyDataSetChanged, so changing categoryData and then notifying is enough to
 * refresh the view.
 */
package com.netease.meowcam.ui.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.emoji.produce.StickerCategoryClickHandler
import app.emoji.produce.StickerCategoryComparator
import app.emoji.produce.StickerChooseHideAction
import app.emoji.produce.StickerPageSyncListener
import app.emoji.produce.StickerSelectAction
import app.init.ViewIds
import app.util.common.isTestServer
import app.util.common.readAssetText
import com.netease.meowcam.model.StickerData
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager.widget.PagerAdapter
import app.emoji.produce.StickerClickHandler
import app.init.ViewIds.image
import app.init.ViewIds.newTips
import app.init.ViewIds.recentDataEmpty
import app.init.ViewIds.stickerList
import app.log.ImageLoader
import app.log.getPreference
import app.retouch.sticker.StickerCategoryAdapter
import app.util.common.fromJson
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.Sticker
import com.netease.meowcam.model.StickerCategory
import com.netease.meowcam.model.StickerRecentData
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class EmojiStickerChooseView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflates the layout straight into this LinearLayout, so its children sit in a vertical
     * stack.
     */
    init {
        orientation = VERTICAL
        inflate(getContext(), R.layout.view_emoji_sticker_choose, this)
    }

    /**
     * Connects the chooser to the editor: a sticker tapped goes onto the photo (StickerSelectAction),
     * the category strip follows the pages, close hides the chooser and runs onShown's counterpart
     * (the bottom sheet comes back).
     */
    fun setupWithConfig(activity: BaseActivity, editView: EmojiEditView, imageLoader: ImageLoader, onHidden: () -> Unit) {
        this.imageLoader = imageLoader
        stickerView = editView
        mStickerPagerAdapter = StickerPageAdapter(StickerSelectAction(this, editView, activity, imageLoader))
        categoryListAdapter = StickerCategoryAdapter(StickerCategoryClickHandler(this))
        mCategoryListAdapter = categoryListAdapter
        // The !! throws if the inflated layout has no pager with this id.
        val pager = findViewById<ViewPager>(ViewIds.stickerViewPager)!!
        pager.adapter = mStickerPagerAdapter
        // This listener keeps the category strip synced to the page being shown.
        pager.addOnPageChangeListener(StickerPageSyncListener(pager, this))
        findViewById<RecyclerView>(ViewIds.stickerCategoryList)!!.apply {
            layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = categoryListAdapter
        }
        findViewById<View>(ViewIds.stickerClose)?.setClickListenerWithDefaults(action = StickerChooseHideAction(this, onHidden))
    }

    /** A view of the chooser by id (EmojiStickerShowAction). */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        // @JvmStatic gives callers a static entry point to the private updateRecentData; the view
        // must already be set up.
        @JvmStatic
        fun updateRecentData(view: EmojiStickerChooseView) = view.updateRecentData()
    }
    /**
     * Stays null until setupWithConfig runs; binding uses ?., so no thumbnails load before then.
     */
    private var imageLoader: ImageLoader? = null
    lateinit var mStickerPagerAdapter: StickerPageAdapter
    private lateinit var categoryListAdapter: StickerCategoryAdapter

    /** The category strip's adapter (read by StickerPageSyncListener and EmojiStickerShowAction). */
    lateinit var mCategoryListAdapter: StickerCategoryAdapter
    private lateinit var stickerView: EmojiEditView

    /**
     * Each page and its grid adapter are created fresh in instantiateItem, and no page is reused.
     */
    inner class StickerPageAdapter(
        val onItemClickListener: (Sticker) -> Unit
    ) : PagerAdapter() {
        /**
         * Index i holds page i's category, and index 0 is read as the recent list.
         */
        val categoryData = mutableListOf<StickerCategory>()

        /** The same list, as EmojiStickerShowAction fills it. */
        @JvmField
        val categories: MutableList<StickerCategory> = categoryData

        fun refresh() = notifyDataSetChanged()

        /**
         * Each page is keyed by its own root view, which instantiateItem returns.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = LayoutInflater.from(container.context).inflate(R.layout.item_sticker_page, container, false)
            val stickerListAdapter = StickerListAdapter(onItemClickListener)
            itemView.findViewById<RecyclerView>(stickerList).apply {
                adapter = stickerListAdapter
                layoutManager = GridLayoutManager(container.context, 5)
            }
            // Page 0 keeps the stored order; when it is empty the recentDataEmpty text replaces
            // the grid.
            categoryData[position].let { pageData ->
                if (position == 0) {
                    // 最近数据
                    if (pageData.stickerList.isEmpty()) {
                        itemView.findViewById<TextView>(recentDataEmpty).visibility = VISIBLE
                        itemView.findViewById<RecyclerView>(stickerList).visibility = GONE
                    } else {
                        pageData.stickerList.let { recentList ->
                            stickerListAdapter.stickerData.apply {
                                clear()
                                addAll(recentList)
                            }
                            stickerListAdapter.notifyDataSetChanged()
                        }
                        itemView.findViewById<TextView>(recentDataEmpty).visibility = GONE
                        itemView.findViewById<RecyclerView>(stickerList).visibility = VISIBLE
                    }
                } else {
                    // Other pages are shown sorted by idx ascending, e.g. idx 3, 1, 2 becomes 1,
                    // 2, 3; sortedWith returns a new list, so categoryData is left as it is.
                    pageData.stickerList.sortedWith(StickerDateComparator()).let { sortedList ->
                        stickerListAdapter.stickerData.apply {
                            clear()
                            addAll(sortedList)
                        }
                        stickerListAdapter.notifyDataSetChanged()
                    }
                }
            }
            container.addView(itemView)
            return itemView
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, which is how refresh and updateRecentData push new data to the
            // screen.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return categoryData.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Both arguments are cast to Sticker, so this comparator works only on lists of Sticker.
     */
    class StickerDateComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as Sticker).idx, (p1 as Sticker).idx)
        }
    }

    inner class StickerListAdapter(val onClickListener: (Sticker) -> Unit) :
        Adapter<ViewHolder>() {

        /**
         * Filled by instantiateItem, which clears it and then copies in the page's stickers.
         */
        val stickerData = mutableListOf<Sticker>()

        override fun getItemCount(): Int {
            return stickerData.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return StickerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticekr_list, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder as StickerViewHolder).itemView.run {
                val sticker = stickerData[position]
                // Shows the thumbnail URL when one is present, and the full resource URL
                // otherwise.
                imageLoader?.loadUrl(
                    url = (sticker.thumbUrl ?: sticker.resourceUrl),
                    imageView = findViewById<QMUIRadiusImageView2>(image)
                )
                // The newTips badge shows on stickers that are not yet cached.
                findViewById<View>(newTips).visibility = if (sticker.cached) GONE else VISIBLE
                // The handler receives the adapter and the position, along with the view and the
                // sticker.
                setClickListenerWithDefaults(
                    StickerClickHandler(
                        view = this,
                        sticker = sticker,
                        adapterListener = this@StickerListAdapter,
                        position = position
                    )
                )
            }
        }

        inner class StickerViewHolder(view: View) : ViewHolder(view)
    }

    private fun updateRecentData() {
        // Reads the stored recent stickers as JSON, with an empty string as the default.
        val json = context.getPreference("sticker_recent_data", "")
        ((json fromJson StickerRecentData::class.java) ?: StickerRecentData(emptyList())).stickerList.let { list ->
            mStickerPagerAdapter.categoryData[0] = (StickerCategory(
                "最近",
                0,
                0,
                list
            ))
        }
        // Rebuilds all pages because of POSITION_NONE, so page 0 shows the new list.
        mStickerPagerAdapter.notifyDataSetChanged()
    }


}
