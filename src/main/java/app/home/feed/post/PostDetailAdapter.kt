/*
 * Renders a PagedList of posts in a RecyclerView, with one spacer row on top and an optional
 * footer row. Every registered observer is wrapped in HeaderOffsetObserver, so the paging differ's
 * updates and this class's own notify calls are written with post list indices and reach the
 * RecyclerView one position further down. PostViewHolder.bind fills a row from its Post and wires
 * its views to the constructor callbacks; GridAdapter fills the image grid; FooterViewHolder reads
 * loadState and randomRecTopic. State shared across rows lives in the adapter: the expanded
 * description ids, the measured description width and the footer flag.
 */
package app.home.feed.post

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.database.model.LoadResult
import app.database.model.LoadState
import app.dialog.ObserverWrappers
import app.init.ViewIds
import app.log.ImageLoader
import app.log.TimeFormatter
import app.post.detail.ScaledImageSpan
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlpha
import app.util.common.showOrHide
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.common.UsernameView
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.TailTextView
import com.netease.meowcam.ui.topic.TopicCardItem
import com.netease.meowcam.widget.RoundImageView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Paged post rows of one topic (a tab of the topic page, or the follow-up posts of a discussion).
 * Adapter position 0 is a spacer header, posts follow (post list index = position - 1), and once
 * the list has posts a footer shows the load state; when no more posts exist the footer shows the
 * random recommended topics ([randomRecTopic]). All callbacks get post list indices, which are also
 * what [getPost], [updatePost] and [updatePostState] take.
 *
 * @param onImageItemClick (image index, post index, post, image view, grid)
 * @param onItemClick (action, post index, post): 0 open detail, 1 open detail at the comments,
 * 2 play the video, 4 share
 * @param onLikeClick (post index, post)
 * @param onUpdateItem (post index, Post or PostState) after a row changed, to store it
 * @param onAvatarClick (avatar view, post)
 * @param onOwnerNameClick (post)
 * @param showPinnedTag shows a "置顶" / "精华" label on posts with tag 4 / 3
 * @param isDiscussion rows of a discussion thread: the topic line is hidden
 */
class PostDetailAdapter(
    private val imageLoader: ImageLoader,
    private val onImageItemClick: (Int, Int, Post, View, NineGridView) -> Unit,
    private val onItemClick: (Int, Int, Post) -> Unit,
    private val onLikeClick: (Int, Post) -> Unit,
    private val onUpdateItem: (Int, Any?) -> Unit,
    private val onAvatarClick: (View, Post) -> Unit,
    private val onOwnerNameClick: (Post) -> Unit,
    private val randomTopicListener: RandomTopicListener,
    private val showPinnedTag: Boolean,
    private val isDiscussion: Boolean
) : PagedListAdapter<Post, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Called from the footer's random-topic card: refresh with the card's current RandomRecTopic,
     * a tapped topic, or the more-topics entry.
     */
    interface RandomTopicListener {
        fun onMoreTopicsClick()
        fun onRefreshClick(randomRecTopic: RandomRecTopic)
        fun onTopicClick(topic: Topic)
    }

    companion object {
        /**
         * A video post is rect when its width exceeds its height and square otherwise; every post
         * without video is an image row.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_IMAGE = 1
        private const val TYPE_VIDEO_SQUARE = 2
        private const val TYPE_VIDEO_RECT = 3
        private const val TYPE_FOOTER = 4

        /**
         * Rows match by post id and rebind when Post.equals reports a difference.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Post, newItem: Post) = oldItem == newItem
        }
    }

    /**
     * Only the footer's bind reads this, and assigning it notifies nothing. The card shows new
     * topics only after the footer rebinds, for example through setLoadState.
     */
    var randomRecTopic: RandomRecTopic? = null
    /**
     * Changed only by setLoadState, which also sends the matching insert, change or remove.
     */
    var hasFooter = false
        private set
    private var loadState: LoadResult? = null
    /**
     * Ids of posts whose description is expanded. They are kept by id, not by holder, so the state
     * follows the post when views are recycled.
     */
    private val expandedPostIds = HashSet<String>()
    /**
     * Pairs each caller's observer with its HeaderOffsetObserver. Registration and unregistration
     * both go through it, so the two stay matched.
     */
    private val headerObservers = ObserverWrappers()
    /**
     * Width of a shown description, shared by all rows; it stays 0 until the first one is measured
     * after layout.
     */
    private var descriptionWidth = 0

    /**
     * Counts posts only, ignoring header and footer.
     */
    fun isEmpty(): Boolean = super.getItemCount() == 0

    /**
     * Example: 10 posts with a footer give 12 positions: 0 is the header, 1 to 10 are posts and 11
     * is the footer.
     */
    override fun getItemCount(): Int = super.getItemCount() + 1 + if (hasFooter) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }
        // The footer check comes before the post lookup, because position - 1 there equals the
        // post count.
        if (hasFooter && position == itemCount - 1) {
            return TYPE_FOOTER
        }
        // A position with no loaded post, or a post without video, is an image row. A 1920x1080
        // video is rect; a 1080x1920 or square video is square.
        val video = getPost(position - 1)?.video ?: return TYPE_IMAGE
        return if (video.videoW > video.videoH) TYPE_VIDEO_RECT else TYPE_VIDEO_SQUARE
    }

    /**
     * Post at a post list index, or null outside the loaded list.
     */
    fun getPost(index: Int): Post? =
        if (index < 0 || index >= super.getItemCount()) null else getItem(index)

    /**
     * Replaces the fields of the post at [index] with those of [post] (e.g. returned by the detail
     * screen) and rebinds the row.
     */
    fun updatePost(index: Int, post: Post, isLikeAnim: Boolean) {
        // Mutates the post already in the list rather than submitting a new one.
        val current = getPost(index) ?: return
        // An index whose post has another id, for example after the list changed, is ignored.
        if (current.id != post.id) {
            return
        }
        current.commentCount = post.commentCount
        current.likeCount = post.likeCount
        current.shareCount = post.shareCount
        current.isLike = post.isLike
        current.isLikeAnim = isLikeAnim
        // This is a post list index; the wrapped observers add 1 for the header.
        notifyItemChanged(index)
        // onUpdateItem receives the mutated list item.
        onUpdateItem(index, current)
    }

    fun updatePostState(index: Int, postState: PostState?, isLikeAnim: Boolean) {
        val current = getPost(index) ?: return
        // A null state changes nothing and reports nothing.
        if (postState == null) {
            return
        }
        current.updateState(postState)
        current.isLikeAnim = isLikeAnim
        notifyItemChanged(index)
        // Unlike updatePost, this passes the PostState to onUpdateItem, not the Post.
        onUpdateItem(index, postState)
    }

    fun setPostState(index: Int, postState: PostState?, isLikeAnim: Boolean) =
        updatePostState(index, postState, isLikeAnim)

    /**
     * The footer exists only while the list has posts. Positions given to notify* are post list
     * indices (the registered observers add the header).
     */
    fun setLoadState(state: LoadResult?) {
        // Stored first, so the footer rebinds with the new state.
        loadState = state
        if (super.getItemCount() > 0) {
            if (!hasFooter) {
                hasFooter = true
                // Example: with 10 posts, index 10 reaches the observers as 11, the new footer
                // position.
                notifyItemInserted(super.getItemCount())
            } else {
                notifyItemChanged(super.getItemCount())
            }
        } else if (hasFooter) {
            hasFooter = false
            // Reached only once the list is empty, so 0 goes out as 1, where the footer was.
            notifyItemRemoved(super.getItemCount())
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Every observer, including the RecyclerView's own, gets the wrapper. The paging differ
        // notifies through the adapter, so its positions are shifted too.
        super.registerAdapterDataObserver(headerObservers.wrap(observer, HeaderOffsetObserver(observer)))
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(headerObservers.unwrap(observer))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // A 4dp spacer with nothing to bind.
            TYPE_HEADER -> EmptyViewHolder(View(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    QMUIDisplayHelper.dp2px(parent.context, 4))
            })
            // The footer is built in code: a centred state line above the inflated random-topic
            // card, both in one vertical LinearLayout.
            TYPE_FOOTER -> {
                val stateText = TextView(parent.context)
                val footer = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                    addView(stateText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT))
                    addView(inflater.inflate(R.layout.item_home_random_rec_topic, this, false))
                }
                FooterViewHolder(footer, stateText)
            }
            // The three post types share item_home_post; the holder class only steers the video
            // branch of bind.
            TYPE_VIDEO_SQUARE -> VideoSquareViewHolder(inflater.inflate(R.layout.item_home_post, parent, false))
            TYPE_VIDEO_RECT -> VideoRectViewHolder(inflater.inflate(R.layout.item_home_post, parent, false))
            else -> ImageViewHolder(inflater.inflate(R.layout.item_home_post, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Converts the adapter position to a post list index; the header holder binds nothing.
        when (holder) {
            is PostViewHolder -> holder.bind(position - 1)
            is FooterViewHolder -> holder.bind()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is PostViewHolder) {
            // A like animation still playing when the row leaves the window is jumped to its last
            // frame and stopped.
            val likeIcon = holder.itemView.findViewById<LottieAnimationView>(ViewIds.likeIcon)
            if (likeIcon.isAnimating) {
                likeIcon.progress = 1f
                likeIcon.cancelAnimation()
            }
        }
    }

    private fun buildCommentText(context: Context, comment: Comment): SpannableString {
        val user = comment.user
        // Users with userType 1 get one extra character after the nickname, which the badge image
        // span below covers.
        val name = if (user.userType == 1) "${user.nickname}图" else user.nickname
        val spannable = SpannableString("$name：${comment.text ?: ""}")
        // The black span covers the name and the full-width colon: nickname Mi with userType 1
        // gives Mi图：text and colours the first 4 characters.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF000000")), 0, name.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (user.userType == 1) {
            ContextCompat.getDrawable(context, R.drawable.ic_comm_tagv)?.apply {
                val size = QMUIDisplayHelper.dp2px(context, 12)
                setBounds(0, 0, size, size)
                // The span sits on the character at index nickname.length; if the drawable is
                // missing, that character stays as plain text.
                spannable.setSpan(ScaledImageSpan(this, 1), user.nickname.length, user.nickname.length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        return spannable
    }

    /**
     * One post row (layout item_home_post); the subclass only tells which media block it shows.
     */
    abstract inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(index: Int) {
            // Returns before touching any view when the index has no loaded post.
            val post = getPost(index) ?: return
            val context = itemView.context
            itemView.tag = index
            val avatar = itemView.findViewById<QMUIRadiusImageView>(ViewIds.postThumb)
            imageLoader.loadUrl(post.user.avatar ?: "", avatar, R.drawable.ic_comm_none_avatar)
            itemView.findViewById<UsernameView>(ViewIds.postOwnerLayout).setUpView(post.user)
            itemView.findViewById<ImageView>(ViewIds.thumbCrown).showOrHide(post.user.hasPets == 1)
            itemView.findViewById<TextView>(ViewIds.followed).showOrHide(post.user.isFollowed == 1)
            itemView.findViewById<TextView>(ViewIds.postCreateTime).text = post.timeStr
            val title = itemView.findViewById<TextView>(ViewIds.postTitle)
            val pinnedLabel = when {
                !showPinnedTag -> ""
                post.tag == 4 -> "置顶 "
                post.tag == 3 -> "精华 "
                else -> ""
            }
            // Example: a tag 3 post in topic Cats, with showPinnedTag, reads 精华 Cats. Discussion
            // rows show only the label, so the title hides when there is none.
            title.text = if (isDiscussion) pinnedLabel else pinnedLabel + (post.topic?.title ?: "")
            title.showOrHide(title.text.isNotEmpty())

            val description = itemView.findViewById<TailTextView>(ViewIds.postDescription)
            if (post.content.isNotEmpty()) {
                description.visibility = View.VISIBLE
                // The width is measured once: the posted runnable reads it after layout, so this
                // row and any row bound before it runs pass 0 as viewWidth.
                if (descriptionWidth == 0) {
                    description.post { descriptionWidth = description.measuredWidth }
                }
                description.viewWidth = descriptionWidth
                // 1 means expanded and 0 collapsed; the value is restored from expandedPostIds on
                // every bind.
                description.expandState = if (expandedPostIds.contains(post.id)) 1 else 0
                description.text = post.content
                // Keeps expandedPostIds in step with taps on the text, keyed by this bind's post.
                description.setOnStateChangeListener(object : TailTextView.OnStateChangeListener {
                    override fun onCollapsed() {
                        expandedPostIds.remove(post.id)
                    }

                    override fun onExpanded() {
                        expandedPostIds.add(post.id)
                    }
                })
            } else {
                description.visibility = View.GONE
            }

            val mediaLayout = itemView.findViewById<View>(ViewIds.postImageVideoLayout)
            val images = itemView.findViewById<NineGridView>(ViewIds.postImages)
            val videoSquare = itemView.findViewById<View>(ViewIds.postVideoSquare)
            val videoRect = itemView.findViewById<View>(ViewIds.postVideoRect)
            // A recycled holder may still show another post's block, so all three are hidden
            // before one is shown.
            images.visibility = View.GONE
            videoSquare.visibility = View.GONE
            videoRect.visibility = View.GONE
            val video = post.video
            // Images win over video when a post has both.
            if (!post.images.isNullOrEmpty()) {
                mediaLayout.visibility = View.VISIBLE
                images.visibility = View.VISIBLE
                images.setAdapter(GridAdapter(this, post, index, images))
                // The style numbers are NineGridView's, chosen by image count: 7 gives 4, 5 or 8
                // give 1, 3 gives 3, and any other count gives 0.
                images.setGridStyle(
                    when (post.images!!.size) {
                        7 -> 4
                        5, 8 -> 1
                        3 -> 3
                        else -> 0
                    }
                )
            } else if (video != null) {
                mediaLayout.visibility = View.VISIBLE
                // Rect versus square follows the holder class that getItemViewType chose from the
                // video size.
                if (this is VideoRectViewHolder) {
                    videoRect.visibility = View.VISIBLE
                    imageLoader.loadUrl(video.thumbUri, itemView.findViewById(ViewIds.postVideoThumbRect))
                    itemView.findViewById<TextView>(ViewIds.postVideoDurationRect).text =
                        TimeFormatter.format(video.duration, true)
                } else {
                    videoSquare.visibility = View.VISIBLE
                    imageLoader.loadUrl(video.thumbUri, itemView.findViewById(ViewIds.postVideoThumbSquare))
                    itemView.findViewById<TextView>(ViewIds.postVideoDurationSquare).text =
                        TimeFormatter.format(video.duration, true)
                }
            } else {
                mediaLayout.visibility = View.GONE
            }

            val commentLayout = itemView.findViewById<View>(ViewIds.postCommentLayout)
            val hotCommentLayout = itemView.findViewById<View>(ViewIds.postHotCommentLayout)
            val hotComments = post.hotComments
            val comments = post.comments
            // Hot comments take precedence, and only the first one is shown, with its like count.
            // Otherwise up to two normal comments are shown.
            if (!hotComments.isNullOrEmpty()) {
                commentLayout.visibility = View.GONE
                hotCommentLayout.visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.hotComment).text = buildCommentText(context, hotComments[0])
                itemView.findViewById<TextView>(ViewIds.hotCommentLikeCount).text = "${hotComments[0].likeCount}赞"
            } else if (!comments.isNullOrEmpty()) {
                hotCommentLayout.visibility = View.GONE
                commentLayout.visibility = View.VISIBLE
                val first = itemView.findViewById<TextView>(ViewIds.normalComment1)
                val second = itemView.findViewById<TextView>(ViewIds.normalComment2)
                first.text = buildCommentText(context, comments[0])
                // The second line hides when there is only one comment.
                second.showOrHide(comments.size > 1)
                if (comments.size > 1) {
                    second.text = buildCommentText(context, comments[1])
                }
            } else {
                commentLayout.visibility = View.GONE
                hotCommentLayout.visibility = View.GONE
            }

            bindCount(itemView.findViewById(ViewIds.shareCount), post.shareCount)
            bindCount(itemView.findViewById(ViewIds.commentCount), post.commentCount)
            val likeCount = itemView.findViewById<TextView>(ViewIds.likeCount)
            bindCount(likeCount, post.likeCount)
            likeCount.isSelected = post.isLike == 1
            // isLikeAnim is a one-shot flag set by updatePost or updatePostState. This bind plays
            // the animation from frame 0, and clearing the flag below makes later rebinds show the
            // liked end frame without replaying it.
            itemView.findViewById<LottieAnimationView>(ViewIds.likeIcon).apply {
                if (post.isLike == 1) {
                    if (post.isLikeAnim) {
                        progress = 0f
                        playAnimation()
                    } else {
                        progress = 1f
                    }
                } else {
                    cancelAnimation()
                    progress = 0f
                }
            }
            post.isLikeAnim = false

            // Listeners are reassigned on every bind, so they capture this bind's post and index,
            // not those of a recycled row.
            avatar.setPressAlpha()
            avatar.setClickListenerWithDefaults { onAvatarClick(avatar, post) }
            itemView.findViewById<View>(ViewIds.postOwnerLayout).setClickListenerWithDefaults { onOwnerNameClick(post) }
            itemView.findViewById<View>(ViewIds.exceptTopLayout).setClickListenerWithDefaults { onItemClick(0, index, post) }
            itemView.findViewById<View>(ViewIds.postDescriptionLayout).setClickListenerWithDefaults { onItemClick(0, index, post) }
            commentLayout.setClickListenerWithDefaults { onItemClick(1, index, post) }
            hotCommentLayout.setClickListenerWithDefaults { onItemClick(1, index, post) }
            videoRect.setClickListenerWithDefaults { onItemClick(2, index, post) }
            videoSquare.setClickListenerWithDefaults { onItemClick(2, index, post) }
            itemView.findViewById<View>(ViewIds.commentArea).setClickListenerWithDefaults { onItemClick(1, index, post) }
            itemView.findViewById<View>(ViewIds.shareArea).setClickListenerWithDefaults { onItemClick(4, index, post) }
            itemView.findViewById<View>(ViewIds.likeArea).setClickListenerWithDefaults { onLikeClick(index, post) }
        }

        private fun bindCount(view: TextView, count: Int) {
            // Example: -3 shows 0 and is hidden, 0 is hidden, 5 shows 5. INVISIBLE keeps the
            // space, so the row layout does not shift.
            view.text = count.coerceAtLeast(0).toString()
            view.visibility = if (count <= 0) View.INVISIBLE else View.VISIBLE
        }
    }

    inner class ImageViewHolder(itemView: View) : PostViewHolder(itemView)

    inner class VideoSquareViewHolder(itemView: View) : PostViewHolder(itemView)

    inner class VideoRectViewHolder(itemView: View) : PostViewHolder(itemView)

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Footer: "加载中…" / "加载失败" while pages load; once no more posts exist and random topics are
     * known, the random-topic card (layout item_home_random_rec_topic).
     */
    inner class FooterViewHolder(itemView: View, private val stateText: TextView) : RecyclerView.ViewHolder(itemView) {
        init {
            // Styling is applied once per footer holder, not on each bind.
            stateText.gravity = Gravity.CENTER
            stateText.setTextColor(Color.parseColor("#FF999999"))
            val padding = QMUIDisplayHelper.dp2px(itemView.context, 16)
            stateText.setPadding(0, padding, 0, padding)
        }

        fun bind() {
            val state = loadState?.state
            val topics = randomRecTopic?.topics
            // The card shows only when no more posts exist and at least one topic is known; in
            // that case the state line is empty and hidden.
            val showTopics = state == LoadState.NO_MORE && !topics.isNullOrEmpty()
            stateText.text = when (state) {
                LoadState.LOADING -> "加载中…"
                LoadState.FAILED -> "加载失败"
                LoadState.NO_MORE -> if (showTopics) "" else "没有更多了"
                else -> ""
            }
            stateText.showOrHide(stateText.text.isNotEmpty())
            val cardViews = listOf(ViewIds.refresh, ViewIds.topicItem1, ViewIds.topicItem2, ViewIds.topicItem3,
                ViewIds.deliver1, ViewIds.deliver2, ViewIds.deliver3, ViewIds.moreTopic, ViewIds.topicCount)
            // Every card view is hidden first; the ?. skips any id the layout lacks.
            cardViews.forEach { id -> itemView.findViewById<View>(id)?.visibility = View.GONE }
            if (!showTopics) {
                return
            }
            // showTopics was true, so randomRecTopic and its topics are non-null here.
            val random = randomRecTopic!!
            itemView.findViewById<View>(ViewIds.refresh).apply {
                visibility = View.VISIBLE
                setClickListenerWithDefaults { randomTopicListener.onRefreshClick(random) }
            }
            // The third divider and the more-topics entry appear only when there are more than
            // three topics in total.
            val more = random.totalCount > 3
            itemView.findViewById<View>(ViewIds.deliver3).showOrHide(more)
            itemView.findViewById<View>(ViewIds.moreTopic).apply {
                showOrHide(more)
                setClickListenerWithDefaults { randomTopicListener.onMoreTopicsClick() }
            }
            itemView.findViewById<TextView>(ViewIds.topicCount).apply {
                visibility = View.VISIBLE
                // Example: a total of 150 shows 还有99+个话题, and 42 shows 还有42个话题.
                text = "还有${if (random.totalCount > 99) "99+" else random.totalCount.toString()}个话题"
            }
            val items = listOf(ViewIds.topicItem1, ViewIds.topicItem2, ViewIds.topicItem3)
            // Slot 0 is unused because the first topic has no divider above it; topics past the
            // third are not shown.
            val dividers = listOf(0, ViewIds.deliver1, ViewIds.deliver2)
            topics!!.take(3).forEachIndexed { i, topic ->
                itemView.findViewById<TopicCardItem>(items[i]).apply {
                    visibility = View.VISIBLE
                    setUp(imageLoader) { randomTopicListener.onTopicClick(topic) }
                    setTopic(topic)
                }
                if (i > 0) {
                    itemView.findViewById<View>(dividers[i]).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Built anew on each row bind, capturing that post and its index for the image clicks.
     */
    private inner class GridAdapter(
        private val holder: PostViewHolder,
        private val post: Post,
        private val index: Int,
        private val grid: NineGridView
    ) : NineGridView.Adapter<NineGridView.ViewHolder>() {

        /**
         * A post without images gives an empty grid.
         */
        override fun getItemCount(): Int = post.images?.size ?: 0

        override fun createViewHolder(parent: ViewGroup, viewType: Int): NineGridView.ViewHolder =
            NineGridView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_grid_image_view_round, parent, false)
            )

        override fun bindViewHolder(viewHolder: NineGridView.ViewHolder, position: Int) {
            // A position outside the post's images binds nothing.
            val image = post.images?.getOrNull(position) ?: return
            val imageView = viewHolder.itemView.findViewById<RoundImageView>(ViewIds.gridImageView)
            imageLoader.loadUrl(image.url, imageView)
            // Image type 2 shows the gif icon.
            viewHolder.itemView.findViewById<ImageView>(ViewIds.gifIcon)?.showOrHide(image.type == 2)
            viewHolder.itemView.setPressAlpha(0.8f)
            viewHolder.itemView.setClickListenerWithDefaults {
                // Passes the image index within the post, then the post list index.
                onImageItemClick(position, index, post, imageView, grid)
            }
        }
    }

    /**
     * PagedListAdapter reports post list indices; the header row moves them down by one.
     */
    private class HeaderOffsetObserver(private val observer: RecyclerView.AdapterDataObserver) :
        RecyclerView.AdapterDataObserver() {
        /**
         * A whole-list change carries no positions to shift.
         */
        override fun onChanged() = observer.onChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
            observer.onItemRangeChanged(positionStart + 1, itemCount)

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
            observer.onItemRangeChanged(positionStart + 1, itemCount, payload)

        /**
         * Example: a first page of 20 posts inserted at 0 reaches the RecyclerView as 1 to 20,
         * right below the header.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
            observer.onItemRangeInserted(positionStart + 1, itemCount)

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
            observer.onItemRangeRemoved(positionStart + 1, itemCount)

        /**
         * Both ends move by one: a move from 0 to 4 reaches the RecyclerView as 1 to 5.
         */
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
            observer.onItemRangeMoved(fromPosition + 1, toPosition + 1, itemCount)
    }
}
