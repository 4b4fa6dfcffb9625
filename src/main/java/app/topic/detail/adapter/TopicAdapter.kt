/*
 * Shows a paged list of topics framed by a fixed header row and a bottom spacer row. Adapter
 * positions are shifted by one against the paged list: row 0 is the header, rows 1 to n map to
 * paged items 0 to n-1, and the last row is the spacer. Header taps call onHeaderClick, topic taps
 * pass the bound Topic to onItemClick, and every image goes through the injected imageLoader. Each
 * data observer is registered through a wrapper and unwrapped again on removal.
 */
package app.topic.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.log.ImageLoader
import app.log.ViewPreDrawListener
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import app.util.dp
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic

class TopicAdapter(private val imageLoader: ImageLoader, private val onHeaderClick: () -> Unit, private val onItemClick: (Topic) -> Unit) :
        PagedListAdapter<Topic, RecyclerView.ViewHolder>(TopicDiffCallback()) {
    companion object {
        const val ITEM_HEADER = 0
        const val ITEM_TOPIC = 1
        const val ITEM_FOOT_SPACER = 2
    }

    /**
     * Registers the wrapper returned by wrappedObservers, paired with an OffsetDataObserver built
     * for this observer, instead of the observer itself. unregisterAdapterDataObserver must unwrap
     * the same observer to remove what was added here.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    /**
     * Holds the observer-to-wrapper pairing that both register and unregister rely on.
     */
    private val wrappedObservers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    /**
     * 全部列表数量
     */
    override fun getItemCount(): Int {
        // For example, 5 loaded topics give 7 rows. With no topics there are still 2 rows, the
        // header at 0 and the spacer at 1.
        return super.getItemCount() + 2 //新增header与spacer
    }

    /**
     * Returns null for indexes outside the paged list instead of delegating, so an index such as
     * -1, or one equal to the paged size, yields null.
     */
    override fun getItem(position: Int): Topic? {
        return if (position < 0 || position >= super.getItemCount())
            null
        else
            super.getItem(position)
    }

    /**
     * 布局类型
     */
    override fun getItemViewType(position: Int): Int {
        // Position 0 is checked first. Because itemCount is at least 2, the header and spacer
        // never share a row, and every row between them is a topic.
        return when (position) {
            0 -> ITEM_HEADER
            itemCount - 1 -> ITEM_FOOT_SPACER
            else -> ITEM_TOPIC
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            //头部
            is HeaderViewHolder -> {
                val context = holder.itemView.context
                holder.containerView.setPadding(
                        13.dp(context),
                        26.dp(context),
                        13.dp(context),
                        10.dp(context))
                holder.itemView.setClickListenerWithDefaults {
                    onHeaderClick()
                }
                holder.titleView.text = "养猫有问题？让大家帮你！"
                holder.issueTextView.text = "去讨论"
                imageLoader.loadResource(R.mipmap.ic_comm_edit_ques_bg, holder.coverImage)
                imageLoader.loadResource(R.drawable.ic_comm_ques, holder.issueIconView)
                (holder.issueIconView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.topMargin = 1.dp(holder.itemView.context)
                }
            }

            //讨论
            is TopicViewHolder -> {
                // Shifts back by one for the header. A null item, whether out of range or a paged
                // placeholder not yet loaded, leaves the holder unbound.
                val item = getItem(position - 1) ?: return
                holder.itemView.setClickListenerWithDefaults {
                    onItemClick(item)
                }
                holder.titleView.text = item.title

                //判断标题行数，做动态适配
                val preDrawAction: (View) -> Unit = {
                    val layout = holder.titleView.layout
                    if (layout != null) {
                        if (layout.lineCount > 1) {
                            holder.descriptionView.visibility = View.GONE
                        } else {
                            holder.descriptionView.visibility = View.VISIBLE
                        }
                    } else {
                        holder.descriptionView.visibility = View.VISIBLE
                    }
                }

                // The action runs before the title is drawn. A title wrapping to two or more lines
                // hides the description, while a single line, or no layout yet, shows it.
                holder.titleView.viewTreeObserver.addOnPreDrawListener(ViewPreDrawListener(holder.titleView, preDrawAction, false))

                //图片
                holder.thumbView.showOrHide(!item.latestPostThumb.isNullOrEmpty())
                // The thumb is hidden when latestPostThumb is null or empty, yet loadUrl is still
                // called, with an empty string in that case.
                imageLoader.loadUrl(item.latestPostThumb ?: "", holder.thumbView, R.drawable.ic_album_default_pic)

                //描述显示
                holder.descriptionView.text = item.latestPostDesc ?: ""
                // Counts are shown as a number plus a fixed suffix, so 12 discussions reads 12讨论.
                holder.discussCountView.text = "${item.discussCount}讨论"
                holder.viewCountView.text = "${item.viewCount}浏览"
                holder.updateTimeView.text = item.updateTimeStr ?: ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than header or spacer inflates a topic row.
        return when (viewType) {
            ITEM_HEADER -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_post_header, parent, false))
            }
            ITEM_FOOT_SPACER -> {
                SpacerViewHolder(View(parent.context).also {
                    // The spacer is a plain view 96dp tall with a layout width of 0.
                    it.layoutParams = ViewGroup.LayoutParams(0.dp(parent.context), 96.dp(parent.context))
                })
            }
            else -> {
                TopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_discussion, parent, false))
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val coverImage: ImageView = itemView.findViewById(R.id.bgCover)
        val issueTextView: TextView = itemView.findViewById(R.id.issueText)
        val issueIconView: ImageView = itemView.findViewById(R.id.issueIcon)
        val containerView: View = itemView.findViewById(R.id.container)
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val descriptionView: TextView = itemView.findViewById(R.id.description)
        val thumbView: ImageView = itemView.findViewById(R.id.thumb)
        val discussCountView: TextView = itemView.findViewById(R.id.discussCount)
        val viewCountView: TextView = itemView.findViewById(R.id.viewCount)
        val updateTimeView: TextView = itemView.findViewById(R.id.updateTime)
    }

    inner class SpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     *  Item更新策略
     */
    private class TopicDiffCallback : DiffUtil.ItemCallback<Topic>() {
        /**
         * DiffUtil calls these when a new paged list arrives. Items are matched by full equality,
         * and contents are compared by id alone.
         */
        override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
