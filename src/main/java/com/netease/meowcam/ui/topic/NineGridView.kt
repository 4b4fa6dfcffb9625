/*
 * Shows a small set of adapter-supplied item views in one of several grid arrangements.
 * NineGridView.onMeasure stores the adapter's item count in a shared State and hands measuring to
 * a pluggable LayoutManager. The manager gets each position's view from the attached children,
 * then the ObjectPool, then adapter.createViewHolder, measures it, and binds and attaches any view
 * that has no parent. onLayout fills State.bounds from the padding and asks the manager to place
 * the children. doRecycler returns ViewHolders to the pool, finding each one through the child's
 * LayoutParams, and detaches every child.
 */
package com.netease.meowcam.ui.topic

import android.content.Context
import android.database.Observable
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.netease.meowcam.R
import app.topic.ui.ObjectPool
import com.qmuiteam.qmui.util.QMUIDisplayHelper as DensityUtils
import kotlin.math.max
import kotlin.math.min

/**
 * Only the two-argument constructor exists, so the view always gets an AttributeSet, for example
 * when it is inflated from XML.
 */
class NineGridView constructor(
    context: Context, attributeSet: AttributeSet
) :
    ViewGroup(context, attributeSet) {

    /**
     * While this is null, onMeasure reports only padding and minimum size, and onLayout places
     * nothing.
     */
    private var layoutManager: LayoutManager? = null

    private var adapter: Adapter<ViewHolder>? = null
    /**
     * Shared with the layout manager. itemCount is refreshed on every measure, and layoutRequired
     * is set by setAdapter and cleared at the end of onLayout.
     */
    private val state = State()
    /**
     * Registered on the current adapter's dataObservable and unregistered when another adapter
     * replaces it.
     */
    private var observer = ImageDataObserver(this)
    /**
     * Read once when pool is built below, so the pool is sized with 9 and later assignments do not
     * resize it.
     */
    var maxImagesSize = 9
    /**
     * Both this and singleImageSize reach a DefaultLayoutManager only inside setLayoutManager, so
     * changing them later does not affect a manager that is already attached.
     */
    var itemGap = 0
    var singleImageSize = 0
    /**
     * Holds ViewHolders of detached children for reuse by prepareChild. It is cleared when the
     * adapter changes, so holders made by the old adapter are never bound by the new one.
     */
    private val pool = ObjectPool<ViewHolder>(maxImagesSize)

    init {
        itemGap = DensityUtils.dp2px(context, 4)
        // When either attribute is absent, its default is used: a 4dp gap and a 200dp single-image
        // size. recycle releases the TypedArray, so it must come after both reads.
        context.obtainStyledAttributes(attributeSet, R.styleable.NineGridView).run {
            itemGap = getDimensionPixelSize(R.styleable.NineGridView_mc_item_gap, DensityUtils.dp2px(context, 4))
            singleImageSize =
                getDimensionPixelSize(R.styleable.NineGridView_mc_single_image_size, DensityUtils.dp2px(context, 200))
            recycle()
        }
    }

    fun getLayoutManager(): LayoutManager? = layoutManager

    /**
     * The old manager's children go to the pool first. Gap and size are copied only on a manager's
     * first attach to this view, so re-setting the same instance keeps its current values.
     */
    fun setLayoutManager(manager: LayoutManager) {
        layoutManager?.run {
            doRecycler()
            layoutManager = null
        }
        layoutManager = manager.also {
            if (it.nineGridView != this) {
                it.nineGridView = this
                if (it is DefaultLayoutManager) {
                    it.fixedSize = singleImageSize
                    it.itemGap = itemGap
                }
            }
        }
        requestLayout()
    }

    /**
     * Grid style of [DefaultLayoutManager]: 0 grid, 1 two on the first row, 3 one large on the
     * left, 4 two on the first and last rows.
     */
    fun setGridStyle(layoutType: Int) {
        // Each call builds a new manager and routes it through setLayoutManager, so current
        // children are recycled and every position is measured and bound again.
        setLayoutManager(DefaultLayoutManager(layoutType))
    }

    /**
     * Passing the current adapter returns at once with no relayout. The order matters: unregister
     * from the old adapter, move children to the pool, then empty the pool so only the new
     * adapter's holders remain.
     */
    fun setAdapter(adapter: Adapter<ViewHolder>) {
        if (this.adapter == adapter) {
            return
        }
        this.adapter?.run { dataObservable.unregisterObserver(observer) }
        doRecycler()
        pool.clear()
        this.adapter = adapter
        adapter.dataObservable.registerObserver(observer)
        // Forces DefaultLayoutManager.onMeasure to recycle children even when the new adapter has
        // the same item count.
        state.layoutRequired = true
        requestLayout()
    }

    /**
     * Detaching all children makes childAt return null for every index, so the next measure
     * refills each position from the pool or the adapter. Children whose params are not this
     * class's LayoutParams are skipped for pooling but still detached.
     */
    private fun doRecycler() {
        val childCount = childCount
        if (childCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val params = child.layoutParams
            if (params !is LayoutParams) {
                continue
            }
            val vh = params.viewHolder ?: return
            pool.recycle(vh)
        }
        detachAllViewsFromParent()
    }

    /**
     * Only this class's LayoutParams pass. prepareChild relies on this to decide whether an item
     * view's params must be converted.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * AT_MOST caps the padding-or-minimum size at the spec. For example, AT_MOST 300 with paddings
     * 16 and min 0 gives 16. EXACTLY takes the spec size, and UNSPECIFIED gives max(paddings,
     * min).
     */
    private fun chooseSize(spec: Int, paddings: Int, min: Int): Int {
        val mode = MeasureSpec.getMode(spec)
        val size = MeasureSpec.getSize(spec)
        return when (mode) {
            MeasureSpec.AT_MOST -> min(size, max(paddings, min))
            MeasureSpec.EXACTLY -> size
            else -> max(paddings, min)
        }
    }

    /**
     * Used when no real content is measured, so the grid takes only its padding or minimum size.
     */
    private fun defaultOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            chooseSize(widthMeasureSpec, paddingLeft + paddingRight, ViewCompat.getMinimumWidth(this)),
            chooseSize(heightMeasureSpec, paddingTop + paddingBottom, minimumHeight)
        )
    }

    /**
     * With a manager but no adapter or zero items, children are recycled and the grid shrinks to
     * its padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val layoutManager = layoutManager ?: run {
            defaultOnMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Stored before the manager runs, because DefaultLayoutManager chooses sizes and shapes
        // from this count and not from the attached child count.
        state.itemCount = adapter?.getItemCount() ?: 0
        if (state.itemCount == 0 || adapter == null) {
            doRecycler()
            defaultOnMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        layoutManager.onMeasure(widthMeasureSpec, heightMeasureSpec, state)
    }

    /**
     * Without an adapter, children are recycled and nothing is placed.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        adapter ?: run {
            doRecycler()
            return
        }
        // The padded area passed to the manager; DefaultLayoutManager starts rows and columns at
        // its left and top.
        state.bounds.set(paddingLeft, paddingTop, r - paddingRight, b - paddingBottom)
        layoutManager?.onLayout(state)
        // Cleared only after a layout pass, so a later measure rebuilds children only if the item
        // count changes.
        state.layoutRequired = false
    }

    /**
     * nineGridView is set by setLayoutManager. Implementations must call setMeasuredDimension on
     * the grid in onMeasure, and must place children with layout in onLayout.
     */
    abstract class LayoutManager {
        var nineGridView: NineGridView? = null

        /**
         * Returns null when no child is attached at that index, including after doRecycler and for
         * indices past the child count.
         */
        fun childAt(index: Int): View? {
            return nineGridView?.getChildAt(index)
        }

        abstract fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int, state: State)

        abstract fun onLayout(state: State)
    }

    /**
     * @param layoutType 布局类型：0 网格，1 首行两张，3 左侧一张右侧竖排，4 首尾行两张
     */
    class DefaultLayoutManager(private var layoutType: Int) : LayoutManager() {

        /**
         * Holds the two values computed in onMeasure, which are passed straight to the grid's
         * setMeasuredDimension.
         */
        private val measureCache = DefaultMeasureCache()
        var itemGap = 0
        /**
         * Caps the edge of the square single-item view. When it is 0, the single view follows the
         * incoming specs.
         */
        var fixedSize = 0

        /**
         * Uses the attached child count, not state.itemCount, to pick rows. Each new row starts
         * below the tallest child of the previous row plus itemGap, and missing children (null
         * from childAt) are skipped.
         */
        override fun onLayout(state: State) {
            val bounds = state.bounds
            // For example, 7 children give [3, 3]: three rows of three cells.
            val spanGrid = computeGridSize(nineGridView!!.childCount, layoutType)
            val spanCount = spanGrid[0]
            val spanSize = spanGrid[1]

            var top = bounds.top
            var left = bounds.left
            when (layoutType) {
                // 网格排列
                0 -> {
                    var tmpLeft: Int
                    var tmpHeight = 0
                    // Row vSpan covers indices vSpan*spanSize until (vSpan+1)*spanSize. With 7
                    // children, rows take 0-2, 3-5 and 6-8, and indices 7 and 8 are null and
                    // skipped.
                    for (vSpan in 0 until spanCount) {
                        if (vSpan != 0) {
                            top += tmpHeight + itemGap
                        }
                        tmpLeft = bounds.left
                        tmpHeight = 0
                        val start = vSpan * spanSize
                        val end = start + spanSize
                        (start until end).forEach { index ->
                            val child = childAt(index)
                            child?.run {
                                layout(tmpLeft, top, tmpLeft + measuredWidth, top + measuredHeight)
                                tmpLeft += measuredWidth + itemGap
                                tmpHeight = max(measuredHeight, tmpHeight)
                            }
                        }
                    }
                }

                // 首行两张，其余每行spanSize张
                1 -> {
                    var tmpLeft: Int
                    var tmpHeight = 0
                    // Row 0 holds children 0 and 1. Row v then starts at 2 + (v-1)*spanSize; with
                    // 5 children the grid is [2, 3], so row 1 holds 2, 3 and 4.
                    for (vSpan in 0 until spanCount) {
                        if (vSpan != 0) {
                            top += tmpHeight + itemGap
                        }
                        tmpLeft = bounds.left
                        tmpHeight = 0
                        if (vSpan == 0) {
                            for (i in 0 until 2) {
                                val child = childAt(i)
                                child?.run {
                                    layout(tmpLeft, top, tmpLeft + measuredWidth, top + measuredHeight)
                                    tmpLeft += measuredWidth + itemGap
                                    tmpHeight = max(measuredHeight, tmpHeight)
                                }
                            }
                        } else {
                            for (i in 0 until spanSize) {
                                val child = childAt(2 + (vSpan - 1) * spanSize + i)
                                child?.run {
                                    layout(tmpLeft, top, tmpLeft + measuredWidth, top + measuredHeight)
                                    tmpLeft += measuredWidth + itemGap
                                    tmpHeight = max(measuredHeight, tmpHeight)
                                }
                            }
                        }
                    }
                }

                // 左侧一张，其余在右侧竖排
                3 -> {
                    // The first child is pinned to the top-left corner of the bounds. The loop
                    // below stacks the other children in one column to its right, each top moving
                    // down by the child's height plus itemGap.
                    val first = childAt(0)
                    first?.run {
                        layout(
                            bounds.left,
                            bounds.top,
                            bounds.left + measuredWidth,
                            bounds.top + measuredHeight
                        )
                    }
                    // For example, with a first child 662 wide, gap 10 and bounds.left 0, the
                    // column starts at x = 672.
                    val columnLeft = (first?.measuredWidth ?: 0) + itemGap + left
                    for (i in 1..spanCount) {
                        val child = childAt(i)
                        child?.run {
                            layout(columnLeft, top, columnLeft + measuredWidth, top + measuredHeight)
                            top += measuredHeight + itemGap
                        }
                    }
                }

                // 首尾行两张，中间行spanSize张
                4 -> {
                    var tmpLeft: Int
                    var tmpHeight = 0
                    // The first and last rows each hold two children. The last row starts at 2 +
                    // (spanCount-2)*spanSize, so with 7 children ([3, 3]) it takes 5 and 6 and the
                    // middle row takes 2, 3 and 4.
                    for (vSpan in 0 until spanCount) {
                        if (vSpan != 0) {
                            top += tmpHeight + itemGap
                        }
                        tmpLeft = bounds.left
                        tmpHeight = 0
                        if (vSpan == 0 || vSpan == spanCount - 1) {
                            for (i in 0 until 2) {
                                val child =
                                    childAt(if (vSpan == 0) i else 2 + (spanCount - 2) * spanSize + i)
                                child?.run {
                                    layout(tmpLeft, top, tmpLeft + measuredWidth, top + measuredHeight)
                                    tmpLeft += measuredWidth + itemGap
                                    tmpHeight = max(measuredHeight, tmpHeight)
                                }
                            }
                        } else {
                            for (i in 0 until spanSize) {
                                val child = childAt(2 + i)
                                child?.run {
                                    layout(tmpLeft, top, tmpLeft + measuredWidth, top + measuredHeight)
                                    tmpLeft += measuredWidth + itemGap
                                    tmpHeight = max(measuredHeight, tmpHeight)
                                }
                            }
                        }
                    }
                }
            }

        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
            state: State,
        ) {
            nineGridView!!.run {
                // 使用LayoutManager自身的间距
                val itemGap = this@DefaultLayoutManager.itemGap
                // A new adapter sets layoutRequired, and a changed item count differs from the
                // attached child count, so existing children are detached. childAt then returns
                // null and every position is refilled from the pool or the adapter and bound again.
                if (state.layoutRequired || childCount != state.itemCount) {
                    doRecycler()
                }
                // left is the content width available after horizontal padding; the height without
                // vertical padding is computed below for the single-item case.
                val heightPaddings = paddingTop + paddingBottom
                val widthPaddings = paddingLeft + paddingRight
                val left = MeasureSpec.getSize(widthMeasureSpec) - widthPaddings
                val childState = state.itemCount
                // With one item and fixedSize set, the child is an exact square of min(available
                // width, fixedSize), and the grid reports that same size. For example, width 1000
                // and fixedSize 600 give 600x600.
                if (childState == 1) {
                    val top = MeasureSpec.getSize(heightMeasureSpec) - heightPaddings
                    if (fixedSize > 0) {
                        val size = min(left, fixedSize)
                        val child = prepareChild(
                            childAt(0),
                            0,
                            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                        )
                        measureCache.widthSpec =
                            MeasureSpec.makeMeasureSpec(child.measuredWidth, MeasureSpec.EXACTLY)
                        measureCache.heightSpec =
                            MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.EXACTLY)
                    } else {
                        // Without fixedSize, the child gets the incoming width spec and at most
                        // the available height. If that height is 0 (for example, an unspecified
                        // height spec), the width is used as the height limit instead.
                        val size = if (top > 0) top else left
                        val child = prepareChild(
                            childAt(0), 0,
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST),
                        )
                        measureCache.widthSpec = widthMeasureSpec
                        measureCache.heightSpec =
                            MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.AT_MOST)
                    }
                } else {
                    val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
                    val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
                    val gridSize = computeGridSize(childState, layoutType)
                    val wSpan = gridSize[0]


                    var modeWidth = -1
                    var modeHeight = heightMeasureSpec
                    // Children are sized only under an exact width. Otherwise nothing is prepared
                    // and the incoming height spec is reported unchanged.
                    val canFit = MeasureSpec.EXACTLY == widthSpecMode
                    if (canFit) {
                        // These are cell edges for three across with two gaps and for two across
                        // with one gap. For example, width 1000 and gap 10 give 326 and 495.
                        val maxChildSize = (left - itemGap * 2) / 3
                        val halfChildSize = (left - itemGap) / 2
                        // Grid style 0 lays out uniform rows, so these counts use equal cells.
                        when (if (layoutType == 0 && childState in listOf(3, 5, 7, 8)) 9 else childState) {
                            // All cells are half-width squares. Height is rows*half + gaps; for 4
                            // items with the numbers above, that is 2*495 + 10 = 1000.
                            4, 2 -> {
                                for (i in 0 until childState) {
                                    val size = halfChildSize
                                    modeWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    modeHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    prepareChild(childAt(i), i, modeWidth, modeHeight)
                                }
                                val childSizeBasedOnHeight = halfChildSize
                                modeHeight = MeasureSpec.makeMeasureSpec(
                                    childSizeBasedOnHeight * wSpan + itemGap * max(
                                        0,
                                        wSpan - 1
                                    ), heightSpecMode
                                )
                            }

                            // Child 0 is a square spanning two thirds plus a gap (662 with the
                            // numbers above), and children 1 and 2 are third-size. The grid height
                            // gap + 2*326 = 662 matches child 0 when wSpan is 2.
                            3 -> {
                                modeWidth = MeasureSpec.makeMeasureSpec(
                                    itemGap + maxChildSize * 2,
                                    MeasureSpec.EXACTLY
                                )
                                modeHeight = MeasureSpec.makeMeasureSpec(
                                    maxChildSize * 2 + itemGap,
                                    MeasureSpec.EXACTLY
                                )
                                prepareChild(childAt(0), 0, modeWidth, modeHeight)
                                modeWidth =
                                    MeasureSpec.makeMeasureSpec(maxChildSize, MeasureSpec.EXACTLY)
                                modeHeight =
                                    MeasureSpec.makeMeasureSpec(maxChildSize, MeasureSpec.EXACTLY)
                                prepareChild(childAt(1), 1, modeWidth, modeHeight)
                                prepareChild(childAt(2), 2, modeWidth, modeHeight)
                                modeHeight =
                                    MeasureSpec.makeMeasureSpec(
                                        itemGap + wSpan * maxChildSize,
                                        heightSpecMode
                                    )
                            }

                            // The first two children are half-width and the rest are third-size.
                            // For 5 items, wSpan is 2, giving a height of 1*(10+326) + 495 = 831.
                            5, 8 -> {
                                for (i in 0 until childState) {
                                    val size = if (i < 2) halfChildSize else maxChildSize
                                    modeWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    modeHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    prepareChild(childAt(i), i, modeWidth, modeHeight)
                                }
                                modeHeight = MeasureSpec.makeMeasureSpec(
                                    (wSpan - 1) * (itemGap + maxChildSize) + halfChildSize,
                                    heightSpecMode
                                )
                            }

                            // All cells are third-size squares. For 9 items the height is 3*326 +
                            // 2*10 = 998.
                            6, 9 -> {
                                val childSizeBasedOnHeight = maxChildSize
                                for (i in 0 until childState) {
                                    val size = maxChildSize
                                    modeWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    modeHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    prepareChild(childAt(i), i, modeWidth, modeHeight)
                                }
                                modeHeight = MeasureSpec.makeMeasureSpec(
                                    childSizeBasedOnHeight * wSpan + itemGap * max(
                                        0,
                                        wSpan - 1
                                    ), heightSpecMode
                                )
                            }

                            // Children 2 to 4 are third-size squares. The others are half width
                            // and a fixed 137dp tall, and the height adds one third-size row, two
                            // 137dp rows and two gaps.
                            7 -> {
                                for (i in 0 until childState) {
                                    val size = maxChildSize
                                    if (i in 2..4) {
                                        modeWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                        modeHeight =
                                            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                        prepareChild(childAt(i), i, modeWidth, modeHeight)
                                    } else {
                                        modeWidth = MeasureSpec.makeMeasureSpec(
                                            halfChildSize,
                                            MeasureSpec.EXACTLY
                                        )
                                        modeHeight =
                                            MeasureSpec.makeMeasureSpec(
                                                DensityUtils.dp2px(context, 137),
                                                MeasureSpec.EXACTLY
                                            )
                                        prepareChild(childAt(i), i, modeWidth, modeHeight)
                                    }
                                    modeHeight = MeasureSpec.makeMeasureSpec(
                                        size + DensityUtils.dp2px(context, 137) * 2 + 2 * itemGap,
                                        heightSpecMode
                                    )
                                }
                            }

                            else -> {
                                // For more than 9 items, every cell is third-size and rows are the
                                // count divided by 3, rounded up. For example, 10 items give 4
                                // rows.
                                val childSizeBasedOnHeight = maxChildSize
                                for (i in 0 until childState) {
                                    val size = maxChildSize
                                    modeWidth = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    modeHeight = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                                    prepareChild(childAt(i), i, modeWidth, modeHeight)
                                }
                                modeHeight = MeasureSpec.makeMeasureSpec(
                                    childSizeBasedOnHeight * wSpan + itemGap * max(
                                        0,
                                        wSpan - 1
                                    ), heightSpecMode
                                )
                            }
                        }
                    }
                    // The width spec is reported as received, so the grid always fills the exact
                    // width it was given.
                    measureCache.widthSpec = widthMeasureSpec
                    measureCache.heightSpec = modeHeight
                }
            }
            measureCache.run {
                nineGridView?.setMeasuredDimension(widthSpec, heightSpec)
            }
        }

        /**
         * @param layoutType 布局类型
         */
        private fun computeGridSize(count: Int, layoutType: Int): IntArray {
            return IntArray(2).also {
                when (count) {
                    1, 2 -> {
                        it[0] = 1; it[1] = count
                    }

                    3 -> {
                        if (layoutType != 0) {
                            it[0] = 2; it[1] = 2;
                        } else {
                            it[0] = 1; it[1] = 3;
                        }
                    }

                    4 -> {
                        it[0] = 2; it[1] = 2;
                    }

                    5, 6 -> {
                        it[0] = 2; it[1] = 3;
                    }

                    7, 8, 9 -> {
                        it[0] = 3; it[1] = 3
                    }

                    else -> {
                        it[0] = count / 3 + if (count % 3 == 0) 0 else 1
                        it[1] = 3
                    }
                }
            }
        }

        /**
         * 准备view，将view添加到NineGridView中，且检查view，并设置LayoutParams
         */
        private fun prepareChild(view: View?, index: Int, specW: Int, specH: Int): View {
            val child = view ?: run {
                val layoutParams: LayoutParams?
                val viewHolder = nineGridView?.pool?.retrieve() ?: run {
                    val viewHolder = nineGridView?.adapter?.createViewHolder(nineGridView!!, index)
                        ?: throw RuntimeException("adapter cannot be null.")
                    // An item view that already has a parent cannot be added to this grid.
                    if (viewHolder.itemView.parent != null) {
                        throw IllegalArgumentException("ViewHolder的rootView不能有Parent")
                    }
                    viewHolder
                }
                val params = viewHolder.itemView.layoutParams
                if (params == null) {
                    if (nineGridView != null) {
                        layoutParams = LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        viewHolder.itemView.layoutParams = layoutParams
                    } else {
                        layoutParams = null
                    }
                } else {
                    // Foreign params are copied into this class's LayoutParams, keeping margins
                    // when the source has them, so checkLayoutParams passes when the view is
                    // added.
                    if (nineGridView == null || !nineGridView!!.checkLayoutParams(params)) {
                        layoutParams = when (params) {
                            is LayoutParams -> {
                                LayoutParams(params as LayoutParams)
                            }

                            is ViewGroup.MarginLayoutParams -> {
                                LayoutParams(params as ViewGroup.MarginLayoutParams)
                            }

                            else -> {
                                LayoutParams(params)
                            }
                        }
                        viewHolder.itemView.layoutParams = layoutParams
                    } else {
                        layoutParams = params as LayoutParams
                    }
                }

                // Storing the holder in the params is how doRecycler finds it later to return it
                // to the pool.
                layoutParams?.viewHolder = viewHolder
                viewHolder.itemView
            }
            if (child.visibility == View.GONE) {
                return child
            }
            // Measuring comes before attaching, so new children carry their measured size when
            // they are added.
            child.measure(specW, specH)
            if (child.parent == null) {
                val layoutParams = child.layoutParams
                // 不存在当前父布局添加的子布局，抛出异常
                if (!(nineGridView?.checkLayoutParams(layoutParams) == true && layoutParams is LayoutParams)) {
                    throw IllegalArgumentException("View的layoutparams不正确")
                }
                // 判断是否是新创建的view，如果是，需要设置其参数
                with(layoutParams as LayoutParams) {
                    val viewHolder =
                        viewHolder ?: throw NullPointerException("ViewHolder为空")
                    // Binding happens only here, when a view is newly attached. Attached children
                    // are bound again only after doRecycler detaches them.
                    nineGridView?.adapter?.bindViewHolder(viewHolder, index)
                    nineGridView?.addViewInLayout(
                        child,
                        -1,
                        child.layoutParams as LayoutParams,
                        true
                    )
                }
            }
            return child
        }

        /**
         * Reset on every onMeasure call. For one item it holds the child-derived specs, and for
         * more items it holds the incoming width spec and the computed height spec.
         */
        inner class DefaultMeasureCache {
            var widthSpec = 0
            var heightSpec = 0
        }
    }

    /**
     * Built on android.database.Observable, which rejects a duplicate registration and the removal
     * of an observer that is not registered.
     */
    class ImageDataObservable : Observable<ImageDataObserver>()

    /**
     * Holds the grid it belongs to; this class declares no change callbacks.
     */
    class ImageDataObserver(val nineGridView: NineGridView)

    class State {
        var itemCount: Int = 0
        var layoutRequired: Boolean = true
        val bounds = Rect()
    }

    /**
     * Each adapter owns the observable that setAdapter registers the grid's observer on.
     */
    abstract class Adapter<VH : ViewHolder> {
        val dataObservable = ImageDataObservable()
        abstract fun getItemCount(): Int
        abstract fun bindViewHolder(holder: VH, position: Int)
        /**
         * parent is always the NineGridView, and viewType receives the position index that
         * prepareChild is filling.
         */
        abstract fun createViewHolder(parent: ViewGroup, viewType: Int): VH
    }

    /**
     * viewHolder is null until prepareChild attaches a holder's item view. Children whose
     * viewHolder is null are not pooled by doRecycler.
     */
    class LayoutParams : ViewGroup.MarginLayoutParams {
        var viewHolder: ViewHolder? = null

        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    open class ViewHolder(val itemView: View)
}
