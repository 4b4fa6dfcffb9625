/*
 * Builds the pages of a ViewPager banner, one inflated card per entry in topics. instantiateItem
 * fills a card, adds it to the container and returns the view itself as the page key, which
 * isViewFromObject compares against and destroyItem removes. getCount reads the live size of
 * topics, so the list has to be changed before notifyDataSetChanged is called.
 */
package app.home.feed.post

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import app.init.ViewIds
import app.log.ImageLoader
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.TailTextView
import com.netease.meowcam.widget.RoundImageView

class TopicBannerAdapter(
        val imageLoader: ImageLoader,
        val onItemClick: (topicId: String) -> Unit
) : PagerAdapter() {

    /**
     * Positions index straight into this list, so its size and order must match what the pager was
     * last told through notifyDataSetChanged.
     */
    val topics = ArrayList<Topic>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
                .inflate(R.layout.item_topic_banner, container, false)
        val topic = topics[position]
        // A null thumbnail becomes an empty URL, and the default album drawable is handed to the
        // loader alongside it.
        val thumbUrl = topic.thumb ?: ""
        val thumb = view.findViewById<RoundImageView>(ViewIds.bannerThumb)
        imageLoader.loadUrl(thumbUrl, thumb, R.drawable.ic_album_default_pic)
        val title = view.findViewById<TailTextView>(ViewIds.bannerTitle)
        title.text = topic.title
        val description = view.findViewById<TextView>(ViewIds.bannerContent)
        description.text = topic.description
        val taopicDisCount = view.findViewById<TextView>(ViewIds.discussCount)
        taopicDisCount.text = topic.discussCount.toString()
        val topicViewCount = view.findViewById<TextView>(ViewIds.viewCount)
        topicViewCount.text = topic.viewCount.toString()
        val icon = view.findViewById<ImageView>(ViewIds.actIcon)
        if (topic.type == 2) {
            icon.visible()
        } else {
            icon.gone()
        }

        // Only positions 0, 1 and 2 get a fixed card color; from position 3 on, the card keeps
        // whatever background the layout gives it.
        when (position) {
            0 -> {
                view.findViewById<CardView>(ViewIds.bannerCard)
                    .setCardBackgroundColor(Color.parseColor("#FEF8F1"))
            }
            1 -> {
                view.findViewById<CardView>(ViewIds.bannerCard)
                    .setCardBackgroundColor(Color.parseColor("#ECF1F8"))
            }
            2 -> {
                view.findViewById<CardView>(ViewIds.bannerCard)
                    .setCardBackgroundColor(Color.parseColor("#F3F8F0"))
            }
        }
        view.setClickListenerWithDefaults {
            onItemClick.invoke(topic.id)
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return topics.size
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-create every page on notifyDataSetChanged,
     * so cards are rebuilt from the updated topics instead of being kept.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
