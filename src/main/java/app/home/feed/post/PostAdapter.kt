/*
 * Feeds a RecyclerView with a paged list of posts, laid out as a header row, then the posts, with
 * an optional random topic card after the fifth post and an optional spacer footer at the end. The
 * PagedListAdapter parent knows only post indices, so getItemCount, getItemViewType and
 * onBindViewHolder convert between adapter positions and post indices. AdapterDataObserverProxy
 * applies the same shift to every change notification the parent or this class sends.
 * PostViewHolder fills each post row and passes taps to the constructor callbacks with the post
 * index. The holders share the expanded-description set, the measured description width and
 * randomTopic.
 */
package app.home.feed.post

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.database.model.LoadResult
import app.dialog.ObserverWrappers
import app.post.detail.ScaledImageSpan
import app.log.ImageLoader
import app.log.TimeFormatter
import app.log.reportEventWithMeasureParams
import app.util.common.getScreenWidth
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlpha
import app.util.common.showOrHide as setViewVisible
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.TailTextView
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.widget.RoundImageView
import kotlinx.android.synthetic.main.item_home_post.view.*
import kotlinx.android.synthetic.main.item_home_post_header.view.*
import kotlinx.android.synthetic.main.item_home_random_rec_topic.view.*
import java.util.HashSet

/**
 * Callback arguments are post-list indices, not adapter positions: onItemClick gets an area code
 * (0 body, 1 comments, 2 video, 4 share), the index and the post. onImageItemClick gets the image
 * index, the post, the index read from the row tag, the tapped image view and the grid.
 */
class PostAdapter(
    private val imageLoader: ImageLoader,
    private val onImageItemClick: (Int, Post, Int, View, NineGridView) -> Unit,
    private val onItemClick: (Int, Int, Post) -> Unit,
    private val onLikeCallback: (Int, Post) -> Unit,
    private val onUpdateItem: (Int, Any) -> Unit,
    private val onAvatarClick: (View, Post) -> Unit,
    private val onHeaderClick: () -> Unit,
    private val onRandomRectTopicCallback: RandomTopicCallback,
    private val onRandomTopicCardAttachWindowCallback: () -> Unit,
    private val onOwnerNameClick: (Post) -> Unit
) : PagedListAdapter<Post, PostAdapter.BasePostViewHolder>(DIFF_CALLBACK) {

    /**
     * Receives the taps on the random topic card: the more link, the refresh button with the
     * current randomTopic, and a single topic.
     */
    interface RandomTopicCallback {
        fun onMoreClick()
        fun onRefresh(randomTopic: RandomRecTopic)
        fun onTopicClick(topic: Topic)
    }

    /**
     * The view type constants are the values getItemViewType returns and onCreateViewHolder
     * switches on; any value not listed there builds a post row.
     */
    companion object {
        private const val VIEW_TYPE_FOOTER = 0
        private const val VIEW_TYPE_POST = 1
        private const val VIEW_TYPE_HEADER = 2
        private const val VIEW_TYPE_RANDOM_TOPIC = 3

        /**
         * Posts are matched by id, and a matched post is redrawn only when equals reports a
         * difference.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Post>() {
            override fun areItemsTheSame(oldItem: Post, newItem: Post) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Post, newItem: Post) = oldItem == newItem
        }
    }

    /**
     * True while the spacer footer is counted as the last adapter position; only setLoadState
     * changes it, and it sends the matching insert or remove notification.
     */
    private var footerVisible = false
    /**
     * When non-null, adapter position 6 is the card and every later post moves down one more
     * place. Assigning this sends no notification here, so whoever sets it must refresh the list.
     */
    var randomTopic: RandomRecTopic? = null
    /**
     * Holds the ids of posts whose description the user expanded, so a recycled row restores the
     * same state on rebind.
     */
    private val expandedPostIds = HashSet<String>()
    /**
     * Stores the description view width, measured once on the first layout and then reused by
     * every row. It stays 0 until that layout has happened.
     */
    private var descriptionWidth = 0

    /**
     * Builds "nickname：text" and colours the name part. For userType 1 one extra placeholder
     * character is appended to the name and covered with a 12dp badge image. Example: nickname
     * "abc" with userType 1 gives component "abc图" (length 4). The colour span covers indices
     * 0..5, so it includes the full-width colon, and the image span covers 3..4, replacing the
     * placeholder.
     */
    private fun buildCommentText(context: Context, comment: Comment): SpannableString {
        val user = comment.user
        val baseName = user.nickname
        val component = if (user.userType == 1) "${baseName}图" else baseName
        val text = "${component}：${comment.text}"
        val spannable = SpannableString(text)
        // Parsed as an ARGB value, which here is fully opaque black.
        val greyColor = Color.parseColor("#FF000000")
        spannable.setSpan(ForegroundColorSpan(greyColor), 0, component.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (comment.user.userType == 1) {
            ContextCompat.getDrawable(context, R.drawable.ic_comm_tagv)?.apply {
                val nicknameLength = baseName.length
                setBounds(0, 0, QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 12))
                spannable.setSpan(ScaledImageSpan(this, 1), nicknameLength, nicknameLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        return spannable
    }

    // Header plus the optional random topic card and the optional footer.
    override fun getItemCount(): Int {
        // Example: 10 posts with a card and a footer give 13 rows. With neither they give 11.
        var count = super.getItemCount()
        if (this.footerVisible) {
            count = if (this.randomTopic != null) count + 3 else count + 2
        } else if (this.randomTopic == null) {
            count++
        } else {
            count += 2
        }
        return count
    }

    /**
     * Positions 1 to 5 are always posts. Position 6 is the card only when randomTopic is set, and
     * the footer is checked only for the last position.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }
        if (this.randomTopic != null && position == 6) {
            return VIEW_TYPE_RANDOM_TOPIC
        }
        return if (footerVisible && position == itemCount - 1) VIEW_TYPE_FOOTER else VIEW_TYPE_POST
    }

    override fun onBindViewHolder(holder: BasePostViewHolder, position: Int) {
        if (holder is PostViewHolder) {
            // Example with a card: position 3 gives post index 2, and position 7 gives index 5,
            // the sixth post. Without a card, position 7 gives index 6.
            val index = if (randomTopic != null && position > 6) position - 2 else position - 1
            holder.bind(index)
        } else if (holder is RandomTopicViewHolder) {
            // Card and header rows take no index, so they are passed -1. The footer holder falls
            // through and is never bound.
            holder.bind(-1)
        } else if (holder is HeaderViewHolder) {
            holder.bind(-1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePostViewHolder {
        return when (viewType) {
            VIEW_TYPE_FOOTER -> {
                EmptyViewHolder(View(parent.context).also {
                    // A width of -1 is MATCH_PARENT, giving a blank block 96dp high.
                    it.layoutParams = ViewGroup.LayoutParams(-1, QMUIDisplayHelper.dp2px(parent.context, 96))
                })
            }
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_post_header, parent, false))
            }
            VIEW_TYPE_RANDOM_TOPIC -> {
                RandomTopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_random_rec_topic, parent, false))
            }
            else -> {
                PostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_post, parent, false))
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BasePostViewHolder) {
        if (holder is RandomTopicViewHolder) {
            // This fires on every attach, including when the card scrolls back into view, not only
            // the first time.
            onRandomTopicCardAttachWindowCallback()
        }
    }

    override fun onViewDetachedFromWindow(holder: BasePostViewHolder) {
        // Finishes a running like animation at its end frame before the view leaves the window, so
        // a reattached row shows the liked state, not a half-played frame.
        if (holder is PostViewHolder && holder.itemView.likeIcon.isAnimating) {
            holder.itemView.likeIcon.apply {
                progress = 1f
                cancelAnimation()
            }
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Every observer, including the RecyclerView's own, is registered as a proxy, so the
        // parent's post-index notifications arrive shifted to adapter positions.
        super.registerAdapterDataObserver(wrappedObservers.wrap(observer, AdapterDataObserverProxy(observer)))
    }

    /**
     * Pairs each caller's observer with its proxy. Unregistering passes
     * super.unregisterAdapterDataObserver whatever unwrap returns for that observer.
     */
    private val wrappedObservers = ObserverWrappers()

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // Hands the parent the value wrappedObservers.unwrap returns for the observer passed in.
        super.unregisterAdapterDataObserver(wrappedObservers.unwrap(observer))
    }

    fun getPostAt(position: Int): Post? {
        // The position is a post-list index, checked against the parent's count. It returns null
        // outside that range, and getItem may also return null.
        return if (super.getItemCount() <= 0 || position < 0 || position >= super.getItemCount()) null else getItem(position)
    }

    fun setLoadState(loadState: LoadResult) {
        // The footer is shown only while the list has posts. Once shown, later calls rebind it in
        // place instead of inserting it again.
        // Notify positions are post list indices (the proxy adds the header and the card), so the
        // footer, right after the last post, is list index super.getItemCount().
        if (super.getItemCount() > 0) {
            // Example: with 10 posts and a card, index 10 passes through the proxy as 10 + 2 = 12,
            // the last of 13 rows. Without a card it becomes 11, the last of 12 rows.
            if (!this.footerVisible) {
                footerVisible = true
                notifyItemInserted(super.getItemCount())
            } else {
                notifyItemChanged(super.getItemCount())
            }
        } else if (this.footerVisible) {
            footerVisible = false
            notifyItemRemoved(super.getItemCount())
        }
    }

    /**
     * Mutates the cached post in place rather than loading a new page. Setting isLikeAnim makes
     * the next bind play the like animation once. A null state returns from the whole method
     * before anything changes or is notified.
     */
    fun updatePostState(position: Int, postState: PostState?, isLikeAnim: Boolean) {
        getPostAt(position)?.let { post ->
            if (postState == null) return
            post.updateState(postState)
            post.isLikeAnim = isLikeAnim
            // The position here is a post index, and the proxy turns it into the adapter position.
            notifyItemChanged(position, null)
            onUpdateItem(position, postState)
        }
    }

    /**
     * Replaces the row of the post at list index [position] (e.g. after an error marked it).
     */
    fun updatePost(position: Int, post: Post) {
        // The post argument goes only to onUpdateItem. The rebind reads the row from the paged
        // list through getPostAt.
        notifyItemChanged(position, null)
        onUpdateItem(position, post)
    }

    /**
     * The position passed to bind means a post index for post rows and is ignored by the other
     * holders.
     */
    abstract inner class BasePostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    inner class PostViewHolder(itemView: View) : BasePostViewHolder(itemView) {
        /**
         * The media width is the screen width minus 40dp. Example: a 1080px screen at density 3
         * gives 1080 - 120 = 960px.
         */
        val sidePadding = QMUIDisplayHelper.dp2px(itemView.context, 40)
        val imageSize = itemView.context.getScreenWidth() - sidePadding

        @SuppressLint("SetTextI18n")
        override fun bind(position: Int) {
            // An index with no loaded post leaves the row showing whatever it was last bound to.
            val post = getPostAt(position) ?: return
            itemView.apply {
                // The tag stores the post index, and image grid clicks read it when tapped, so
                // they always report the row's current index even after recycling.
                tag = position
                val avatarUrl = post.user.avatar ?: ""
                imageLoader.loadUrlWithPlaceholder(avatarUrl, this.postThumb, R.drawable.ic_comm_none_avatar)
                this.postOwnerLayout.setUpView(post.user)
                this.postTitle.text = (post.topic?.title).toString()
                this.postCreateTime.text = post.timeStr
                this.thumbCrown.setViewVisible(post.user.hasPets == 1)
                this.followed.setViewVisible(post.user.isFollowed == 1)

                val description = post.content
                if (!description.isNullOrEmpty()) {
                    this.postDescription.visibility = View.VISIBLE
                    // Only the first bind with a description schedules the measurement, and that
                    // bind and any before the layout may still pass 0 as viewWidth.
                    if (descriptionWidth == 0) {
                        this.postDescription.doOnLayout {
                            descriptionWidth = this.postDescription.measuredWidth
                        }
                    }
                    val isExpanded = expandedPostIds.contains(post.id)
                    this.postDescription.viewWidth = descriptionWidth
                    // expandState is 1 for expanded and 0 for collapsed, decided by whether the
                    // post id is in expandedPostIds.
                    this.postDescription.expandState = if (isExpanded) 1 else 0
                    this.postDescription.text = description
                } else {
                    this.postDescription.visibility = View.GONE
                }

                // All three media views are hidden first because the holder may be recycled from a
                // row with different media. Only the matching view is then turned back on.
                this.postImages.visibility = View.GONE
                this.postVideoSquare.visibility = View.GONE
                this.postVideoRect.visibility = View.GONE

                val images = post.images
                if (!images.isNullOrEmpty()) {
                    this.postImageVideoLayout.visibility = View.VISIBLE
                    this.postImages.visibility = View.VISIBLE
                    this.postVideoRect.visibility = View.GONE
                    this.postVideoSquare.visibility = View.GONE
                    // A new grid adapter is built on every bind, so clicks and images always refer
                    // to the post just bound.
                    this.postImages.setAdapter(ImageGridAdapter(this, this@PostViewHolder, post))
                    // Picks the grid layout by image count: 7 gives style 4, 5 or 8 give 1, 3
                    // gives 3, and any other count gives 0.
                    when (post.images!!.size) {
                        7 -> this.postImages.setGridStyle(4)
                        5, 8 -> this.postImages.setGridStyle(1)
                        3 -> this.postImages.setGridStyle(3)
                        else -> this.postImages.setGridStyle(0)
                    }
                } else if (post.video != null) {
                    this.postImageVideoLayout.visibility = View.VISIBLE
                    this.postImages.visibility = View.GONE
                    val video = post.video!!
                    // A video wider than it is tall uses the rect thumbnail at full width. Square
                    // and portrait videos use the square one at two thirds of that width.
                    if (video.videoW > video.videoH) {
                        this.postVideoSquare.visibility = View.GONE
                        this.postVideoRect.visibility = View.VISIBLE
                        // The size query is joined with "&" when the URL already has a query and
                        // with "?" otherwise. Example: "v.jpg" with imageSize 960 becomes
                        // "v.jpg?fop=imageView/2/w/960/h/960".
                        val urlPrefix = if (video.thumbUri.contains("?")) "&fop=imageView/2/w/" else "?fop=imageView/2/w/"
                        val url = video.thumbUri + urlPrefix + imageSize + "/h/" + imageSize
                        imageLoader.loadUrl(url, this.postVideoThumbRect)
                        this.postVideoDurationRect.text = TimeFormatter.format(video.duration, true)
                    } else {
                        this.postVideoRect.visibility = View.GONE
                        this.postVideoSquare.visibility = View.VISIBLE
                        // Example: imageSize 960 requests a 640 by 640 thumbnail.
                        val size = imageSize / 3 * 2
                        val urlPrefix = if (video.thumbUri.contains("?")) "&fop=imageView/2/w/" else "?fop=imageView/2/w/"
                        val url = video.thumbUri + urlPrefix + size + "/h/" + size
                        imageLoader.loadUrl(url, this.postVideoThumbSquare)
                        this.postVideoDurationSquare.text = TimeFormatter.format(video.duration, true)
                    }
                } else {
                    this.postImageVideoLayout.visibility = View.GONE
                }

                val comments = post.comments
                if (comments.isNullOrEmpty()) {
                    this.postCommentLayout.visibility = View.GONE
                    this.postHotCommentLayout.visibility = View.GONE
                } else {
                    val firstComment = comments[0]
                    // The plain list is used only when the first comment has an isHot of exactly
                    // 0. A null or any other value shows the first comment as a hot comment with
                    // its like count.
                    if (firstComment.isHot != null && firstComment.isHot == 0) {
                        this.postCommentLayout.visibility = View.VISIBLE
                        this.postHotCommentLayout.visibility = View.GONE
                        this.normalComment2.visibility = View.GONE
                        this.normalComment1.visibility = View.GONE
                        // Only the first two comments are shown, and any further ones are skipped.
                        comments.forEachIndexed { index, comment ->
                            if (index == 0) {
                                this.normalComment1.apply { visibility = View.VISIBLE; text = buildCommentText(context, comment) }
                            } else if (index == 1) {
                                this.normalComment2.apply { text = buildCommentText(context, comment); visibility = View.VISIBLE }
                            }
                        }
                    } else {
                        this.postCommentLayout.visibility = View.GONE
                        this.postHotCommentLayout.visibility = View.VISIBLE
                        this.hotComment.text = buildCommentText(context, firstComment)
                        val likeCountTemp = "${firstComment.likeCount}赞"
                        this.hotCommentLikeCount.text = likeCountTemp
                    }
                }

                // INVISIBLE keeps the counter's space, so the icons stay aligned whether or not
                // the count is zero.
                if (post.shareCount <= 0) {
                    this.shareCount.visibility = View.INVISIBLE
                    this.shareCount.text = "0"
                } else {
                    this.shareCount.visibility = View.VISIBLE
                    this.shareCount.text = post.shareCount.toString()
                }

                if (post.commentCount <= 0) {
                    this.commentCount.visibility = View.INVISIBLE
                    this.commentCount.text = "0"
                } else {
                    this.commentCount.visibility = View.VISIBLE
                    this.commentCount.text = post.commentCount.toString()
                }

                if (post.likeCount <= 0) {
                    this.likeCount.visibility = View.INVISIBLE
                    this.likeCount.text = "0"
                } else {
                    this.likeCount.visibility = View.VISIBLE
                    this.likeCount.text = post.likeCount.toString()
                }
                // The selected state needs isLike equal to 1, while the icon below treats any
                // positive isLike as liked.
                this.likeCount.isSelected = post.isLike == 1
                this.likeIcon.apply {
                    if (post.isLike > 0) {
                        if (post.isLikeAnim) {
                            progress = 0f
                            playAnimation()
                        } else {
                            progress = 1f
                        }
                    } else {
                        progress = 0f
                    }
                }
                // This is cleared right after binding, so later rebinds of the same post jump to
                // the end frame instead of replaying.
                post.isLikeAnim = false

                this.postThumb.setPressAlpha()
                this.postThumb.setClickListenerWithDefaults {
                    val topicId = post.topicId
                    if (topicId != null) {
                        TopicDetailActivity.start(this.context, topicId, "首页动态")
                        val params = mapOf("topic_id" to topicId, "click_area" to "话题", "path" to "话题广场")
                        reportEventWithMeasureParams(this.context, "post_click", params)
                    }
                }
                this.titleLayout.setPressAlpha()
                this.titleLayout.setClickListenerWithDefaults {
                    val topicId = post.topicId
                    if (topicId != null) {
                        TopicDetailActivity.start(this.context, topicId, "首页动态")
                        val params = mapOf("topic_id" to topicId, "click_area" to "话题", "path" to "话题广场")
                        reportEventWithMeasureParams(this.context, "post_click", params)
                    }
                }

                // The listener is replaced on each bind so expand and collapse update the set for
                // the post now shown in this row.
                this.postDescription.setOnStateChangeListener(object : TailTextView.OnStateChangeListener {
                    override fun onCollapsed() {
                        expandedPostIds.remove(post.id)
                        reportEventWithMeasureParams(this@apply.context, "post_click", mapOf("topic_id" to post.topicId.toString(), "click_area" to "收起", "path" to "话题广场"))
                    }

                    override fun onExpanded() {
                        // A post without an id can expand, but its state is not remembered across
                        // rebinds.
                        post.id?.let { expandedPostIds.add(it) }
                        reportEventWithMeasureParams(this@apply.context, "post_click", mapOf("topic_id" to post.topicId.toString(), "click_area" to "展开", "path" to "话题广场"))
                    }
                })
                this.postDescriptionLayout.setClickListenerWithDefaults {
                    // The position captured here is the post index from this bind, not the row
                    // tag.
                    onItemClick(0, position, post)
                    reportPostClick(post, "文字")
                }
                this.postCommentLayout.setPressAlpha()
                this.postCommentLayout.setClickListenerWithDefaults {
                    onItemClick(1, position, post)
                    reportPostClick(post, "评论区")
                }
                this.postHotCommentLayout.setPressAlpha()
                this.postHotCommentLayout.setClickListenerWithDefaults {
                    onItemClick(1, position, post)
                    reportPostClick(post, "评论区")
                }
                this.postVideoRect.setPressAlpha()
                this.postVideoRect.setClickListenerWithDefaults {
                    onItemClick(2, position, post)
                    reportPostClick(post, "视频")
                }
                this.postVideoSquare.setPressAlpha()
                this.postVideoSquare.setClickListenerWithDefaults {
                    onItemClick(2, position, post)
                    reportPostClick(post, "视频")
                }
                this.shareArea.setPressAlpha()
                this.shareArea.setClickListenerWithDefaults {
                    onItemClick(4, position, post)
                    reportPostClick(post, "分享")
                }
                this.commentArea.setPressAlpha()
                this.commentArea.setClickListenerWithDefaults {
                    onItemClick(1, position, post)
                    reportPostClick(post, "评论")
                    reportEventWithMeasureParams(this.context, "post_commengt_click", mapOf("element" to "动态下", "path" to "话题广场"))
                }
                this.likeArea.setPressAlpha()
                this.likeArea.setClickListenerWithDefaults {
                    reportPostClick(post, "点赞")
                    // The analytics event is reported before the like callback runs.
                    onLikeCallback(position, post)
                }
                this.exceptTopLayout.setClickListenerWithDefaults { onItemClick(0, position, post) }
                this.postThumb.setClickListenerWithDefaults { onAvatarClick(this.postThumb, post) }
                this.postOwnerLayout.setClickListenerWithDefaults { onOwnerNameClick(post) }
            }
        }

        /**
         * Sends the shared post_click event, adding the tapped area label to the post's topic id.
         */
        private fun reportPostClick(post: Post, area: String) {
            val context = itemView.context
            val params = mapOf("topic_id" to post.topicId.toString(), "click_area" to area, "path" to "话题广场")
            reportEventWithMeasureParams(context, "post_click", params)
        }
    }

    /**
     * Binds a post's images into a NineGridView cell by cell. It reads post.images on each call,
     * so it relies on the list being non-empty as checked before it is created.
     */
    inner class ImageGridAdapter(
        private val rootView: View,
        private val holder: PostViewHolder,
        private val post: Post
    ) : NineGridView.Adapter<NineGridView.ViewHolder>() {

        override fun getItemCount(): Int {
            return post.images!!.size
        }

        override fun bindViewHolder(viewHolder: NineGridView.ViewHolder, index: Int) {
            val image = post.images!![index]
            val imageView = viewHolder.itemView.findViewById<RoundImageView>(R.id.gridImageView)
            viewHolder.itemView.setPressAlpha(0.8f)
            viewHolder.itemView.setClickListenerWithDefaults {
                // The tag is read at tap time, so the callback gets the index the row holds then.
                onImageItemClick(index, post, holder.itemView.tag as Int, imageView, rootView.postImages)
            }
            // Cell size per image count; computed but not applied.
            val cellSize = when (post.images!!.size) {
                1, 3 -> holder.imageSize / 3
                2, 4, 5, 7, 8 -> holder.imageSize / 2
                6, 9 -> holder.imageSize / 3
                else -> holder.imageSize
            }
            if (imageView != null) {
                imageLoader.loadUrl(image.url, imageView)
            }
            if (viewHolder.itemView.findViewById<ImageView>(R.id.gifIcon) != null) {
                // The gif badge is shown only for images whose type is 2, and it is hidden on
                // every other bind so recycled cells lose it.
                if (image.type == 2) {
                    viewHolder.itemView.findViewById<ImageView>(R.id.gifIcon).visibility = View.VISIBLE
                } else {
                    viewHolder.itemView.findViewById<ImageView>(R.id.gifIcon).visibility = View.GONE
                }
            }
        }

        override fun createViewHolder(parent: ViewGroup, viewType: Int): NineGridView.ViewHolder {
            // Inflated with the post row's context, not the grid parent's.
            val view = LayoutInflater.from(rootView.context).inflate(R.layout.item_grid_image_view_round, parent, false)
            return NineGridView.ViewHolder(view)
        }
    }

    inner class RandomTopicViewHolder(itemView: View) : BasePostViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        override fun bind(position: Int) {
            // The card shows up to three topics. Items two and three and their dividers are hidden
            // first and shown again only when a topic exists at that index. The first item is
            // never hidden here.
            itemView.apply {
                this.deliver1.visibility = View.GONE
                this.deliver2.visibility = View.GONE
                this.topicItem2.visibility = View.GONE
                this.topicItem3.visibility = View.GONE
                // The elvis operator binds tighter than the comparison, so this reads as
                // (totalCount or 0) > 3.
                val isMoreTopic = randomTopic?.totalCount ?: 0 > 3
                this.moreTopic.setViewVisible(isMoreTopic)
                this.deliver3.setViewVisible(isMoreTopic)
                this.refresh.visibility = View.VISIBLE
                val topicCount = randomTopic?.totalCount ?: 0
                // Example: a total of 150 shows "99+", and 42 shows "42".
                val countStr = if (topicCount > 99) "99+" else randomTopic?.totalCount.toString()
                this.topicCount.text = "还有${countStr}个话题"
                val topics = randomTopic?.topics

                topics?.getOrNull(0)?.let { topic ->
                    this.topicItem1.setUp(imageLoader) { onRandomRectTopicCallback.onTopicClick(topic) }
                    this.topicItem1.setTopic(topic)
                }

                topics?.getOrNull(1)?.let { topic ->
                    this.deliver1.visibility = View.VISIBLE
                    this.topicItem2.visibility = View.VISIBLE
                    this.topicItem2.setUp(imageLoader) { onRandomRectTopicCallback.onTopicClick(topic) }
                    this.topicItem2.setTopic(topic)
                }

                topics?.getOrNull(2)?.let { topic ->
                    this.deliver2.visibility = View.VISIBLE
                    this.topicItem3.visibility = View.VISIBLE
                    this.topicItem3.setUp(imageLoader) { onRandomRectTopicCallback.onTopicClick(topic) }
                    this.topicItem3.setTopic(topic)
                }

                this.refresh.setPressAlpha()
                this.refresh.setClickListenerWithDefaults {
                    // The refresh callback receives whatever randomTopic holds when the tap
                    // happens, not when the card was bound.
                    randomTopic?.let { onRandomRectTopicCallback.onRefresh(it) }
                }
                this.moreTopic.setPressAlpha()
                this.moreTopic.setClickListenerWithDefaults {
                    onRandomRectTopicCallback.onMoreClick()
                }
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : BasePostViewHolder(itemView) {
        override fun bind(position: Int) {
            // The header binds only this click listener.
            itemView.issueContainer.setClickListenerWithDefaults { onHeaderClick() }
        }
    }

    inner class EmptyViewHolder(itemView: View) : BasePostViewHolder(itemView) {
        /**
         * onBindViewHolder never calls this. The footer is a plain spacer.
         */
        override fun bind(position: Int) {
        }
    }

    // Shifts list positions past the header and the random topic card.
    inner class AdapterDataObserverProxy(val adapterDataObserver: RecyclerView.AdapterDataObserver) : RecyclerView.AdapterDataObserver() {

        /**
         * A full refresh carries no positions, so it passes through unchanged.
         */
        override fun onChanged() {
            adapterDataObserver.onChanged()
        }

        /**
         * The start moves past the header, and past the card too from post index 5, which sits at
         * adapter position 7. The count grows by one when the range starts below 6 and reaches 6.
         * Example with a card: start 3 and count 4 become start 4 and count 5, covering adapter
         * 4..8 including the card at 6.
         */
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeChanged(
                (if (randomTopic != null && positionStart >= 5) 2 else 1) + positionStart,
                itemCount + (if (randomTopic == null || positionStart >= 6 || positionStart + itemCount < 6) 0 else 1)
            )
        }

        /**
         * Same shift as the version without a payload, with the payload passed through.
         */
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            adapterDataObserver.onItemRangeChanged(
                (if (randomTopic != null && positionStart >= 5) 2 else 1) + positionStart,
                itemCount + (if (randomTopic == null || positionStart >= 6 || positionStart + itemCount < 6) 0 else 1),
                payload
            )
        }

        /**
         * Only the start is shifted, using the same rule as for changes, and the count is left as
         * given.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeInserted(positionStart + (if (randomTopic != null && positionStart >= 5) 2 else 1), itemCount)
        }

        /**
         * Each end is shifted on its own. Example with a card: a move from 2 to 7 becomes a move
         * from 3 to 9.
         */
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            adapterDataObserver.onItemRangeMoved(
                fromPosition + (if (randomTopic != null && fromPosition >= 5) 2 else 1),
                toPosition + (if (randomTopic == null || toPosition < 5) 1 else 2),
                itemCount
            )
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            // Shifted like insertions, with the count passed unchanged.
            adapterDataObserver.onItemRangeRemoved(positionStart + (if (randomTopic != null && positionStart >= 5) 2 else 1), itemCount)
        }
    }
}
