/*
 * Flattens a list of filter categories into a RecyclerView of thumbnail cells, tracks which filter
 * is selected, and reports selections and download requests through the constructor callbacks.
 * updateData rebuilds three things: the flat filters list, a per-filter category snapshot, and the
 * section start positions that FilterItemDecoration reads to draw dividers and vertical titles.
 * The constructor picks an initial selection, and an observer re-derives selectedPosition after
 * bulk changes. Selection is held in selectedFilter and selectedPosition and also in each Filter's
 * isSelected flag, which is what onBindViewHolder renders.
 */
package app.ui.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.filter.FilterGroup
import app.filter.FilterGroupFactory
import app.log.ImageLoader
import com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px as dpToPx
import com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px as getDimensionPx
import app.util.common.setClickListenerWithDefaults

import com.netease.meowcam.R
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterSubCategory
import com.netease.meowcam.widget.DownloadProgressBar
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FilterListAdapter(
    val context: Context,
    filterData: List<FilterCategory>,
    val imageLoader: ImageLoader,
    selectFilterResourceLoadedCallback: FilterCategory?,
    val itemSelectCallback: (Filter, FilterGroup, FilterCategory?, Boolean) -> Unit,
    val itemLongClickCallback: (Filter) -> Unit,
    val downloadCallback: (Int, Filter, Boolean, FilterCategory?, Boolean) -> Unit
) : RecyclerView.Adapter<FilterListAdapter.FilterViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView and null before that. While it is null,
     * clearSelectForeground falls back to notifyItemChanged and selectPosition skips
     * FilterUtils.resetFilterState.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Equals filters.size after updateData. getItemCount reports this value, so the two must be
     * rebuilt together.
     */
    private var itemCount = 0

    private val categories = ArrayList<FilterCategory>()

    /**
     * Maps an adapter position to the subcategory name that starts there. The very first
     * subcategory of the first category gets no entry, so no title or divider is drawn before
     * position 0.
     */
    private val sectionTitles = HashMap<Int, String>()

    /**
     * All filters in category order, then subcategory order. The index here is the adapter
     * position used by every other method.
     */
    val filters = ArrayList<Filter>()

    /**
     * Each value is a fresh FilterCategory with exactly one FilterSubCategory that holds one new
     * Filter. That shape is why the init match compares the get(0) entries.
     */
    val filterCategoryMap = HashMap<Filter, FilterCategory>()

    val filterResourceLoader = FilterGroupFactory()

    var selectedFilter: Filter? = null

    /**
     * Stays -1 until something is selected. findSelectedPosition leaves it unchanged when no
     * filter has isSelected set.
     */
    var selectedPosition = -1

    init {
        // Runs before the observer below is registered, so this initial fill triggers no rescan.
        updateData(filterData)

        //选中filterResourcePack指定的滤镜，如果没有，选中默认的一个
        if (selectFilterResourceLoadedCallback != null) {
            // run is the label target, so return@run ends the forEachIndexed scan at the first
            // match instead of selecting several filters.
            filters.run {
                forEachIndexed { index, filter ->
                    val filterCategory = filterCategoryMap[filter]
                    // Matches on the category id, the first subcategory id and the first filter
                    // id. For map entries these are the filter's own category, subcategory and id.
                    if (filterCategory != null
                        && filterCategory.id == selectFilterResourceLoadedCallback.id
                        && filterCategory.subCategories?.get(0)?.id == selectFilterResourceLoadedCallback.subCategories?.get(0)?.id
                        && filterCategory.subCategories?.get(0)?.filters?.get(0)?.id == selectFilterResourceLoadedCallback.subCategories?.get(0)?.filters?.get(0)?.id
                    ) {
                        selectedFilter = filter
                        filter.isSelected = true
                        selectedPosition = index
                        // The resource load and itemSelectCallback go through a coroutine on the
                        // main dispatcher rather than running inline. The final false is passed as
                        // the callback's Boolean argument.
                        GlobalScope.launch(Dispatchers.Main) {
                            val filterResource = filterResourceLoader.createFilter(context, filter.filterKey)
                            itemSelectCallback.invoke(filter, filterResource, filterCategory, false)
                        }
                        return@run
                    }
                }
            }
        }

        //没有filterResourcePack指定的滤镜，选中第一个已下载的
        if (selectedFilter == null) {
            // Fallback scan: picks the first filter with type 1 whose categoryId is not -1.
            // updateData has already copied the owning category's id into categoryId.
            filters.run {
                forEachIndexed { index, filter ->
                    if (filter.type == 1 && filter.categoryId != -1) {
                        selectedPosition = index
                        selectedFilter = filter
                        filter.isSelected = true
                        GlobalScope.launch(Dispatchers.Main) {
                            val filterResource = filterResourceLoader.createFilter(context, filter.filterKey)
                            itemSelectCallback.invoke(filter, filterResource, filterCategoryMap[filter], false)
                        }

                        return@run
                    }
                }
            }
        }

        // Only bulk changes, inserts and removals trigger a rescan. onItemRangeChanged is not
        // overridden, so notifyItemChanged calls leave selectedPosition as it is.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                findSelectedPosition(this@FilterListAdapter)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                findSelectedPosition(this@FilterListAdapter)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                findSelectedPosition(this@FilterListAdapter)
            }
        })
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // Holders are recycled, so every visibility below is set explicitly in both branches to
        // clear the state left by the previous bind.
        val filter = filters[position]
        //处理图片
        if (filter.id == -1) {
            // An id of -1 shows a fixed bundled thumbnail and skips the URL load, the image tag
            // and the ready callback.
            imageLoader.loadResource(R.mipmap.no_filter_thumbnail, holder.image, R.drawable.ic_filter_default_pic)
        } else {
            // Tags the image view with the filter before the asynchronous load. TagMatchRunner
            // gets the same holder and filter once the image is ready.
            holder.image.setTag(com.netease.mape.R.id.image, filter)
            // A null thumbnailUrl is passed as an empty string, so the placeholder drawable covers
            // the no-URL case.
            imageLoader.loadUrlWithCallbacks(filter.thumbnailUrl ?: "", holder.image, R.drawable.ic_filter_default_pic, onReadyAction = TagMatchRunner(holder, filter))
        }
        //文字
        holder.text.text = filter.name

        if (filter.isNew) {
            //新滤镜标签
            holder.newFlag.visibility = View.VISIBLE
        } else {
            holder.newFlag.visibility = View.GONE
        }

        //收藏状态
        if (filter.isFavorite) {
            holder.favorite.visibility = View.VISIBLE
        } else {
            holder.favorite.visibility = View.GONE
        }

        //是否被选 FG显示
        if (filter.isSelected) {
            holder.selectForeground.visibility = View.VISIBLE
        } else {
            holder.selectForeground.visibility = View.GONE
        }
        //滤镜内置 不需要下载 type = 1

        //是否已经下载了，没有下载需要下载 type = 0

        //type = 2 下载中
        when (filter.type) {
            // Only types 0, 1 and 2 are handled. Any other value leaves downloadBg, download and
            // downloadProgress as the recycled holder last had them.
            0 -> {
                //type = 0 未下载
                // 显示背景 讲头增亮
                holder.downloadBg.visibility = View.VISIBLE
                // 显示下载文案
                holder.download.visibility = View.VISIBLE
                //隐藏进度条
                holder.downloadProgress.visibility = View.GONE
            }
            1 -> {
                // type = 1 本地下载好 默认内置
                // 隐藏背景 灭掉头像
                holder.downloadBg.visibility = View.GONE
                // 隐藏下载文案
                holder.download.visibility = View.GONE
                //隐藏进度条
                holder.downloadProgress.visibility = View.GONE
            }
            2 -> {
                // type = 2 下载中
                // 显示背景
                holder.downloadBg.visibility = View.VISIBLE
                // 隐藏下载文案
                holder.download.visibility = View.GONE
                //显示进度条
                holder.downloadProgress.run {
                    visibility = View.VISIBLE
                    // Copies the filter's stored progress, so a download in progress is redrawn at
                    // its last value whenever the row rebinds.
                    progress = filter.progress
                }
            }
        }
        // 点击事件
        holder.itemView.setClickListenerWithDefaults(listener = FilterItemClickListener(holder, filter))

        holder.itemView.setOnLongClickListener(FilterLongClickListener(holder, filter))
    }

    //初始化视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        //全局ContainView
        ConstraintLayout(context).apply {
            //Icon ImageView
            QMUIRadiusImageView(context).let { imageView ->
                val params = ConstraintLayout.LayoutParams(getDimensionPx(context, 60), getDimensionPx(context, 60)).apply {
                    // Horizontal constraints on both parent sides center the 60dp image in the
                    // 60dp-wide cell set at the end of this method.
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
                // These ids are what FilterViewHolder looks up with findViewById. Any view added
                // here needs a matching id there.
                imageView.id = R.id.imageView
                imageView.setCornerRadius(getDimensionPx(context, 8))
                addView(imageView, params)
            }

            //新特征字
            AppCompatImageView(context).let { newFlagView ->
                val params = ConstraintLayout.LayoutParams(getDimensionPx(context, 22), getDimensionPx(context, 12)).apply {
                    topMargin = getDimensionPx(context, 3)
                    rightMargin = getDimensionPx(context, 3)
                    rightToRight = R.id.imageView
                    topToTop = R.id.imageView
                }
                newFlagView.id = R.id.newFlag
                newFlagView.visibility = View.GONE
                newFlagView.setImageResource(R.mipmap.ic_camera_tag_fliter_new)
                addView(newFlagView, params)
            }

            //下面文字
            AppCompatTextView(context).let { textView ->
                val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, getDimensionPx(context, 14)).apply {
                    // This margin is a raw pixel value, unlike the dp-converted margins used
                    // elsewhere in the cell.
                    topMargin = 6
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    topToBottom = R.id.imageView
                }
                textView.gravity = Gravity.CENTER
                textView.setTextColor(Color.parseColor("#CCFFFFFF"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                textView.id = com.netease.mape.R.id.text
                addView(textView, params)
            }

            //选中前景View
            QMUIRoundFrameLayout(context).let { layout ->
                val params = ConstraintLayout.LayoutParams(0, 0).apply {
                    leftToLeft = R.id.imageView
                    rightToRight = R.id.imageView
                    topToTop = R.id.imageView
                    bottomToBottom = R.id.imageView
                }
                layout.background = GradientDrawable().apply {
                    setColor(Color.parseColor("#E6FFBF4E"))
                    shape = GradientDrawable.RECTANGLE
                    // Eight values make four x/y radius pairs, giving every corner the same 8dp
                    // rounding as the thumbnail.
                    cornerRadii = FloatArray(8) { getDimensionPx(context, 8) * 1f }
                }
                layout.id = R.id.selectForeground
                AppCompatImageView(context).let { selectedIcon ->
                    val iconParams = FrameLayout.LayoutParams(getDimensionPx(context, 24), getDimensionPx(context, 24)).apply {
                        gravity = Gravity.CENTER
                    }
                    selectedIcon.setImageResource(R.drawable.ic_filter_selected)
                    layout.addView(selectedIcon, iconParams)
                }
                addView(layout, params)
            }

            //小红心View
            AppCompatImageView(context).let { favoriteView ->
                val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    topToTop = R.id.imageView
                    leftToLeft = R.id.imageView
                }
                favoriteView.id = R.id.favorite
                favoriteView.setImageResource(R.drawable.ic_filter_favorite)
                // Added after the selection overlay, so the favorite mark stays visible on top of
                // a selected cell.
                addView(favoriteView, params)
            }

            //下载Bg
            View(context).let { downloadBgView ->
                val params = ConstraintLayout.LayoutParams(0, 0).apply {
                    leftToLeft = R.id.imageView
                    rightToRight = R.id.imageView
                    topToTop = R.id.imageView
                    bottomToBottom = R.id.imageView
                }
                // This tint covers the thumbnail whenever the filter's type is 0 or 2.
                downloadBgView.setBackgroundColor(Color.parseColor("#26000000"))
                downloadBgView.id = R.id.downloadBg
                addView(downloadBgView, params)
            }

            //下载Icon 下载UI
            AppCompatImageView(context).let { downloadView ->
                val params = ConstraintLayout.LayoutParams(getDimensionPx(context, 14), getDimensionPx(context, 14)).apply {
                    // The download icon and the progress bar share the same bottom-right 14dp
                    // slot. onBindViewHolder shows at most one of them.
                    rightToRight = R.id.imageView
                    bottomToBottom = R.id.imageView
                    rightMargin = getDimensionPx(context, 2)
                    bottomMargin = getDimensionPx(context, 2)
                }
                downloadView.visibility = View.GONE
                downloadView.id = R.id.download
                downloadView.setImageResource(R.drawable.filter_download_drawable)
                addView(downloadView, params)
            }
            //下载 进度ProgressBar
            DownloadProgressBar(context).let { progressView ->
                val params = ConstraintLayout.LayoutParams(getDimensionPx(context, 14), getDimensionPx(context, 14)).apply {
                    rightMargin = getDimensionPx(context, 2)
                    bottomMargin = getDimensionPx(context, 2)
                    bottomToBottom = R.id.imageView
                    rightToRight = R.id.imageView
                }
                progressView.id = R.id.downloadProgress
                addView(progressView, params)
            }
            // The cell is a fixed 60dp wide, and its height wraps the image plus the text below
            // it.
            layoutParams = RecyclerView.LayoutParams(getDimensionPx(context, 60), RecyclerView.LayoutParams.WRAP_CONTENT)
        }.let {
            return FilterViewHolder(it)
        }
    }

    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    fun clearSelectForeground() {
        // Clears the model flag first, then tries to hide the overlay on the live child view. It
        // falls back to rebinding only when that position is not among the attached children.
        if (selectedFilter != null) {
            var managed = false
            (selectedFilter as Filter).isSelected = false
            recyclerView?.run {
                for (c in 0 until childCount) {
                    val child = getChildAt(c)
                    if (getChildAdapterPosition(child) == selectedPosition) {
                        (getChildViewHolder(child) as FilterViewHolder).selectForeground.visibility = View.GONE
                        managed = true
                        break
                    }
                }
            }
            if (!managed) {
                notifyItemChanged(selectedPosition)
            }
        }
    }

    /**
     * Does not notify the RecyclerView and does not reset selectedFilter or selectedPosition. The
     * caller must do both after replacing the data.
     */
    fun updateData(filterData: List<FilterCategory>) {
        categories.run {
            clear()
            addAll(filterData)
        }

        sectionTitles.clear()
        filters.clear()
        filterCategoryMap.clear()
        itemCount = 0
        categories.forEachIndexed { categoryIndex, category ->
            category.subCategories.forEachIndexed { subCategoryIndex, subCategory ->
                if (categoryIndex != 0 || subCategoryIndex != 0) {
                    // Example: category A has subcategories a1 with 3 filters and a2 with 2, and
                    // category B has b1 with 4. The entries are 3 for a2 and 5 for b1, and
                    // itemCount ends at 9.
                    sectionTitles[itemCount] = subCategory.name
                }
                itemCount = itemCount + subCategory.filters.size
                filters.addAll(subCategory.filters)

                subCategory.filters.forEach {
                    // Overwrites the filter object's categoryId with the owning category's id. The
                    // fallback selection in init reads this value.
                    it.categoryId = category.id
                    //create a data holder
                    filterCategoryMap[it] =
                        FilterCategory(category.name,
                            category.id,
                            category.sortOrder,
                            mutableListOf(FilterSubCategory(subCategory.name,
                                subCategory.id,
                                subCategory.order,
                                mutableListOf(Filter(it.name,
                                    it.resourceUrl,
                                    it.thumbnailUrl,
                                    it.intro,
                                    it.md5,
                                    it.id,
                                    it.usage))))
                        )
                }
            }
        }
    }

    fun selectPosition(position: Int, withItemSelectCallback: Boolean) {
        // Out-of-range positions, including -1, are ignored and leave the current selection
        // untouched.
        if (position < 0 || position >= itemCount) {
            return
        }
        // Must run before selectedFilter is replaced, because it clears the old filter's flag and
        // the row at the old selectedPosition.
        clearSelectForeground()

        selectedFilter = filters[position]
        selectedPosition = position
        selectedFilter?.isSelected = true

        //选中后消红点
        selectedFilter?.isNew = false

        val checkIsNew = selectedFilter!!.id
        // Clears isNew on every filter sharing the selected id and rebinds each one. The selected
        // index always matches itself, so this loop is also what rebinds the new row with its
        // overlay.
        filters.forEachIndexed { index, filter ->
            if (filter.id == checkIsNew) {
                filter.isNew = false
                notifyItemChanged(index)
            }
        }

        recyclerView?.run {
            FilterUtils.resetFilterState(context, selectedFilter!!.id)
        }

        // Type 1 filters are applied straight away. Any other type goes to downloadCallback with
        // the position, and the callback's first Boolean is true.
        if (selectedFilter != null && selectedFilter!!.type == 1) {
            val picked = selectedFilter!!
            // picked is captured up front so the coroutine uses this filter even if selectedFilter
            // changes before it runs.
            GlobalScope.launch(Dispatchers.Main) {
                val filterResource = filterResourceLoader.createFilter(context, picked.filterKey)
                itemSelectCallback.invoke(picked, filterResource, filterCategoryMap[picked], withItemSelectCallback)
            }
        } else {
            //未下载，下载滤镜
            downloadCallback.invoke(position, selectedFilter!!, true, filterCategoryMap[selectedFilter!!], true)
        }
    }

    class FilterItemDecoration : RecyclerView.ItemDecoration() {

        private val linePaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            // Alpha is truncated to an Int, so 255 × 0.12 gives 30 and 255 × 0.4 gives 102 for
            // textPaint.
            alpha = (255 * 0.12).toInt()
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
        }

        private val textPaint = Paint().apply {
            color = Color.WHITE
            alpha = (255 * 0.4).toInt()
            textAlign = Paint.Align.CENTER
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Example: position 0 gets a 16dp left offset; middle items get 8dp on the left; the
            // last item gets 8dp on the left and 16dp on the right.
            when (parent.getChildAdapterPosition(view)) {
                0 -> {
                    outRect.left = dpToPx(view.context, 16)
                    outRect.right = 0
                }
                parent.adapter!!.itemCount - 1 -> {
                    outRect.left = dpToPx(view.context, 8)
                    outRect.right = dpToPx(view.context, 16)
                }
                else -> {
                    outRect.left = dpToPx(view.context, 8)
                }
            }

            (parent.adapter as FilterListAdapter).sectionTitles.forEach {
                if (parent.getChildAdapterPosition(view) == it.key) {
                    outRect.left = dpToPx(view.context, 30)
                }
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // Sizes are set on every draw from the parent's context rather than once at
            // construction.
            linePaint.strokeWidth = dpToPx(parent.context, 1) * 1f
            textPaint.textSize = dpToPx(parent.context, 10) * 1f
            for (c in 0 until parent.childCount) {
                val child = parent.getChildAt(c)
                val position = parent.getChildAdapterPosition(child)
                (parent.adapter as FilterListAdapter).sectionTitles.forEach {
                    if (it.key == position) {
                        // The line sits at the middle of the 30dp gap: 15dp left of the child. It
                        // is drawn as two 8dp stubs, from 0 to 8dp and from 52 to 60dp, so the gap
                        // between them stays clear for text.
                        val lineX = child.left - dpToPx(parent.context, 30) / 2F
                        canvas.drawLine(lineX, 0f, lineX, dpToPx(parent.context, 8) * 1f, linePaint)
                        canvas.drawLine(lineX, dpToPx(parent.context, 52) * 1f, lineX, dpToPx(parent.context, 60) * 1f, linePaint)
                        val characters = it.value.toCharArray()
                        val textLength = characters.size
                        // Characters are stacked vertically, each 14dp apart, and centered within
                        // 60dp. Example: two characters start at (60 − 28) / 2 = 16dp, shifted
                        // down by the font's top metric so the first glyph's top lands there.
                        var tx = (dpToPx(parent.context, 60) - (textLength * dpToPx(parent.context, 14))) / 2F
                        var ty = tx - textPaint.fontMetrics.top
                        for (i in 0 until textLength) {
                            // With Align.CENTER, each character is centered on the same x as the
                            // divider line, 15dp left of the child.
                            canvas.drawText(characters[i].toString(), child.left - dpToPx(parent.context, 15) * 1f, ty, textPaint)
                            ty += dpToPx(parent.context, 14)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Takes the first filter whose isSelected flag is set. If more than one is flagged, the
         * lower index wins.
         */
        private fun findSelectedPosition(adapter: FilterListAdapter) {
            for ((index, filter) in adapter.filters.withIndex()) {
                if (filter.isSelected) {
                    adapter.selectedPosition = index
                    break
                }
            }
        }
    }

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code that holds only the holder a way back to the adapter that created it.
         */
        val adapter: FilterListAdapter
            get() = this@FilterListAdapter

        /**
         * The ids are looked up once per holder. Each one must match an id assigned in
         * onCreateViewHolder.
         */
        val image = itemView.findViewById<ImageView>(R.id.imageView)
        val text = itemView.findViewById<TextView>(com.netease.mape.R.id.text)
        val selectForeground = itemView.findViewById<View>(R.id.selectForeground)
        val favorite = itemView.findViewById<View>(R.id.favorite)
        val downloadBg = itemView.findViewById<View>(R.id.downloadBg)
        val download = itemView.findViewById<View>(R.id.download)
        val newFlag = itemView.findViewById<View>(R.id.newFlag)
        val downloadProgress = itemView.findViewById<DownloadProgressBar>(R.id.downloadProgress)
    }
}

/** setClickListenerWithDefaults in the argument name used in this file. */
private fun android.view.View.setClickListenerWithDefaults(listener: (android.view.View) -> Unit) =
    setClickListenerWithDefaults(action = listener)
