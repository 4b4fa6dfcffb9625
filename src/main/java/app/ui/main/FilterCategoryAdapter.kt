/*
 * Adapter for a row of filter category tabs whose item views are built in code rather than
 * inflated. The constructor copies the categories and works out which one is selected. Binding
 * colours each tab by its isSelected flag and shows a red dot when hasRedPoint is set. Each tab
 * click goes to a FilterCategoryClickListener built with the holder and its category.
 * selectCategoryById clears a tab's red dot, both on the model and through
 * FilterUtils.resetCategory, then rebinds that row.
 */
package app.ui.main

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.crop.ui.SlowSmoothScroller
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import app.ui.main.FilterUtils as FilterCategoryRedPoints
import app.util.DensityUtils
import com.netease.meowcam.R
import com.netease.meowcam.model.FilterCategory

class FilterCategoryAdapter(
    context: Context,
    val imageLoader: ImageLoader,
    filterData: List<FilterCategory>,
    selectedId: Int?,
    val onItemSelect: (Int, FilterCategory) -> Unit,
) : RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder>() {
    /**
     * Holds the same FilterCategory objects the caller passed in, so changes to isSelected or
     * hasRedPoint here are also seen by the caller.
     */
    val categories = ArrayList<FilterCategory>()
    /**
     * Stays -1 when nothing matches, for example when selectedId names no category in the list.
     */
    var selectedIndex: Int = -1
    var selectedCategory: FilterCategory? = null

    var recyclerView: RecyclerView? = null

    /**
     * Null until onAttachedToRecyclerView has run.
     */
    val mRecyclerView: RecyclerView?
        get() = recyclerView

    val thumbnailView = SlowSmoothScroller(context)

    init {
        categories.addAll(filterData)
        // Counts only the items passed before the match, so at the break it equals the match's
        // position; for example, a match at the third item gives 2.
        var index = 0
        // With a given id, only selectedIndex and selectedCategory are set, and no isSelected flag
        // is changed. The highlight then depends on the flags the models already carry.
        if (selectedId != null) {
            var selectedCategoryLocal: FilterCategory? = null
            for (item in categories) {
                if (item.id == selectedId) {
                    selectedIndex = index
                    selectedCategoryLocal = item
                    break;
                }
                index++
            }
            selectedCategory = selectedCategoryLocal
        } else {
            // With no id, the first category is marked selected. An empty list leaves
            // selectedIndex at -1 and selectedCategory null.
            if (categories.isNotEmpty()) {
                categories[0].isSelected = true
                selectedCategory = categories[0]
                selectedIndex = 0
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.categoryName.text = category.name

        // The selected tab gets the highlight colour. All other tabs go back to the same default
        // colour onCreateViewHolder uses, so a recycled view never keeps an old highlight.
        if (category.isSelected) {
            holder.categoryName.setTextColor(Color.parseColor("#FFCA00"))
        } else {
            holder.categoryName.setTextColor(Color.parseColor("#B7FFFFFF"))
        }

        holder.redPoint.visibility = if (category.hasRedPoint) View.VISIBLE else View.GONE

        // A new listener is set on every bind so that a recycled holder's click refers to the
        // category it now shows.
        holder.itemView.setClickListenerWithDefaults(FilterCategoryClickListener(holder, category))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val context = parent.context
        val categoryName = AppCompatTextView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(context, 48)
            ).apply {
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
            // The ids must be set because the red dot constrains itself to R.id.categoryName, and
            // CategoryViewHolder finds both views with findViewById.
            id = R.id.categoryName
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            setTextColor(Color.parseColor("#B7FFFFFF"))
            setPadding(
                DensityUtils.dpToPx(context, 12),
                0, DensityUtils.dpToPx(context, 12),
                0
            )
        }

        // A 4dp dot pinned 13dp below the top and 7dp in from the right of the name text. It
        // starts hidden until a bind turns it on.
        val redPoint = View(context).apply {

            layoutParams = ConstraintLayout.LayoutParams(
                DensityUtils.dpToPx(context, 4),
                DensityUtils.dpToPx(context, 4)
            ).apply {
                topToTop = R.id.categoryName
                rightToRight = R.id.categoryName
                topMargin = DensityUtils.dpToPx(context, 13)
                rightMargin = DensityUtils.dpToPx(context, 7)
            }
            visibility = View.GONE
            id = R.id.redPoint
            setBackgroundResource(R.drawable.red_point_drawable)
        }

        // Centred and hidden. CategoryViewHolder does not reference it.
        val imageView = AppCompatImageView(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
            }
            visibility = View.GONE
            id = com.netease.mape.R.id.image
        }

        val itemView = ConstraintLayout(context).apply {
            addView(categoryName)
            addView(redPoint)

            addView(imageView)
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }

        return CategoryViewHolder(itemView)
    }

    // Clears the category's red point unless one of its filters is selected
    fun selectCategoryById(context: Context, id: Int) {
        // These defaults hold when no category has the id: index 0, no item, and a reset.
        var categoryIndex = 0
        var categoryItem: FilterCategory? = null
        var shouldReset = true
        for ((index, category) in categories.withIndex()) {
            if (category.id == id) {
                categoryIndex = index
                categoryItem = category

                // Stops at the first selected filter in any subcategory. The outer break runs only
                // after an inner loop has found one.
                for (subCategory in category.subCategories) {
                    for (item in subCategory.filters) {
                        if (item.isSelected) {
                            shouldReset = false
                            break
                        }
                    }
                    if (!shouldReset) {
                        break
                    }
                }

                // Ids are taken as unique, so the scan stops at the first match.
                break
            }
        }
        // The model flag is cleared for the next bind, and resetCategory is given the context and
        // id. The row is then rebound so the dot disappears at once.
        if (shouldReset) {
            categoryItem?.hasRedPoint = false
            FilterCategoryRedPoints.resetCategory(context, id)
            notifyItemChanged(categoryIndex)
        }

    }

    /**
     * An inner class so each holder can reach its owning adapter.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: FilterCategoryAdapter
            get() = this@FilterCategoryAdapter

        val categoryName = itemView.findViewById<TextView>(R.id.categoryName)
        val redPoint = itemView.findViewById<View>(R.id.redPoint)
    }
}

/** setClickListenerWithDefaults with a (View) -> Unit handler object, as called in this file. */
private fun android.view.View.setClickListenerWithDefaults(handler: (android.view.View) -> Unit) =
    setClickListenerWithDefaults(action = handler)
