/*
 * Binds a manually managed list of pets to rows that show the avatar, nickname and age, and passes
 * row taps to the constructor callback. Data lives in the public items list. Callers change that
 * list directly and must notify the adapter themselves, because nothing here does.
 */
package app.dorlevik.petlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.ImageLoader
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.model.PetInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.android.synthetic.main.item_cat_manage.view.*

class ManagePetAdapter(
    private val mImageLoader: ImageLoader,
    private val onItemClickListener: (PetInfo) -> Unit
) : RecyclerView.Adapter<ManagePetAdapter.ManagePetViewHolder>() {

    inner class ManagePetViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // This is the only data source: getItemCount reports its size and onBindViewHolder indexes
    // into it.
    val items = ArrayList<PetInfo>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ManagePetViewHolder, position: Int) {
        val item = items[position]
        val itemView = holder.itemView
        // A null avatar becomes an empty URL, and the mipmap image is used as the fallback.
        mImageLoader.loadUrl(item.avatar ?: "", itemView.findViewById<QMUIRadiusImageView>(R.id.avatar), R.mipmap.miaotime_picture)
        itemView.nickname.text = item.nickname
        itemView.age.text = item.age
        // Set on every bind so that the tap reports the item now in this row.
        itemView.setClickListenerWithDefaults {
            onItemClickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManagePetViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cat_manage, parent, false)
        return ManagePetViewHolder(view)
    }
}
