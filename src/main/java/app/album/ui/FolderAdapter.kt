/*
 * RecyclerView adapter that shows photo folders from folderData, each with a cover, a trimmed name
 * and an item count. Callers fill folderData and notify the adapter themselves. A tap on a row
 * passes the folder bound to that row to onItemClickListener. meowFolderUpdateCallback is reached
 * through folderUpdateCallback.
 */
package app.album.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import java.io.File

class FolderAdapter(
    private val imageLoader: ImageLoader,
    val onItemClickListener: (PhotoAlbumActivity.FolderInfo) -> Unit,
    val meowFolderUpdateCallback: () -> Unit
) : RecyclerView.Adapter<FolderAdapter.FolderViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list directly. Any change to it needs a matching
     * notify call from the caller.
     */
    val folderData = ArrayList<PhotoAlbumActivity.FolderInfo>()
    /**
     * Neither selection field is read or written inside this adapter.
     */
    var selectedPosition = 0
    var selectedFolder: PhotoAlbumActivity.FolderInfo? = null
    /**
     * Runs the folder-list update callback (after the folders are rebuilt).
     */
    fun folderUpdateCallback() = meowFolderUpdateCallback()

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return folderData.size
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        holder.itemView.run {
            val folderInfo = folderData[position]
            // TextUtils.isEmpty also treats null as empty. For a missing cover, the image is
            // cleared and the default background is set instead of loading.
            if (!TextUtils.isEmpty(folderInfo.coverPath)) {
                imageLoader.loadUrl(folderInfo.coverPath, findViewById<ImageView>(R.id.cover))
            } else {
                findViewById<ImageView>(R.id.cover).setImageDrawable(null)
                findViewById<ImageView>(R.id.cover).setBackgroundResource(R.drawable.default_pic_bg)
            }
            // Drops everything up to and including the first separator. For example, "DCIM/Camera"
            // shows as "Camera", while "/storage/DCIM" shows as "storage/DCIM". With no separator,
            // indexOf gives -1, so the whole path is kept.
            val showFolderName =
                folderInfo.folderPath.substring(
                    folderInfo.folderPath.indexOf(File.separator) + 1,
                    folderInfo.folderPath.length
                )
            findViewById<TextView>(R.id.name).text = showFolderName
            // Shows the count followed by the R.string.strecth text from resources.
            findViewById<TextView>(R.id.count).text =
                StringBuilder()
                    .append(folderInfo.count)
                    .append(context.getString(R.string.strecth))
                    .toString()
            // The listener is set again on every bind, so a recycled row reports the folder it
            // currently shows.
            setClickListenerWithDefaults {
                onItemClickListener.invoke(folderInfo)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        return FolderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_photo_folder,
                parent,
                false
            )
        )
    }
}
