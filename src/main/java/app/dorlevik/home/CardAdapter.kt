/*
 * Backs a vertical card feed whose first adapter row is a header built from the separate `catCard`
 * field, with every later row bound from the submitted `Card` list. Every adapter position is
 * shifted by one against the list index, and the shift is applied in `getItemCount`,
 * `getItemViewType`, `onBindViewHolder`, `refreshItem` and the wrapped data observers. Each card's
 * `style` picks both a layout and a holder subclass; holders bind by list index, load images
 * through `mImageLoader`, and report clicks and failures through the constructor callbacks.
 * Holders that expose a player view are added to `playerDetector` on window attach and removed on
 * detach. Album rows save their inner horizontal scroll position on recycle and restore it on
 * their next bind.
 */
package app.dorlevik.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.crop.ui.y.PlayerHost
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.init.ViewIds
import app.log.ImageLoader
import app.util.DensityUtils
import app.util.common.gone
import app.util.common.setClickListener
import app.util.common.visible
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.Card
import com.netease.meowcam.model.CatCard
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.common.exoplayer.PageListPlayerDetector
import com.netease.meowcam.ui.common.exoplayer.PageListPlayerView
import com.netease.meowcam.ui.topic.TopicCardItem
import java.util.Calendar

/**
 * `imageSize` becomes both the width and the height in the resize query that every image URL gets.
 * Each callback is only invoked, never stored elsewhere: header clicks and header load retries go
 * out through the cat card callbacks, and any card image that finally fails reports through
 * `onCardImageLoadFailed`. The list itself arrives through `ListAdapter.submitList` and is diffed
 * with `DIFF_CALLBACK`.
 */
class CardAdapter(
    private val imageSize: Int,
    private val mImageLoader: ImageLoader,
    private val onCatCardClickListener: (catCard: CatCard) -> Unit,
    private val onCardClickListener: (card: Card) -> Unit,
    private val onCatCardLoadFailed: () -> Unit,
    private val onCardImageLoadFailed: () -> Unit,
    private val onMultiTopicItemClick: (topic: Topic) -> Unit,
    private val onAttachWindowCallback: (card: Card) -> Unit,
    private val onAlbumItemClickListener: (style: String) -> Unit,
) : ListAdapter<Card, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Data for the header row at adapter position 0. Assigning it does not notify the adapter, so
     * the header only shows the new value after it is rebound, for example through
     * `refreshItem(-1)`. While it is null, a header bind changes nothing and the views keep
     * whatever they showed before.
     */
    var catCard: CatCard? = null
    /**
     * Budget of header image failures, shared by every header bind and never reset here. Each
     * failed header load uses one of the 5 while the budget lasts. The failure after the fifth
     * falls back to the default background.
     */
    private var retryCount = 5
    /**
     * Saved inner layout-manager states of album rows, keyed by list index. Entries are
     * overwritten on the next recycle of that slot but are never removed, so the map grows with
     * the indices that have been recycled.
     */
    private val scrollStates = mutableMapOf<Int, Parcelable?>()
    /**
     * Must be set before rows attach: a player holder attached while this is null is never added
     * to `players` later.
     */
    var playerDetector: PageListPlayerDetector? = null

    /** Rebinds the row of list index [position]; -1 is the cat card header at adapter position 0. */
    fun refreshItem(position: Int) {
        notifyItemChanged(position + 1)
    }

    /**
     * Bounds-checked lookup by list index, not adapter position. Any index outside 0 until size,
     * including the -1 that the first row's "previous card" lookup produces, yields null instead
     * of throwing.
     */
    fun getCardAt(position: Int): Card? {
        return if (super.getItemCount() > 0 && position >= 0 && position < super.getItemCount()) {
            super.getItem(position)
        } else null
    }

    // Position 0 is reserved for the cat card header.
    override fun getItemCount(): Int {
        // An empty list reports 0, so the header is not shown even when `catCard` is set. With 3
        // cards the count is 4: position 0 is the header and positions 1 to 3 are cards 0 to 2.
        return super.getItemCount().let {
            if (it != 0) {
                it + 1
            } else it
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The header always gets type 0. Card styles 1 to 6 map straight to the view type with the
        // same number, and any other style, including null, gives -1, which falls to the unknown
        // layout and `EmptyCardHolder`. For example, adapter position 3 looks up card 2, and a
        // card with style 5 gets type 5.
        return when(position) {
            0 -> 0
            else -> {
                when(getItem(position - 1)?.style) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    5 -> 5
                    6 -> 6
                    else -> -1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Converts the adapter position to a list index, so the header holder receives -1, which
        // it ignores, and card holders index the list directly.
        return (holder as BaseCardHolder).bind(position - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type picks the layout. The `when` just below picks the holder class, and the
        // two must stay paired, because each holder looks up view ids that only exist in its own
        // layout.
        val v = when(viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_cat,
                parent,
                false
            )
            1 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_style_1,
                parent,
                false
            )
            2 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_style_2,
                parent,
                false
            )
            3 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_style_topic,
                parent,
                false
            )
            4 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_style_activity,
                parent,
                false
            )
            5 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_style_multi_topics,
                parent,
                false
            )
            6 -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_style_album,
                parent,
                false
            )
            else -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_card_unknown,
                parent,
                false
            )
        }
        // Every type that is not 0 to 6 reaches `EmptyCardHolder`, which binds nothing, so an
        // unknown style shows the unknown layout as it was inflated.
        return when(viewType) {
            0 -> CatCardHolder(v)
            1 -> StyleOneCardHolder(v)
            2 -> StyleTwoCardHolder(v)
            3 -> TitleCardHolder(v)
            4 -> ActivityCardHolder(v)
            5 -> TopicGroupHolder(v)
            6 -> AlbumCardHolder(v)
            else -> EmptyCardHolder(v)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        with(holder as BaseCardHolder) {
            if (holder is TopicGroupHolder) {
                // `adapterPosition - 1` converts to a list index. If no card is found there,
                // `return` leaves the whole method, which skips nothing else, since
                // `TopicGroupHolder` has no player item.
                onAttachWindowCallback.invoke(getCardAt(holder.adapterPosition - 1) ?: return)
            }
            // `StyleOneCardHolder` and `StyleTwoCardHolder` always return their video view, even
            // when the bind showed the image and hid the player. Those rows are therefore added to
            // the detector whenever they attach.
            getPlayerItem()?.let {
                playerDetector?.run {
                    players.add(it)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        with(holder as BaseCardHolder) {
            // Mirrors the attach step, so the detector only holds player views whose rows are
            // currently attached.
            getPlayerItem()?.let {
                playerDetector?.run {
                    players.remove(it)
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only album rows keep state across recycling. Every other holder type matches no branch
        // and is recycled with nothing saved.
        when(holder as BaseCardHolder) {
            is AlbumCardHolder -> {
                // Keyed by list index (adapterPosition - 1), the same index AlbumCardHolder.bind receives, so
                // the saved horizontal scroll follows the slot rather than the card id.
                scrollStates[holder.adapterPosition - 1] = holder.itemView.findViewById<RecyclerView>(ViewIds.itemList).layoutManager?.onSaveInstanceState()
            }
        }
    }

    // Wraps the observer so change notifications account for the header slot.
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // `ObserverWrappers` records which wrapper stands for `observer`, so that
        // `unregisterAdapterDataObserver` can later hand `super` the same wrapper it registered
        // here.
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, OffsetDataObserver(true, observer)))
    }

    /**
     * Must live as long as the adapter. Losing a pairing would leave
     * `unregisterAdapterDataObserver` unable to find the wrapper that was registered.
     */
    private val wrappedObservers = ObserverWrappers()

    /**
     * `super` receives whatever `unwrap` returns for this observer, not the observer itself,
     * because only the wrapper was ever registered.
     */
    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    /**
     * Common base for every row, which lets the adapter cast any holder to it. `bind` receives the
     * list index, not the adapter position. `getPlayerItem` returns null unless a subclass has a
     * video view to hand to `playerDetector`.
     */
    abstract inner class BaseCardHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        abstract fun bind(position: Int)
        open fun getPlayerItem(): PlayerHost? {
            return null
        }
    }

    /**
     * Header holder. It reads the single `catCard` field and ignores the index it receives, so it
     * never touches the submitted list.
     */
    inner class CatCardHolder(mView: View) : BaseCardHolder(mView) {
        private val animation = mView.findViewById<LottieAnimationView>(R.id.loadingAnim)

        @SuppressLint("SetTextI18n")
        override fun bind(position: Int) {
            // Every step below sits inside this `let`, so a null `catCard` skips the whole bind.
            catCard?.let { card ->
                itemView.findViewById<TextView>(ViewIds.day).text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
                // `Calendar.MONTH` counts from 0, so 1 is added to get 1 to 12, and each number is
                // then replaced by its month label. "10", "11" and "12" are replaced before the
                // single digits; otherwise "12" would first match "1". For example, December gives
                // MONTH 11, then "12", and the two-digit replacement turns it into its label,
                // which leaves no digits for the later single-digit replacements to match.
                itemView.findViewById<TextView>(ViewIds.month).text = (Calendar.getInstance().get(Calendar.MONTH) + 1).toString().replace("10", "十月").replace("11", "十一月").replace("12", "十二月").replace("1", "一月").replace("2", "二月").replace("3", "三月").replace("4", "四月").replace("5", "五月").replace("6", "六月").replace("7", "七月").replace("8", "八月").replace("9", "九月")
                setClickListener(itemView, 1000L, doClick = {
                    onCatCardClickListener.invoke(card)
                })
                // All five layouts are hidden first, so a recycled header never keeps a layout
                // from an earlier type. A `type` outside 1 to 6 leaves every one of them hidden.
                itemView.findViewById<View>(ViewIds.layoutDefault).gone()
                itemView.findViewById<View>(ViewIds.layoutPhoto).gone()
                itemView.findViewById<View>(ViewIds.layoutEmpty).gone()
                itemView.findViewById<View>(ViewIds.layoutFew).gone()
                itemView.findViewById<View>(ViewIds.layoutProfile).gone()
                // Adds a resize query with `imageSize` as both width and height, using `&` when
                // the URL already has a query and `?` otherwise. With an `imageSize` of 300,
                // "a.jpg" becomes "a.jpg?fop=imageView/2/w/300/h/300" and "a.jpg?v=1" becomes
                // "a.jpg?v=1&fop=imageView/2/w/300/h/300". The same rule is repeated in every
                // image-loading holder.
                val url = card.url.orEmpty().let {
                    if (it.contains("?")) {
                        "$it&fop=imageView/2/w/$imageSize/h/$imageSize"
                    } else {
                        "$it?fop=imageView/2/w/$imageSize/h/$imageSize"
                    }
                }
                // Gray placeholder background for the load. It is replaced by the default picture
                // only after the retry budget is used up.
                itemView.findViewById<ConstraintLayout>(ViewIds.catCard).setBackgroundColor(Color.parseColor("#BDC0C7"))
                // Types 1 and 6 share the photo layout, types 3, 4 and 5 each have their own
                // layout, and type 2 only shows the default layout, with no image load and no
                // loading animation.
                when(card.type) {
                    1 -> {
                        itemView.findViewById<View>(ViewIds.layoutPhoto).visible()
                        itemView.findViewById<TextView>(ViewIds.photoBottomTitle).visible()
                        itemView.findViewById<TextView>(ViewIds.photoBottomSubTitle).visible()
                        itemView.findViewById<ImageView>(ViewIds.miaoSloganMask).gone()
                        itemView.findViewById<TextView>(ViewIds.miaoSlogan).gone()
                        itemView.findViewById<ImageView>(ViewIds.leftQuote).gone()
                        itemView.findViewById<ImageView>(ViewIds.rightQuote).gone()
                        animation.visible()
                        animation.playAnimation()
                        // The load result decides the text as well as the image: names and titles
                        // are only written after a successful load. A failure with budget left
                        // calls `onCatCardLoadFailed` and uses one retry, and the loading
                        // animation keeps playing. When `retryCount` is 0, the animation stops,
                        // the background switches to the default picture, and
                        // `onCardImageLoadFailed` fires. `retryCount > 0` is also passed as the
                        // third argument to `loadUrlTimed`.
                        mImageLoader.loadUrlTimed(url, itemView.findViewById(ViewIds.photoBg), retryCount > 0) {
                            if (it) {
                                itemView.findViewById<TextView>(ViewIds.photoName).text = card.petName
                                itemView.findViewById<TextView>(ViewIds.photoTitle).text = card.title
                                itemView.findViewById<TextView>(ViewIds.photoBottomTitle).text = card.bottomTitle
                                itemView.findViewById<TextView>(ViewIds.photoBottomSubTitle).text = card.bottomSubTitle
                                animation.cancelAnimation()
                                animation.gone()
                            } else {
                                if (retryCount > 0) {
                                    onCatCardLoadFailed.invoke()
                                    retryCount--
                                } else {
                                    animation.cancelAnimation()
                                    animation.gone()
                                    itemView.findViewById<ConstraintLayout>(ViewIds.catCard).setBackgroundResource(R.drawable.default_pic_bg)
                                    onCardImageLoadFailed.invoke()
                                }
                            }
                        }
                    }
                    // Shows only the static layout. Its text is not filled from the card, and
                    // `retryCount` is left untouched.
                    2 -> {
                        itemView.findViewById<View>(ViewIds.layoutDefault).visible()
                    }
                    3 -> {
                        itemView.findViewById<View>(ViewIds.layoutEmpty).visible()
                        animation.visible()
                        animation.playAnimation()
                        // Same load, retry and fallback sequence as type 1, but with the empty
                        // layout's image and two text fields.
                        mImageLoader.loadUrlTimed(url, itemView.findViewById(ViewIds.emptyBg), retryCount > 0) {
                            if (it) {
                                itemView.findViewById<TextView>(ViewIds.emptyName).text = card.petName
                                itemView.findViewById<TextView>(ViewIds.emptyTitle).text = card.title
                                animation.cancelAnimation()
                                animation.gone()
                            } else {
                                if (retryCount > 0) {
                                    onCatCardLoadFailed.invoke()
                                    retryCount--
                                } else {
                                    animation.cancelAnimation()
                                    animation.gone()
                                    itemView.findViewById<ConstraintLayout>(ViewIds.catCard).setBackgroundResource(R.drawable.default_pic_bg)
                                    onCardImageLoadFailed.invoke()
                                }
                            }
                        }
                    }
                    4 -> {
                        itemView.findViewById<View>(ViewIds.layoutFew).visible()
                        animation.visible()
                        animation.playAnimation()
                        // Same sequence as type 1, filling the four text fields of the few layout.
                        mImageLoader.loadUrlTimed(url, itemView.findViewById(ViewIds.fewBg), retryCount > 0) {
                            if (it) {
                                itemView.findViewById<TextView>(ViewIds.fewName).text = card.petName
                                itemView.findViewById<TextView>(ViewIds.fewTitle).text = card.title
                                itemView.findViewById<TextView>(ViewIds.fewBottomTitle).text = card.bottomTitle
                                itemView.findViewById<TextView>(ViewIds.fewBottomSubTitle).text = card.bottomSubTitle
                                animation.cancelAnimation()
                                animation.gone()
                            } else {
                                if (retryCount > 0) {
                                    onCatCardLoadFailed.invoke()
                                    retryCount--
                                } else {
                                    animation.cancelAnimation()
                                    animation.gone()
                                    itemView.findViewById<ConstraintLayout>(ViewIds.catCard).setBackgroundResource(R.drawable.default_pic_bg)
                                    onCardImageLoadFailed.invoke()
                                }
                            }
                        }
                    }
                    5 -> {
                        itemView.findViewById<View>(ViewIds.layoutProfile).visible()
                        animation.visible()
                        animation.playAnimation()
                        // Same sequence as type 1, filling the four text fields of the profile
                        // layout.
                        mImageLoader.loadUrlTimed(url, itemView.findViewById(ViewIds.profileBg), retryCount > 0) {
                            if (it) {
                                itemView.findViewById<TextView>(ViewIds.profileName).text = card.petName
                                itemView.findViewById<TextView>(ViewIds.profileTitle).text = card.title
                                itemView.findViewById<TextView>(ViewIds.profileBottomTitle).text = card.bottomTitle
                                itemView.findViewById<TextView>(ViewIds.profileBottomSubTitle).text = card.bottomSubTitle
                                animation.cancelAnimation()
                                animation.gone()
                            } else {
                                if (retryCount > 0) {
                                    onCatCardLoadFailed.invoke()
                                    retryCount--
                                } else {
                                    animation.cancelAnimation()
                                    animation.gone()
                                    itemView.findViewById<ConstraintLayout>(ViewIds.catCard).setBackgroundResource(R.drawable.default_pic_bg)
                                    onCardImageLoadFailed.invoke()
                                }
                            }
                        }
                    }
                    // Reuses the photo layout from type 1 with the opposite visibility: the bottom
                    // titles are hidden and the slogan, its mask and both quote images are shown.
                    // After a successful load, `bottomTitle` goes into the slogan text instead of
                    // a bottom title.
                    6 -> {
                        itemView.findViewById<View>(ViewIds.layoutPhoto).visible()
                        itemView.findViewById<TextView>(ViewIds.photoBottomTitle).gone()
                        itemView.findViewById<TextView>(ViewIds.photoBottomSubTitle).gone()
                        itemView.findViewById<ImageView>(ViewIds.miaoSloganMask).visible()
                        itemView.findViewById<TextView>(ViewIds.miaoSlogan).visible()
                        itemView.findViewById<ImageView>(ViewIds.leftQuote).visible()
                        itemView.findViewById<ImageView>(ViewIds.rightQuote).visible()
                        animation.visible()
                        animation.playAnimation()
                        mImageLoader.loadUrlTimed(url, itemView.findViewById(ViewIds.photoBg), retryCount > 0) {
                            if (it) {
                                itemView.findViewById<TextView>(ViewIds.photoName).text = card.petName
                                itemView.findViewById<TextView>(ViewIds.photoTitle).text = card.title
                                itemView.findViewById<TextView>(ViewIds.miaoSlogan).text = card.bottomTitle
                                animation.cancelAnimation()
                                animation.gone()
                            } else {
                                if (retryCount > 0) {
                                    onCatCardLoadFailed.invoke()
                                    retryCount--
                                } else {
                                    animation.cancelAnimation()
                                    animation.gone()
                                    itemView.findViewById<ConstraintLayout>(ViewIds.catCard).setBackgroundResource(R.drawable.default_pic_bg)
                                    onCardImageLoadFailed.invoke()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Feed card for style 1. It shows either a still image or an inline video, depending on
     * whether the card has a `video` value.
     */
    inner class StyleOneCardHolder(mView: View) : BaseCardHolder(mView) {
        private val animation = mView.findViewById<LottieAnimationView>(R.id.loadingAnim)

        override fun bind(position: Int) {
            getItem(position).let { card ->
                itemView.findViewById<TextView>(ViewIds.title).text = card?.title.toString()
                itemView.findViewById<TextView>(ViewIds.description).text = card?.description.toString()
                itemView.findViewById<TextView>(ViewIds.use).run {
                    // The button label depends only on the link's scheme. A link with the meowcam
                    // scheme gets `try_use`, and any other link gets `try_jump`. So does a null
                    // link, which parses from an empty string to a null scheme.
                    text = with(Uri.parse(card?.link.orEmpty())) {
                        context.getString(if (scheme == "meowcam") R.string.try_use else R.string.try_jump)
                    }
                }
                // A null `video` means image mode: the player is hidden and the image is loaded.
                // Any non-null value, even an empty one, switches the row to the player.
                when(card?.video) {
                    null -> {
                        val url = card?.image.orEmpty().let {
                            if (it.contains("?")) {
                                "$it&fop=imageView/2/w/$imageSize/h/$imageSize"
                            } else {
                                "$it?fop=imageView/2/w/$imageSize/h/$imageSize"
                            }
                        }
                        itemView.findViewById<ImageView>(ViewIds.image).setBackgroundColor(Color.parseColor("#BDC0C7"))
                        itemView.findViewById<ImageView>(ViewIds.image).visible()
                        itemView.findViewById<PageListPlayerView>(ViewIds.video).gone()
                        animation.visible()
                        animation.playAnimation()
                        // Unlike the header, this load has no retry budget. The first failure
                        // stops the animation, sets the default background and reports through
                        // `onCardImageLoadFailed`.
                        mImageLoader.loadUrlWithCallbacks(
                            url,
                            itemView.findViewById<ImageView>(ViewIds.image),
                            onReadyAction = {
                                animation.cancelAnimation()
                                animation.gone()
                            },
                            onFailedAction = {
                                animation.cancelAnimation()
                                animation.gone()
                                itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(R.drawable.default_pic_bg)
                                onCardImageLoadFailed.invoke()
                            }
                        )
                    }
                    else -> {
                        itemView.findViewById<ImageView>(ViewIds.image).gone()
                        itemView.findViewById<PageListPlayerView>(ViewIds.video).visible()
                        // The card's `image` is passed along with the video URL. The trailing
                        // callback switches the row back to the image view with the default
                        // background, leaving the player hidden.
                        itemView.findViewById<PageListPlayerView>(ViewIds.video).bindVideo(
                            mImageLoader,
                            card.video ?: "",
                            card.image,
                            { isPrevious, t ->

                            }
                        ) {
                            itemView.findViewById<ImageView>(ViewIds.image).visible()
                            itemView.findViewById<PageListPlayerView>(ViewIds.video).gone()
                            itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(R.drawable.default_pic_bg)
                        }
                    }
                }
                // Registered on every bind, so the lambda always holds the card from the latest
                // bind of this holder.
                setClickListener(itemView, 1000L, doClick = {
                    onCardClickListener.invoke(card)
                })
            }
        }

        /**
         * Returns the video view in both modes, and the adapter's attach and detach hooks rely on
         * it to keep `playerDetector.players` up to date.
         */
        override fun getPlayerItem(): PlayerHost {
            return itemView.findViewById<PageListPlayerView>(ViewIds.video)
        }
    }

    /**
     * Binds exactly like `StyleOneCardHolder`. Only the layout inflated for view type 2 differs.
     */
    inner class StyleTwoCardHolder(mView: View) : BaseCardHolder(mView) {
        private val animation = mView.findViewById<LottieAnimationView>(R.id.loadingAnim)

        override fun bind(position: Int) {
            getItem(position).let { card ->
                itemView.findViewById<TextView>(ViewIds.title).text = card?.title.toString()
                itemView.findViewById<TextView>(ViewIds.description).text = card?.description.toString()
                itemView.findViewById<TextView>(ViewIds.use).run {
                    text = with(Uri.parse(card?.link.orEmpty())) {
                        context.getString(if (scheme == "meowcam") R.string.try_use else R.string.try_jump)
                    }
                }
                when(card?.video) {
                    null -> {
                        val url = card?.image.orEmpty().let {
                            if (it.contains("?")) {
                                "$it&fop=imageView/2/w/$imageSize/h/$imageSize"
                            } else {
                                "$it?fop=imageView/2/w/$imageSize/h/$imageSize"
                            }
                        }
                        itemView.findViewById<ImageView>(ViewIds.image).setBackgroundColor(Color.parseColor("#BDC0C7"))
                        itemView.findViewById<ImageView>(ViewIds.image).visible()
                        itemView.findViewById<PageListPlayerView>(ViewIds.video).gone()
                        animation.visible()
                        animation.playAnimation()
                        mImageLoader.loadUrlWithCallbacks(
                            url,
                            itemView.findViewById<ImageView>(ViewIds.image),
                            onReadyAction = {
                                animation.cancelAnimation()
                                animation.gone()
                            },
                            onFailedAction = {
                                animation.cancelAnimation()
                                animation.gone()
                                itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(R.drawable.default_pic_bg)
                                onCardImageLoadFailed.invoke()
                            }
                        )
                    }
                    else -> {
                        itemView.findViewById<ImageView>(ViewIds.image).gone()
                        itemView.findViewById<PageListPlayerView>(ViewIds.video).visible()
                        itemView.findViewById<PageListPlayerView>(ViewIds.video).bindVideo(
                            mImageLoader,
                            card.video ?: "",
                            card.image,
                            { isPrevious, t ->

                            }
                        ) {
                            itemView.findViewById<ImageView>(ViewIds.image).visible()
                            itemView.findViewById<PageListPlayerView>(ViewIds.video).gone()
                            itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(R.drawable.default_pic_bg)
                        }
                    }
                }
                setClickListener(itemView, 1000L, doClick = {
                    onCardClickListener.invoke(card)
                })
            }
        }

        override fun getPlayerItem(): PlayerHost {
            return itemView.findViewById<PageListPlayerView>(ViewIds.video)
        }
    }

    /**
     * Topic card for style 3: one image and the title written into two text views. It has no video
     * and no player item, so it is never added to `playerDetector`.
     */
    inner class TitleCardHolder(mView: View) : BaseCardHolder(mView) {
        private val animation = mView.findViewById<LottieAnimationView>(R.id.loadingAnim)

        override fun bind(position: Int) {
            getItem(position).let { card ->
                itemView.findViewById<TextView>(ViewIds.title).text = card?.title ?: ""
                // The same title goes into both `title` and `title2`, and a null card or title
                // clears both.
                itemView.findViewById<TextView>(ViewIds.title2).text = card?.title ?: ""
                val url = card?.image.orEmpty().let {
                    if (it.contains("?")) {
                        "$it&fop=imageView/2/w/$imageSize/h/$imageSize"
                    } else {
                        "$it?fop=imageView/2/w/$imageSize/h/$imageSize"
                    }
                }
                itemView.findViewById<ImageView>(ViewIds.image).setBackgroundColor(Color.parseColor("#BDC0C7"))
                animation.visible()
                animation.playAnimation()
                mImageLoader.loadUrlWithCallbacks(
                    url,
                    itemView.findViewById<ImageView>(ViewIds.image),
                    onReadyAction = {
                        animation.cancelAnimation()
                        animation.gone()
                    },
                    onFailedAction = {
                        animation.cancelAnimation()
                        animation.gone()
                        itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(R.drawable.default_pic_bg)
                        onCardImageLoadFailed.invoke()
                    }
                )
                setClickListener(itemView, 1000L, doClick = {
                    onCardClickListener.invoke(card)
                })
            }
        }
    }

    /**
     * Activity card for style 4. Its bind matches `TitleCardHolder` field for field, with only its
     * layout being different.
     */
    inner class ActivityCardHolder(mView: View) : BaseCardHolder(mView) {
        private val animation = mView.findViewById<LottieAnimationView>(R.id.loadingAnim)

        override fun bind(position: Int) {
            getItem(position).let { card ->
                itemView.findViewById<TextView>(ViewIds.title).text = card?.title ?: ""
                itemView.findViewById<TextView>(ViewIds.title2).text = card?.title ?: ""
                val url = card?.image.orEmpty().let {
                    if (it.contains("?")) {
                        "$it&fop=imageView/2/w/$imageSize/h/$imageSize"
                    } else {
                        "$it?fop=imageView/2/w/$imageSize/h/$imageSize"
                    }
                }
                itemView.findViewById<ImageView>(ViewIds.image).setBackgroundColor(Color.parseColor("#BDC0C7"))
                animation.visible()
                animation.playAnimation()
                mImageLoader.loadUrlWithCallbacks(
                    url,
                    itemView.findViewById<ImageView>(ViewIds.image),
                    onReadyAction = {
                        animation.cancelAnimation()
                        animation.gone()
                    },
                    onFailedAction = {
                        animation.cancelAnimation()
                        animation.gone()
                        itemView.findViewById<ImageView>(ViewIds.image).setBackgroundResource(R.drawable.default_pic_bg)
                        onCardImageLoadFailed.invoke()
                    }
                )
                setClickListener(itemView, 1000L, doClick = {
                    onCardClickListener.invoke(card)
                })
            }
        }
    }

    /**
     * Row for style 5 that shows up to three topics from `card.topicList` in three fixed item
     * slots.
     */
    inner class TopicGroupHolder(mView: View) : BaseCardHolder(mView) {
        override fun bind(position: Int) {
            // A missing or empty `topicList` returns before any view is touched, so the row keeps
            // the margin and topics from its previous bind.
            getItem(position)?.let { card ->
                val topicList = card.topicList ?: return
                if (topicList.isEmpty()) return
                // The previous card sets the top margin. For a row that is not first, a missing
                // previous card or one with style 5 or 6 gives 10dp, and every other case gives
                // 20dp. For example, a topic row after an album gets 10dp, the same row after a
                // style-1 card gets 20dp, and a row at index 0 gets 20dp.
                getCardAt(position - 1).let { lastCard ->
                    if (position != 0 && (lastCard == null || lastCard.style == 6 || lastCard.style == 5)) {
                        (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(itemView.context, 10)
                    } else {
                        (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(itemView.context, 20)
                    }
                }
                // All three slots are hidden first so a recycled row never shows topics from its
                // previous card. Only slots with a matching topic are shown again.
                itemView.findViewById<TopicCardItem>(ViewIds.topicItem1).gone()
                itemView.findViewById<TopicCardItem>(ViewIds.topicItem2).gone()
                itemView.findViewById<TopicCardItem>(ViewIds.topicItem3).gone()
                // Each shown slot gets the loader and click callback again and then its topic, so
                // the callback is attached before `setTopic` runs. Topics after the third are not
                // shown.
                topicList.getOrNull(0)?.also {
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem1).visible()
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem1).bind(mImageLoader, onMultiTopicItemClick)
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem1).setTopic(it)
                }
                topicList.getOrNull(1)?.also {
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem2).visible()
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem2).bind(mImageLoader, onMultiTopicItemClick)
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem2).setTopic(it)
                }
                topicList.getOrNull(2)?.also {
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem3).visible()
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem3).bind(mImageLoader, onMultiTopicItemClick)
                    itemView.findViewById<TopicCardItem>(ViewIds.topicItem3).setTopic(it)
                }
            }
        }
    }

    /**
     * Row for style 6 with a title and a horizontal list of the card's child cards, using the same
     * top-margin rule as `TopicGroupHolder`.
     */
    inner class AlbumCardHolder(mView: View) : BaseCardHolder(mView) {
        override fun bind(position: Int) {
            getItem(position)?.let { card ->
                getCardAt(position - 1).let { lastCard ->
                    if (position != 0 && (lastCard == null || lastCard.style == 6 || lastCard.style == 5)) {
                        (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(itemView.context, 10)
                    } else {
                        (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(itemView.context, 20)
                    }
                }
                itemView.findViewById<TextView>(ViewIds.albumTitle).text = card.title
                // With no child list, the inner list keeps its previous layout manager and
                // adapter. With one, both are replaced on every bind.
                card.childCardList?.let {
                    // A fresh layout manager starts at the first child, which is why any saved
                    // scroll state has to be restored after the adapter is set.
                    itemView.findViewById<RecyclerView>(ViewIds.itemList).layoutManager = LinearLayoutManager(
                        itemView.findViewById<RecyclerView>(ViewIds.itemList).context, RecyclerView.HORIZONTAL, false)
                    itemView.findViewById<RecyclerView>(ViewIds.itemList).adapter = TodayCardAdapter(it, mImageLoader, onAlbumItemClickListener)
                    // Looks up the state saved by `onViewRecycled` under the same list index, so
                    // the restored offset belongs to the slot, whatever card now fills it.
                    scrollStates[position]?.let {
                        itemView.findViewById<RecyclerView>(ViewIds.itemList).layoutManager?.onRestoreInstanceState(it)
                    }
                }
            }
        }
    }

    /**
     * Holder for view type -1, so cards with an unrecognised style take up a row without being
     * bound.
     */
    inner class EmptyCardHolder(mView: View) : BaseCardHolder(mView) {
        override fun bind(position: Int) {}
    }

    companion object {
        /**
         * `ListAdapter` diffs by list index. `cardId` decides whether two entries are the same
         * card, and equality decides whether that card needs rebinding. The header is not part of
         * the list, so a diff never touches it.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Card>() {
            override fun areItemsTheSame(oldItem: Card, newItem: Card): Boolean =
                oldItem.cardId == newItem.cardId

            override fun areContentsTheSame(oldItem: Card, newItem: Card): Boolean =
                oldItem == newItem
        }
    }
}
