/*
 * Binds a paged list of topics into RecyclerView rows, each row showing the thumbnail, title, id,
 * description, counts and tag icons of one Topic. PagedListAdapter supplies the items through
 * getItem and uses diffCallback to work out which rows changed when a new PagedList is submitted.
 * onCreateViewHolder only inflates the row layout. onBindViewHolder does all the filling and hands
 * the whole Topic to onItemClick on a tap.
 */
package app.home.feed.post

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic
import com.netease.meowcam.widget.RoundImageView

class TopicListAdapter(
    private val imageLoader: ImageLoader,
    private val onItemClick: (topic: Topic) -> Unit
) : PagedListAdapter<Topic, TopicListAdapter.TopicViewHolder>(diffCallback) {
    companion object {
        /**
         * Items count as the same only when the Topic objects are equal, while contents are
         * compared by id alone; DiffUtil asks about contents only for pairs it has already found
         * to be the same item.
         */
        val diffCallback = object : DiffUtil.ItemCallback<Topic>() {
            override fun areItemsTheSame(oldItem: Topic, newItem: Topic): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Topic, newItem: Topic): Boolean {
                return oldItem.id == newItem.id
            }

        }
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        /**
         * getItem returns null for placeholders of pages that are not loaded yet; such rows keep
         * whatever they were last bound with.
         */
        val topic = getItem(position) ?: return
        val view = holder.itemView
        val icon = view.findViewById<ImageView>(ViewIds.actIcon)
        if (topic.type == 2) {
            icon.visible()
        } else {
            icon.gone()
        }
        val thumbUrl = topic.thumb ?: ""
        val thumb = view.findViewById<RoundImageView>(ViewIds.topicThumb)
        imageLoader.loadUrl(thumbUrl, thumb, R.drawable.ic_album_default_pic)
        val title = view.findViewById<TextView>(ViewIds.topicTitle)
        title.text = topic.title
        val id = view.findViewById<TextView>(ViewIds.topicId)
        id.text = topic.id
        val description = view.findViewById<TextView>(ViewIds.topicDescription)
        description.text = topic.description
        val topicDisCount = view.findViewById<TextView>(ViewIds.discussCount)
        topicDisCount.text = topic.discussCount.toString()
        val topicViewCount = view.findViewById<TextView>(ViewIds.viewCount)
        topicViewCount.text = topic.viewCount.toString()
        /**
         * Both tag icons are hidden first because row views are recycled, and without this a row
         * could keep an icon from the topic bound before it. The loop then shows only the icons
         * whose tagStyles code is 2 or 3, and a null list shows neither.
         */
        val hotTagIcon = view.findViewById<ImageView>(ViewIds.hotTagIcon)
        hotTagIcon.gone()
        val newTagIcon = view.findViewById<ImageView>(ViewIds.newTagIcon)
        newTagIcon.gone()
        for (tagStyle in topic.tagStyles ?: emptyList()) {
            when (tagStyle) {
                2 -> {
                    val hotTagIcon = view.findViewById<ImageView>(ViewIds.hotTagIcon)
                    hotTagIcon.visible()
                }
                3 -> {
                    val newTagIcon = view.findViewById<ImageView>(ViewIds.newTagIcon)
                    newTagIcon.visible()
                }
            }
        }

        /**
         * The listener captures this topic, so a tap reports the topic that was bound rather than
         * a position that may have shifted since.
         */
        view.setClickListenerWithDefaults {
            onItemClick.invoke(topic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_topic_list, parent, false)
        return TopicViewHolder(view)
    }

}
