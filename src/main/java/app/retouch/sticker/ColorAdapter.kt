/*
 * Shows a fixed palette of text colors in a RecyclerView and keeps the selection as an isSelected
 * flag on its ColorItemInfo entries. loadDefaultColors fills the list and reports the first
 * entry's fill and stroke colors through the listener. A tap on an unselected item reports that
 * item's pair, moves the flag to it and redraws the whole list. selectColor moves the flag from
 * outside without calling the listener. itemData is the one piece of state that all three paths
 * change.
 */
package app.retouch.sticker

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R

class ColorAdapter(private val onColorSelectListener: (Int, Int) -> Unit) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    /**
     * Entries in display order; it stays empty until loadDefaultColors runs, so the adapter shows
     * no items before that call.
     */
    private val itemData = ArrayList<ColorItemInfo>()

    override fun getItemCount(): Int {
        return itemData.size
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        itemData[position].let { item ->
            with(holder.itemView) {
                findViewById<ImageView>(ViewIds.optionColor).setImageDrawable(resources.getDrawable(item.resId, null))
                findViewById<ImageView>(ViewIds.optionSelect).setImageDrawable(resources.getDrawable(item.selecResId, null))
                // The check mark is shown only for the selected entry, and hidden with GONE for
                // all others.
                findViewById<ImageView>(ViewIds.optionSelect).visibility = if (item.isSelected) View.VISIBLE else View.GONE
                // Only the selected item pulses: the anim resource is forced to 100 ms, and with
                // repeatCount 1 and REVERSE it plays once forward and once back.
                if (item.isSelected) {
                    val animation = AnimationUtils.loadAnimation(context, R.anim.text_color_item_select)
                    animation.duration = 100
                    animation.repeatCount = 1
                    animation.repeatMode = Animation.REVERSE
                    animation.setAnimationListener(ItemSelectAnimationListener())
                    startAnimation(animation)
                }
                // The listener is set again on every bind, so it captures the item for the
                // position being bound now.
                setClickListenerWithDefaults {
                    val selectedItem = itemData.firstOrNull { it.isSelected }
                    // A tap on the entry that is already selected does nothing: no callback and no
                    // redraw. When no entry is selected, selectedItem is null and any tap counts.
                    if (selectedItem != item) {
                        onColorSelectListener.invoke(Color.parseColor(item.color), Color.parseColor(item.stroke))
                        itemData.forEach {
                            // Clears every other entry's flag, so after a tap exactly one entry is
                            // selected.
                            it.isSelected = it == item
                        }
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_option_color, parent, false))
    }

    /**
     * Compares parsed ARGB ints, so a color outside the palette leaves every entry unselected. The
     * listener is not called here.
     */
    fun selectColor(color: Int) {
        itemData.forEach {
            it.isSelected = Color.parseColor(it.color) == color
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces any existing entries rather than appending to them, then invokes the listener so
     * callers get an initial color without a tap.
     */
    fun loadDefaultColors() {
        itemData.clear()
        itemData.apply {
            add(
                ColorItemInfo("#FFFFFF",
                    "#212121",
                    R.drawable.bg_icon_option_color_white,
                    R.drawable.ic_camera_button_edit_texttool_seleted_light,
                    true)
            )
            add(ColorItemInfo("#212121", "#ffffff", R.drawable.bg_icon_option_color_black))
            add(ColorItemInfo("#FFCA00", "#ffffff", R.drawable.bg_icon_option_color_yellow))
            add(ColorItemInfo("#05AEFF", "#ffffff", R.drawable.bg_icon_option_color_blue))
            add(ColorItemInfo("#7F5CF2", "#ffffff", R.drawable.bg_icon_option_color_purple))
            add(ColorItemInfo("#F75251", "#ffffff", R.drawable.bg_icon_option_color_red))
            add(ColorItemInfo("#F86F23", "#ffffff", R.drawable.bg_icon_option_color_orange))
        }
        notifyDataSetChanged()
        // itemData[0] is the first entry added, the only one created with isSelected true.
        onColorSelectListener.invoke(Color.parseColor(itemData[0].color), Color.parseColor(itemData[0].stroke))
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * color and stroke are passed to Color.parseColor on load and on every tap. selecResId
     * defaults to the dark check drawable; only the first default entry passes the light one
     * instead.
     */
    data class ColorItemInfo(val color: String, val stroke: String, val resId: Int, val selecResId: Int = R.drawable.ic_camera_button_edit_texttool_seleted_dark, var isSelected: Boolean = false)
}
