/*
 * Binds a fixed list of ChildCard items to album card rows. Each row starts its loading animation,
 * requests a 300x300 thumbnail of the card URL into the cover, shows the title and passes the card
 * id to the supplied callback on click. There is a single view type, so onCreateViewHolder always
 * inflates item_today_card_album whatever viewType it receives.
 */
package app.dorlevik.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.log.ImageLoader
import app.text.AppHelper
import app.util.common.setClickListenerWithDefaults
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.ChildCard
import unnamed.LoadingStateReset

class TodayCardAdapter(
    private val cards: List<ChildCard>,
    private val imageLoader: ImageLoader,
    private val onItemClickListener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Since only CardViewHolder is ever created, this check never skips a row in practice.
        if (holder is CardViewHolder) {
            val card = cards[position]
            val loadingAnim = holder.itemView.findViewById<LottieAnimationView>(ViewIds.loadingAnim)
            AppHelper.setLottieViewVisibility(loadingAnim, "loadingAnim", loadingAnim, "\$this\$visible", 0)
            holder.itemView.findViewById<LottieAnimationView>(ViewIds.loadingAnim).playAnimation()

            // A null URL is treated as empty. The separator depends on whether a query string is
            // already present, so "a.jpg" gets "?fop=imageView/2/w/300/h/300" and "a.jpg?x=1" gets
            // "&fop=…" appended.
            val url = card.url ?: ""
            // request a 300x300 thumbnail of the cover image
            val thumbUrl = if (url.contains("?")) {
                AppHelper.concatMixedFive(url, "&fop=imageView/2/w/", 300, "/h/", 300)
            } else {
                AppHelper.concatMixedFive(url, "?fop=imageView/2/w/", 300, "/h/", 300)
            }
            imageLoader.loadUrlWithCallbacks(
                thumbUrl,
                holder.itemView.findViewById<ImageView>(ViewIds.albumCover),
                0,
                LoadingStateReset(0, holder.itemView),
                LoadingStateReset(1, holder.itemView)
            )

            holder.itemView.findViewById<TextView>(ViewIds.albumTitle).text = card.title
            // The listener captures this position's card, so a recycled holder gets a new listener
            // that reports the new card's id.
            setClickListenerWithDefaults(holder.itemView, 0L) { view ->
                onItemClickListener(card.id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CardViewHolder(AppHelper.inflateViewWithGroup(parent, "parent", R.layout.item_today_card_album, parent, false))
    }
}
