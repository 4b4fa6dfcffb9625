package com.netease.meowcam.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.crop.ui.download.DownloadFileHolder
import app.crop.ui.download.EmojiDownloadManager
import app.database.model.ResourceStatus
import app.filter.FilterGroup
import app.log.ImageLoader
import app.log.Logger
import app.log.getPreference
import app.ui.main.CancelCollectFilterContinuation
import app.ui.main.FilterCategoryAdapter
import app.ui.main.FilterCategorySelectedHandler
import app.ui.main.FilterCollectHandler
import app.ui.main.FilterListAdapter
import app.ui.main.FilterScrollListener
import app.ui.main.FilterSelectedHandler
import app.ui.main.FilterSelectionHandler
import app.ui.main.FilterUnzipCoroutine
import app.ui.main.MainViewModel
import app.ui.main.ReportFilterCollectTask
import app.ui.main.collectFilter
import app.util.common.fromJson
import app.util.common.getDimensionPx
import app.util.common.readAssetText
import com.liulishuo.filedownloader.BaseDownloadTask
import com.netease.meowcam.R
import com.netease.meowcam.model.Filter
import com.netease.meowcam.model.FilterCategory
import com.netease.meowcam.model.FilterData
import com.netease.meowcam.widget.FilterAdjustBar
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File

/**
 * The filter panel of the camera: an intensity bar, the category tabs and the filter strip
 * (categories flattened with section titles). Two instances exist: filterPanel1 for the back
 * camera (captureMode 0, the "home" filters) and filterPanel2 for the front/group camera
 * (captureMode 1). A picked filter is built by FilterGroupFactory and reported through
 * onFilterSelected; filters not yet on the device are downloaded and unzipped first.
 */
class FilterPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** 0 camera, 2 retouch (analytics module name). */
    var panelMode = 0
    var mode: Int
        get() = panelMode
        set(value) {
            panelMode = value
        }

    /** 0 back camera (home filters), 1 front/group camera (group capture filters). */
    var captureMode = 0

    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var categoryAdapter: FilterCategoryAdapter? = null
    val categorySelector: FilterCategoryAdapter?
        get() = categoryAdapter
    var filterAdapter: FilterListAdapter? = null
    val adapter: FilterListAdapter?
        get() = filterAdapter

    /** The "收藏" (collected) category, id -1; its first filter is "原图". */
    var mCollectCategory: FilterCategory = FilterCategory("收藏", -1, 0, emptyList())

    var onFilterSelected: ((FilterGroup, Filter, Float, Boolean) -> Unit)? = null
    var onFilterClick: ((Filter) -> Unit)? = null
    var onIntensityChanged: ((Float) -> Unit)? = null
    var onPanelHidden: (() -> Unit)? = null

    var currentFilter: Filter? = null
    var currentGroup: FilterGroup? = null
        set(value) {
            field = value
            cloneGroup = value?.copy()
        }

    /** A filter picked while it was still downloading; selected once the download ends. */
    var pending: Filter? = null

    var isPanelShown = false
    val isExpanded: Boolean
        get() = visibility == View.VISIBLE

    private var cloneGroup: FilterGroup? = null
    private var viewModel: MainViewModel? = null
    private var imageLoader: ImageLoader? = null
    private var prepared = false

    val seekBar = FilterAdjustBar(context)
    val categoryList = RecyclerView(context)
    val filterList = RecyclerView(context)

    /** Keeps the category tab in step with the part of the strip in view. */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val first = manager.findFirstVisibleItemPosition()
            if (first < 0) return
            val categories = categoryAdapter ?: return
            var index = 0
            for ((categoryIndex, category) in categories.categories.withIndex()) {
                val count = category.subCategories.sumBy { it.filters.size }
                if (first < index + count) {
                    if (categories.selectedIndex != categoryIndex) {
                        categories.selectedCategory?.isSelected = false
                        categories.notifyItemChanged(categories.selectedIndex)
                        category.isSelected = true
                        categories.selectedCategory = category
                        categories.selectedIndex = categoryIndex
                        categories.notifyItemChanged(categoryIndex)
                        categories.recyclerView?.smoothScrollToPosition(categoryIndex)
                    }
                    return
                }
                index += count
            }
        }
    }

    /** The preview filter of the current selection (its own GL objects). */
    val currGPUImageFilter: GPUImageFilter
        get() = currentGroup?.buildFilter() ?: GPUImageFilter()

    /** The same filter built from a second copy, for the second preview's GL context. */
    val currCloneGPUImageFilter: GPUImageFilter
        get() = cloneGroup?.buildFilter() ?: GPUImageFilter()

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#E6000000"))
        seekBar.id = R.id.seekBar
        seekBar.visibility = View.INVISIBLE
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, context.getDimensionPx(44)))
        categoryList.id = R.id.filterCategoryList
        categoryList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        categoryList.overScrollMode = View.OVER_SCROLL_NEVER
        addView(categoryList, LayoutParams(LayoutParams.MATCH_PARENT, context.getDimensionPx(48)))
        filterList.id = R.id.filterList
        filterList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterList.overScrollMode = View.OVER_SCROLL_NEVER
        filterList.addItemDecoration(FilterListAdapter.FilterItemDecoration())
        addView(filterList, LayoutParams(LayoutParams.MATCH_PARENT, context.getDimensionPx(96)).apply {
            bottomMargin = context.getDimensionPx(16)
        })
        seekBar.progressListener = { percent, _ ->
            currentFilter?.applyValue(percent)
            currentGroup?.setProgress(percent)
            cloneGroup?.setProgress(percent)
            onIntensityChanged?.invoke(percent)
        }
    }

    /**
     * Loads the filter catalogue (the synced server data, else the bundled filter/filter_data.json)
     * and the collected filters, then fills the tabs and the strip and selects the saved filter.
     */
    internal fun setup(owner: LifecycleOwner, viewModel: MainViewModel, imageLoader: ImageLoader, captureMode: Int) {
        this.viewModel = viewModel
        this.imageLoader = imageLoader
        this.captureMode = captureMode
        viewModel.loadFilterCategories().observe(owner, Observer { resource ->
            if (prepared || resource.status == ResourceStatus.LOADING) return@Observer
            resource.data?.let { mCollectCategory = it }
            prepared = true
            fillLists()
        })
    }

    private fun loadCategories(): List<FilterCategory> {
        val data = getPreference(context, "server_filter_data_info", "").fromJson(FilterData::class.java)
            ?: readAssetText(context, "filter/filter_data.json").fromJson(FilterData::class.java)
        val categories = (if (captureMode == 1) data?.groupCaptureFilters else data?.homeFilters) ?: emptyList()
        categories.forEach { category ->
            category.subCategories.forEach { sub ->
                sub.filters.forEach { filter ->
                    // Bundled (its config in assets/filter/<key>, as FilterGroupFactory reads it) or downloaded.
                    val local = context.assets.list("filter/${filter.filterKey}")?.contains("config.json") == true ||
                        File(context.filesDir, "filter/${filter.filterKey}/config.json").exists()
                    filter.type = if (local) 1 else 0
                    filter.isDownloaded = local
                }
            }
        }
        return categories.filter { !it.isHidden || it.subCategories.isNotEmpty() }
    }

    private fun fillLists() {
        val imageLoader = imageLoader ?: return
        val categories = ArrayList<FilterCategory>()
        if (mCollectCategory.subCategories.isNotEmpty()) categories.add(mCollectCategory)
        categories.addAll(loadCategories())
        val savedKey = if (captureMode == 1) "user_select_group_capture_filter_data" else "user_select_filter_data"
        val saved = getPreference(context, savedKey, "").fromJson(FilterCategory::class.java)
        categoryAdapter = FilterCategoryAdapter(context, imageLoader, categories, saved?.id,
            FilterCategorySelectedHandler(this))
        categoryList.adapter = categoryAdapter
        filterAdapter = FilterListAdapter(context, categories, imageLoader, saved,
            FilterSelectedHandler(this), FilterCollectHandler(this), FilterSelectionHandler(this))
        filterList.adapter = filterAdapter
        filterList.addOnScrollListener(scrollListener)
        filterList.addOnLayoutChangeListener(FilterScrollListener(this))
    }

    /** Scrolls the strip so item index comes to the start, then follows scrolling again. */
    fun scrollFilterListTo(index: Int) {
        val manager = filterList.layoutManager as? LinearLayoutManager ?: return
        filterList.removeOnScrollListener(scrollListener)
        manager.scrollToPositionWithOffset(index, context.getDimensionPx(16))
        filterList.post {
            filterList.removeOnScrollListener(scrollListener)
            filterList.addOnScrollListener(scrollListener)
        }
    }

    /** Maps a stored filter value to the bar: unset (0) is full strength, 1..100 are percents. */
    fun toPercent(value: Float): Float = when {
        value <= 0f -> 1f
        value > 1f -> (value / 100f).coerceAtMost(1f)
        else -> value
    }

    /** A fresh filter of the current selection for off-screen processing of a shot. */
    fun getNewGPUImageFilter(): GPUImageFilter = currentGroup?.copy()?.buildFilter() ?: GPUImageFilter()

    /** Slides the panel in from the bottom. */
    fun show() {
        visibility = View.VISIBLE
        translationY = if (height > 0) height.toFloat() else context.getDimensionPx(200).toFloat()
        ObjectAnimator.ofFloat(this, "translationY", translationY, 0f).apply {
            duration = 300L
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    isPanelShown = true
                }
            })
            start()
        }
    }

    /** Slides the panel out; onEnd runs when it is gone. */
    fun collapse(onEnd: (() -> Unit)?) {
        if (visibility != View.VISIBLE) {
            onEnd?.invoke()
            return
        }
        isPanelShown = false
        ObjectAnimator.ofFloat(this, "translationY", translationY, height.toFloat()).apply {
            duration = 300L
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    translationY = 0f
                    onPanelHidden?.invoke()
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    private fun filterDir(filter: Filter) = "${context.filesDir.absolutePath}/filter/${filter.filterKey}"

    /**
     * Downloads filter position (zip at resourceUrl, unzipped to filesDir/filter/<filterKey>),
     * showing its progress in the strip; select picks it once it is there.
     */
    private fun download(position: Int, filter: Filter, select: Boolean) {
        if (filter.type == 2) return
        val url = filter.resourceUrl
        if (url.isEmpty()) return
        filter.type = 2
        filter.progress = 0
        if (select) pending = filter
        filterAdapter?.notifyItemChanged(position)
        val zipPath = "${context.cacheDir.absolutePath}/filter/${filter.filterKey}.zip"
        File(zipPath).parentFile?.mkdirs()
        EmojiDownloadManager.getInstance(context).download(url, zipPath, object : DownloadFileHolder() {
            override fun onProgress(task: BaseDownloadTask, progress: Int, max: Int) {
                filter.progress = if (max > 0) progress * 100 / max else 0
                filterAdapter?.notifyItemChanged(position)
            }

            override fun onCompleted(task: BaseDownloadTask) {
                scope.launch {
                    FilterUnzipCoroutine(this@FilterPanelView, zipPath, filterDir(filter), {
                        filter.type = 1
                        filter.isDownloaded = true
                        filter.progress = -1
                        filterAdapter?.notifyItemChanged(position)
                        if (pending === filter) {
                            pending = null
                            filterAdapter?.selectPosition(position, true)
                        }
                    }, { e ->
                        Logger.logError("filter unzip failed ${e.message}")
                        filter.type = 0
                        filterAdapter?.notifyItemChanged(position)
                    }).start()
                }
            }

            override fun onError(task: BaseDownloadTask, e: Throwable) {
                Logger.logError("filter download failed ${e.message}")
                filter.type = 0
                if (pending === filter) pending = null
                filterAdapter?.notifyItemChanged(position)
            }
        })
    }

    override fun onDetachedFromWindow() {
        scope.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        /** Slides the panel out. */
        @JvmStatic
        fun hide(panel: FilterPanelView) {
            panel.collapse(null)
        }

        /** Starts the download of a filter that is not on the device (select: pick it after). */
        @JvmStatic
        fun applyFilter(panel: FilterPanelView, position: Int, filter: Filter, select: Boolean) {
            panel.download(position, filter, select)
        }

        /** Adds filter to the collected category (database, server report). */
        @JvmStatic
        fun collectFilter(panel: FilterPanelView, filter: Filter) {
            val viewModel = panel.viewModel ?: return
            viewModel.scope.launch {
                try {
                    viewModel.collectFilter(filter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ReportFilterCollectTask(viewModel, filter.filterId).run()
            }
        }

        /** Removes filter from the collected category. */
        @JvmStatic
        fun uncollectFilter(panel: FilterPanelView, filter: Filter) {
            val viewModel = panel.viewModel ?: return
            viewModel.scope.launch {
                try {
                    CancelCollectFilterContinuation(viewModel, filter).invoke(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
