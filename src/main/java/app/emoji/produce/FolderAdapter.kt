/*
 * Shows photo folders as a list of rows with a selection mark, cover, name and count. Rows are
 * bound from the public folders list, which callers fill and must notify the adapter about
 * themselves. A tap goes to FolderClickListener, which marks the tapped folder selected, forwards
 * it to onItemClickListener and redraws every row.
 */
package app.emoji.produce

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.setClickListener as throttleClick
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.ui.emoji.EmojiProduceActivity
import java.io.File

internal class FolderAdapter(
        private val imageLoader: ImageLoader,
        val onItemClickListener: (EmojiProduceActivity.FolderItem) -> Unit
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    val folders = ArrayList<EmojiProduceActivity.FolderItem>()

    override fun getItemCount(): Int = folders.size

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val item = folders[position]
        holder.itemView.run {
            findViewById<ImageView>(R.id.select).run {
                if (item.selected) visible() else gone()
            }
            if (!TextUtils.isEmpty(item.cover)) {
                imageLoader.loadUrl(item.cover, findViewById(R.id.cover))
            } else {
                findViewById<ImageView>(R.id.cover).run {
                    setImageDrawable(null)
                    setBackgroundResource(R.drawable.default_pic_bg)
                }
            }
            // Shows only the last path segment, so "/sdcard/DCIM/Camera" gives "Camera"; a path
            // without a separator gives lastIndexOf -1, so the whole path is shown.
            findViewById<TextView>(R.id.name).text =
                    item.path.substring(item.path.lastIndexOf(File.separator) + 1)
            findViewById<TextView>(R.id.count).run {
                text = StringBuilder().append(item.count).append(context.getString(R.string.strecth)).toString()
            }
            // Each bind installs a new listener holding this row's item, replacing the one left
            // from the row's previous item.
            throttleClick(action = FolderClickListener(item, holder, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder =
            FolderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_emoji_photo_folder, parent, false))

    @SuppressLint("SetTextI18n")
    internal inner class FolderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter: FolderAdapter
            get() = this@FolderAdapter
    }

}
