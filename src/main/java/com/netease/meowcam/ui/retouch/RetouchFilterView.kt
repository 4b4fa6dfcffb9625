/*
 * Keeps two filter states for the panel. The preview state (previewFilter, previewGroup) follows
 * every tap and every move of the intensity bar. The confirmed state (currFilter, confirmedGroup,
 * confirmedProgress) is written only by the done button, and close copies it back over the
 * preview. init must run first: it wires the adapters, the bar, the compare button and the close
 * and done buttons, then loads the categories. Picking a filter builds its FilterGroup in a
 * main-thread coroutine, puts it on the PetGPUImageView and reports it through onFilterSelected.
 * Both lists read categories and selectedCategory, and the filter list also reads previewFilter to
 * decide its highlight.
 */
package com.netease.meowcam.ui.retouch

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.filter.FilterGroup
import app.filter.FilterGroupFactory
import app.init.ViewIds
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import app.util.common.fromJson
import app.util.common.readAssetText
import app.util.common.setClickListener
import app.util.common.setPressAlpha
import com.netease.meowcam.R
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterData
import com.netease.meowcam.widget.FilterAdjustBar
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * The filter panel: a strip of categories (the collected filters first), the filters of the chosen
 * category with "原图" in front, and an intensity bar. Picking a filter previews it on the pet
 * image; done confirms it through onConfirm, close puts the confirmed one back.
 */
class RetouchFilterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var onClose: (() -> Unit)? = null
    /**
     * Receives the built filter, its name and its id; for 原图 these are a plain GPUImageFilter, 原图
     * and -1.
     */
    var onConfirm: ((GPUImageFilter, String, Int) -> Unit)? = null
    /**
     * Receives the preview group, the filter and an intensity from 0 to 1; both callers here pass
     * false as the last argument.
     */
    var onFilterSelected: ((FilterGroup, Filter, Float, Boolean) -> Unit)? = null
    var onSeek: ((Float) -> Unit)? = null
    var onCompare: ((Boolean) -> Unit)? = null

    /** Whether the intensity bar belongs on screen (a filter other than "原图" is picked). */
    var showSeekBar = false

    /** The confirmed filter; null while "原图". */
    var currFilter: Filter? = null

    /**
     * Written only by the done button. Null means 原图 is confirmed, and newGPUImageFilter and
     * restoreConfirmed both branch on that.
     */
    private var confirmedGroup: FilterGroup? = null
    /**
     * Intensity from 0 to 1, taken from the bar's percent on done; it starts at full strength.
     */
    private var confirmedProgress = 1f

    /**
     * Set as soon as a filter is tapped, before its group exists, so the coroutine in selectFilter
     * can tell whether a later tap overtook it.
     */
    private var previewFilter: Filter? = null
    private var previewGroup: FilterGroup? = null

    private var petImageView: PetGPUImageView? = null
    private var imageLoader: ImageLoader? = null
    /**
     * Runs on the main dispatcher, so the coroutines in selectFilter can touch views directly.
     * SupervisorJob keeps one failed build from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val categories = ArrayList<FilterCategory>()
    /**
     * Index into categories, shared by both adapters: the strip highlights it and the filter list
     * shows its filters.
     */
    private var selectedCategory = 0
    private val categoryAdapter = CategoryAdapter()
    private val filterAdapter = FilterAdapter()

    /**
     * Filled by findCachedView, so each id is searched in the hierarchy only once.
     */
    private val viewCache = HashMap<Int, View>()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_retouch_filter, this)
    }

    fun findCachedView(id: Int): View? {
        viewCache[id]?.let { return it }
        // Only views that were found are cached; a missing id is searched again on the next call.
        return findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun getSeekBar(): FilterAdjustBar = findCachedView(ViewIds.seekBar) as FilterAdjustBar

    /**
     * A new instance of the confirmed filter at its confirmed intensity, for rendering the image
     * into a bitmap; a plain filter while "原图" is confirmed.
     */
    @get:JvmName("newGPUImageFilterValue")
    val newGPUImageFilter: GPUImageFilter
        get() = confirmedGroup?.let { group ->
            group.setProgress(confirmedProgress)
            // The progress is set again before building. After done, the preview and confirmed
            // slots hold the same group object, and the bar may have changed it since.
            group.buildFilter()
        } ?: GPUImageFilter()

    fun getNewGPUImageFilter(): GPUImageFilter = newGPUImageFilter

    /**
     * Passing null for imageLoader falls back to the activity's loader. categoryList and
     * filterList are cast unchecked, so the layout must provide RecyclerViews under those ids.
     */
    fun init(activity: BaseActivity, petImageView: PetGPUImageView, imageLoader: ImageLoader?) {
        this.petImageView = petImageView
        this.imageLoader = imageLoader ?: activity.imageLoader
        val categoryList = findCachedView(ViewIds.filterCategoryList) as RecyclerView
        categoryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryList.adapter = categoryAdapter
        val filterList = findCachedView(ViewIds.filterList) as RecyclerView
        filterList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterList.adapter = filterAdapter

        // The bar starts at full strength and hidden; selectFilter shows it once a real filter's
        // group is ready.
        getSeekBar().setProgress(0, 1f)
        getSeekBar().setRange(0, 100)
        getSeekBar().visibility = View.GONE
        // Each move rescales the preview group in place and sends it through onFilterSelected
        // again, then passes the raw value to onSeek. With no preview group, only onSeek fires.
        getSeekBar().progressListener = { progress, _ ->
            previewGroup?.setProgress(progress)
            previewFilter?.let { filter -> previewGroup?.let { onFilterSelected?.invoke(it, filter, progress, false) } }
            onSeek?.invoke(progress)
        }
        (findCachedView(ViewIds.filterCompare) as RetouchCompareView).onCompareListener = { onCompare?.invoke(it) }

        findCachedView(ViewIds.filterClose)?.setPressAlpha()
        findCachedView(ViewIds.filterClose)?.setClickListener {
            // back to the confirmed filter
            restoreConfirmed()
            onClose?.invoke()
        }
        findCachedView(ViewIds.filterDone)?.setPressAlpha()
        findCachedView(ViewIds.filterDone)?.setClickListener {
            val filter = previewFilter
            val group = previewGroup
            // A missing preview, or the 原图 id -1, confirms the unfiltered state.
            if (filter == null || group == null || filter.filterId == -1) {
                currFilter = null
                confirmedGroup = null
                onConfirm?.invoke(GPUImageFilter(), ORIGINAL, -1)
            } else {
                currFilter = filter
                confirmedGroup = group
                // The intensity is read from the bar, not from the group, and restoreConfirmed and
                // newGPUImageFilter later reapply this value.
                confirmedProgress = getSeekBar().percent
                onConfirm?.invoke(group.buildFilter(), filter.name, filter.filterId)
            }
        }
        loadCategories(activity)
    }

    /**
     * Tries the stored server data first and parses the bundled asset JSON only when that yields
     * null. A collected category (id -1) already in the list survives the reload and stays at the
     * front.
     */
    private fun loadCategories(activity: BaseActivity) {
        val stored = getPreference(activity, "server_filter_data_info", "")
        val data = stored.fromJson(FilterData::class.java)
                ?: readAssetText(activity, "filter/filter_data.json").fromJson(FilterData::class.java)
        val loaded = data?.homeFilters ?: emptyList()
        val collect = categories.firstOrNull { it.id == -1 }
        categories.clear()
        collect?.let { categories.add(it) }
        categories.addAll(loaded)
        // When the collected category is at index 0, the first loaded category is selected
        // instead. For example, [collected, A, B] selects A at index 1.
        selectedCategory = if (collect != null && categories.size > 1) 1 else 0
        categoryAdapter.notifyDataSetChanged()
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * Puts a category (the collected filters, id -1) into the strip, replacing the one with the same
     * id; position is where a new one goes.
     */
    fun bindCategory(imageLoader: ImageLoader, category: FilterCategory, position: Int) {
        this.imageLoader = imageLoader
        // A category with an existing id is replaced in place and the selection is kept. A new one
        // is inserted with its position clamped to 0..size. selectedCategory moves right when the
        // insert lands at or before it; for example, selected 0 plus an insert at 0 gives 1, so
        // the same category stays highlighted.
        val index = categories.indexOfFirst { it.id == category.id }
        if (index >= 0) {
            categories[index] = category
        } else {
            categories.add(position.coerceIn(0, categories.size), category)
            if (selectedCategory >= position.coerceIn(0, categories.size) && categories.size > 1) selectedCategory++
        }
        categoryAdapter.notifyDataSetChanged()
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * Flattens the filters of every sub-category. An index outside the list yields only 原图, so an
     * empty strip still shows one item.
     */
    private fun filtersOf(index: Int): List<Filter> {
        val category = categories.getOrNull(index) ?: return listOf(originFilter)
        val filters = category.subCategories.flatMap { it.filters }
        // the collected category brings its own "原图" (id -1)
        return if (filters.any { it.filterId == -1 }) filters else listOf(originFilter) + filters
    }

    /**
     * The shared 原图 entry with id -1. selectFilter, the done button and the adapter all test for
     * that id.
     */
    private val originFilter by lazy { Filter(ORIGINAL, "", "", "", "", -1, 0) }

    private fun selectFilter(filter: Filter) {
        previewFilter = filter
        filterAdapter.notifyDataSetChanged()
        // 原图 needs no group: the bar and compare button hide, and the image drops its filter at
        // once.
        if (filter.filterId == -1) {
            previewGroup = null
            showSeekBar = false
            getSeekBar().visibility = View.GONE
            findCachedView(ViewIds.filterCompare)?.visibility = View.GONE
            petImageView?.let {
                it.currentFilter = null
                it.refreshFilter(true)
            }
            return
        }
        // The group is built asynchronously, and the view updates below run only after the build
        // returns.
        scope.launch {
            val group = FilterGroupFactory().createFilter(context, filter.filterKey)
            // A build overtaken by a later tap is dropped, so only the latest choice reaches the
            // image.
            if (previewFilter != filter) return@launch
            previewGroup = group
            showSeekBar = true
            getSeekBar().setProgress(0, 1f)
            getSeekBar().visibility = View.VISIBLE
            findCachedView(ViewIds.filterCompare)?.visibility = View.VISIBLE
            // A new preview starts at full intensity, matching the bar reset above.
            group.setProgress(1f)
            petImageView?.addFilter(group.buildFilter())
            onFilterSelected?.invoke(group, filter, 1f, false)
            Logger.logInfo("[filter] preview ${filter.name}")
        }
    }

    /**
     * Copies the confirmed state back into the preview slots and re-renders. When 原图 is confirmed,
     * the image's filter is cleared; otherwise the confirmed group is rebuilt at
     * confirmedProgress.
     */
    private fun restoreConfirmed() {
        previewFilter = currFilter
        previewGroup = confirmedGroup
        showSeekBar = confirmedGroup != null
        getSeekBar().setProgress(0, confirmedProgress)
        getSeekBar().visibility = if (showSeekBar) View.VISIBLE else View.GONE
        petImageView?.let { view ->
            val group = confirmedGroup
            if (group == null) {
                view.currentFilter = null
                view.refreshFilter(true)
            } else {
                group.setProgress(confirmedProgress)
                view.currentFilter = group.buildFilter()
                view.refreshFilter(false)
            }
        }
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * A downloaded thumbnail under filesDir/filter/<key>/ wins over the bundled asset with the
     * same key.
     */
    private fun thumbPath(filter: Filter): String {
        val key = filter.filterKey
        val local = File(context.filesDir, "filter" + File.separator + key + File.separator + "thumbnail.png")
        return if (local.exists()) local.absolutePath else "file:///android_asset/filter/$key/thumbnail.png"
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val pad = QMUIDisplayHelper.dp2px(parent.context, 12)
            val text = TextView(parent.context).apply {
                setPadding(pad, pad / 2, pad, pad / 2)
                textSize = 13f
                gravity = Gravity.CENTER
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView as TextView
            text.text = categories[position].name
            text.setTextColor(if (position == selectedCategory) Color.parseColor("#FFCA00") else Color.WHITE)
            text.setClickListener {
                // adapterPosition is read at click time, so the index stays right even if the list
                // changed after this item was bound.
                selectedCategory = holder.adapterPosition
                notifyDataSetChanged()
                filterAdapter.notifyDataSetChanged()
            }
        }
    }

    private inner class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Recomputed from the current category on every call, so both adapters must be notified
         * whenever selectedCategory changes, as the strip's click handler does.
         */
        override fun getItemCount() = filtersOf(selectedCategory).size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = QMUIDisplayHelper.dp2px(parent.context, 56)
            val item = LinearLayout(parent.context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                val pad = QMUIDisplayHelper.dp2px(parent.context, 4)
                setPadding(pad, pad, pad, pad)
                addView(ImageView(parent.context).apply {
                    id = ViewIds.filterIcon
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setBackgroundColor(Color.parseColor("#333333"))
                }, LayoutParams(size, size))
                addView(TextView(parent.context).apply {
                    id = ViewIds.filterName
                    textSize = 11f
                    gravity = Gravity.CENTER
                }, LayoutParams(size, LayoutParams.WRAP_CONTENT))
            }
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val filter = filtersOf(selectedCategory)[position]
            val icon = holder.itemView.findViewById<ImageView>(ViewIds.filterIcon)!!
            val name = holder.itemView.findViewById<TextView>(ViewIds.filterName)!!
            name.text = filter.name
            // While nothing is previewed, 原图 shows as selected. Matching by id highlights a filter
            // wherever it appears, including in the collected category.
            val selected = previewFilter?.filterId == filter.filterId || (previewFilter == null && filter.filterId == -1)
            name.setTextColor(if (selected) Color.parseColor("#FFCA00") else Color.WHITE)
            // 原图 has no thumbnail, so a recycled icon is cleared instead of keeping an old image.
            if (filter.filterId == -1) {
                icon.setImageDrawable(null)
            } else {
                imageLoader?.loadUrl(thumbPath(filter), icon)
            }
            holder.itemView.setClickListener { selectFilter(filter) }
        }
    }

    companion object {
        private const val ORIGINAL = "原图"
    }
}
