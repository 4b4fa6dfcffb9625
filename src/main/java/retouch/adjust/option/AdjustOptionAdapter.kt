/*
 * Shows the retouch adjustment options as a list of rows, each with a title and an icon. The
 * adapter owns the options list. The click, visibility and reset handlers in this package change
 * its entries' selected and value fields directly and then call notifyDataSetChanged, so the next
 * bind repaints each row's selected state.
 */
package retouch.adjust.option

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.ui.retouch.adjust.RetouchAdjustView.Option

internal class AdjustOptionAdapter(
    imageLoader: ImageLoader,
    val onOptionSelected: (Option?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val options = ArrayList<Option>()

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds OptionViewHolder.
        holder as OptionViewHolder
        val itemView = holder.itemView
        val option = options[position]
        itemView.findViewById<TextView>(ViewIds.itemText).text = option.title
        itemView.findViewById<ImageView>(ViewIds.itemIcon)
            .setImageDrawable(itemView.resources.getDrawable(option.iconRes, null))
        itemView.isSelected = option.selected
        // A fresh OptionClickHandler is attached on every bind, so the listener always refers to
        // the option currently at this position.
        itemView.setClickListenerWithDefaults(action = OptionClickHandler(option, this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_adjust_option, parent, false)
        )
    }

    fun getSelectedOption() = options.find { it.selected }

    /**
     * Returns -1 when nothing is selected, the case in which getSelectedOption returns null.
     */
    fun getSelectedIndex() = options.indexOfFirst { it.selected }

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
