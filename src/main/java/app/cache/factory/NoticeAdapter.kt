/*
 * Binds a paged list of Notice items into a RecyclerView and can put one header row before them.
 * When the header is shown, every position is shifted by one: getItemCount adds a row,
 * getItemViewType marks position 0 as the header, getNotice subtracts one, and data observers are
 * wrapped in an OffsetDataObserver built from the same flag. headerMode is fixed at construction
 * and chooses the header layout, either a chat header with an unread count or follower and
 * following counts. It also sets the icon and color scheme of notice rows. Taps on rows, on
 * clickable text spans and on the header go to the constructor callbacks.
 */
package app.cache.factory

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.OfficialNoticeAttachment
import app.dialog.ClickLinkMovement
import app.dialog.ObserverWrappers
import app.dialog.OffsetDataObserver
import app.init.ViewIds
import app.log.ImageLoader
import app.log.Logger
import app.text.AppHelper
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Notice
import com.netease.meowcam.widget.MessageUnreadView
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * mOnNormalItemClickListener is public so that NoticeClickableSpan can reach it through
 * NoticeViewHolder.adapter. headerMode also feeds the init block, icon selection, text colors and
 * header layout choice.
 */
class NoticeAdapter(
    private val mImageLoader: ImageLoader,
    private val mOnHeaderItemClickListener: () -> Unit,
    private val mOnUriItemClickListener: (String) -> Unit = { uri -> Logger.logInfo("chat list click item uri $uri") },
    val mOnNormalItemClickListener: (Notice) -> Unit = {},
    private val onAttachToWindoListener: (Notice) -> Unit = {},
    private val onShowHeaderListener: (Boolean) -> Unit = { show -> },
    private val headerMode: Int = 0
) : PagedListAdapter<Notice, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * One stateless callback instance is shared by every adapter.
         */
        private val diffCallback = NoticeDiffCallback()
    }

    /** Tells the host whether the header row (follower counts) is shown. */
    fun onShowHeader(show: Boolean) = onShowHeaderListener(show)

    private class NoticeDiffCallback : DiffUtil.ItemCallback<Notice>() {
        override fun areItemsTheSame(oldItem: Notice, newItem: Notice): Boolean {
            // Identity is by id alone, so a notice whose other fields change is rebound in place
            // instead of being removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Notice, newItem: Notice): Boolean {
            return oldItem == newItem
        }
    }

    inner class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bottomLine: View = itemView.findViewById(R.id.line)
        /**
         * Lets NoticeClickableSpan get from the holder back to this adapter's click callback.
         */
        val adapter: NoticeAdapter
            get() = this@NoticeAdapter
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class FollowInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val arrowIcon : ImageView = itemView.findViewById(R.id.arrow)
    }

    // Read only when the header row is bound, so a new value shows only after that row is rebound.
    var recentContact: RecentContact? = null

    //followingCount：用户关注的人数量;  followerCount：关注用户的人数量
    var followingCount = 0
    // Both counts are read when a FollowInfoViewHolder is bound, to build the highlighted texts
    // and decide whether the arrow and click are active.
    var followerCount = 0

    /**
     * 数据观察者，观察数据的更改，通知adapter刷新界面
     */
    var dataObserver: OffsetDataObserver? = null

    /**
     * 标记是否需要显示头部
     */
    var showHeader = false

    // Mode 0 turns the header on. Mode 1 and any other value leave showHeader false, so no header
    // row exists.
    init {
        when (headerMode) {
            //0：消息历史 header 模式
            0 -> {
                showHeader = true
            }
            //1：post 回复 header 模式
            1 -> {

            }
        }

        // Reports the initial header state to the host once, during construction.
        onShowHeaderListener(showHeader)
    }

    override fun getItemCount(): Int {
        // The header is an extra row outside the paged data. For example, 20 loaded notices with
        // the header give 21 rows.
        return if (showHeader) super.getItemCount() + 1 else super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // View type 0 is the header and 1 is a notice row. onCreateViewHolder relies on these
        // values.
        return if (showHeader && position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NoticeViewHolder) {
            //获取数据对象
            val notice = getNotice(position) ?: return
            with(holder.itemView) {
                //加载图标
                val imageId = when (headerMode) {
                    1 -> {
                        //Post 回复的列表item图标
                        when (notice.target.postType) {
                            1 -> R.drawable.ic_comm_iconcomm_post
                            2 -> R.drawable.ic_comm_icon_question
                            else -> R.drawable.ic_comm_iconcomm_post
                        }
                    }
                    else -> {
                        when (notice.actionType) {
                            1 -> R.drawable.ic_comm_icongood
                            2 -> R.drawable.ic_comm_iconmsg
                            10 -> R.drawable.ic_comm_iconfollow
                            11 -> R.drawable.ic_comm_iconmsg
                            else -> R.drawable.ic__comm_maotime
                        }
                    }
                }

                //在ImageView显示图标
                mImageLoader.loadResource(resourceId = imageId, view = findViewById(ViewIds.action))

                // Sets the base text color before the entity loop, because the loop may override
                // it in mode 0.
                if (headerMode == 1) {
                    findViewById<TextView>(ViewIds.content).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(ViewIds.fullContent).setTextColor(Color.parseColor("#000000"))
                } else {
                    findViewById<TextView>(ViewIds.content).setTextColor(Color.parseColor("#494949"))
                    findViewById<TextView>(ViewIds.fullContent).setTextColor(Color.parseColor("#494949"))
                }
                //对内容进行修改
                val ssb = SpannableStringBuilder(notice.content.text)
                // Each entity's start and length index into notice.content.text and mark a range
                // to style. In mode 0 a type-1 entity inverts the colors: the whole text turns
                // gray and the entity range is drawn darker. Types 2 and 3 get a light gray, and
                // any other type becomes a clickable span.
                notice.content.entities.forEach { entity ->
                    when (entity.type) {
                        1 -> {
                            if (headerMode == 1) {
                                ssb.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#909090")),
                                    entity.start,
                                    entity.start + entity.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } else {
                                // Runs once per type-1 entity, so any one of them leaves the whole
                                // text of both views gray.
                                findViewById<TextView>(ViewIds.content).setTextColor(Color.parseColor("#909090"))
                                findViewById<TextView>(ViewIds.fullContent).setTextColor(Color.parseColor("#909090"))
                                ssb.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#494949")),
                                    entity.start,
                                    entity.start + entity.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        2, 3 -> {
                            ssb.setSpan(
                                ForegroundColorSpan(Color.parseColor("#bcbcbc")),
                                entity.start,
                                entity.start + entity.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        else -> {
                            // The span captures this row's notice and holder, so a tap on it opens
                            // the same notice as a tap on the row.
                            ssb.setSpan(
                                NoticeClickableSpan(this, holder, notice, position),
                                entity.start,
                                entity.start + entity.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                findViewById<TextView>(ViewIds.content).apply {
                    // A movement method is what delivers taps to the ClickableSpans in the text.
                    // Without it the spans would not respond.
                    movementMethod = ClickLinkMovement
                    text = ssb
                }
                //时间
                findViewById<TextView>(ViewIds.time).apply {
                    // notice.time is in seconds and Date expects milliseconds.
                    val date = Date((notice.time * 1000))
                    val sdf =
                        SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault())
                    text = sdf.format(date)
                }
                //显示带格式的文本
                findViewById<TextView>(ViewIds.fullContent).apply {
                    movementMethod = ClickLinkMovement
                    text = ssb
                }
                //隐藏圆角图片 targetImage
                findViewById<QMUIRadiusImageView>(ViewIds.targetImage).apply {
                    // Holders are recycled, so every optional view is hidden first. Only the views
                    // for the current case are then shown, and nothing is left over from a
                    // previously bound notice.
                    visibility = View.GONE
                }
                //处理文本效果
                findViewById<TextView>(ViewIds.targetText).apply {
                    gone()
                }

                findViewById<ImageView>(ViewIds.targetTag).apply {
                    gone()
                }
                findViewById<QMUIRadiusImageView>(ViewIds.targetUserImage).apply {
                        visibility = View.GONE
                }

                findViewById<TextView>(ViewIds.content).apply {
                    gone()
                }
                findViewById<TextView>(ViewIds.fullContent).apply {
                    gone()
                }
                when {
                    // There are three layouts. With no image and no target text, only fullContent
                    // shows. With text but no image, content shows with the target text in quotes.
                    // With an image, content shows with either a user image or a target image.
                    notice.target.imageUrl.isNullOrEmpty() && notice.target.text.isNullOrEmpty() -> {
                        findViewById<TextView>(ViewIds.fullContent).apply {
                            visible()
                        }
                    }
                    notice.target.imageUrl.isNullOrEmpty() -> {
                        findViewById<TextView>(ViewIds.content).apply {
                            visible()
                        }
                        findViewById<TextView>(ViewIds.targetText).apply {
                            visible()
                            text = "\"${notice.target.text}\""
                        }
                    }
                    else -> {
                        findViewById<TextView>(ViewIds.content).apply {
                            visible()
                        }

                        // actionType 10 is the follow icon case, and it uses the round user-image
                        // view instead of the target image and video tag.
                        if (notice.actionType == 10) { // 如果是关注类型，直接显示图片
                            findViewById<QMUIRadiusImageView>(ViewIds.targetUserImage).apply {
                                visibility = View.VISIBLE
                                mImageLoader.loadUrl(notice.target.imageUrl, this)
                            }
                        } else { // 一切照旧
                            findViewById<QMUIRadiusImageView>(ViewIds.targetImage).apply {
                                visibility = View.VISIBLE
                                mImageLoader.loadUrl(notice.target.imageUrl, this)
                            }
                            findViewById<ImageView>(ViewIds.targetTag).apply {
                                // The tag appears only when isVideo is exactly 1.
                                visibility = if (notice.target.isVideo == 1) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }

                //显示分割线对象
                holder.bottomLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
                //列表的点击事件
                setClickListenerWithDefaults {
                    // Passes the notice captured at bind time, not one looked up by position at
                    // click time.
                    mOnNormalItemClickListener(notice)
                }
            }
        } else if (holder is HeaderViewHolder) {
            //处理头部对象item的显示
            with(holder.itemView) {
                // A null recentContact logs null and shows an unread count of 0.
                Logger.logInfo("[wtf] bindHeader " + recentContact?.unreadCount)

                //显示头部的未读信息数量
                findViewById<MessageUnreadView>(ViewIds.unread).setUnreadCount(recentContact?.unreadCount ?: 0)
                (((recentContact?.attachment) as? OfficialNoticeAttachment)?.notice)?.let {
                    it.text?.let {
                        findViewById<TextView>(ViewIds.officialContent).text = it
                    }
                }
                setClickListenerWithDefaults { mOnHeaderItemClickListener() }
            }
        } else if (holder is FollowInfoViewHolder) {
            with(holder.itemView) {
                // This branch is reached only when showHeader is true and headerMode is not 0,
                // because only then does viewType 0 create a FollowInfoViewHolder.
                val colorKey = Color.parseColor("#FFC900")

                // For example, followerCount 12 gives "被12人特别关注", with the digits at characters 1
                // to 2.
                val followerStr = AppHelper.newBuilderWithChar('被').append(followerCount).append("人特别关注").toString()
                val followingStr = AppHelper.newBuilderWithString("已特别关注").append(followingCount).append('人').toString()

                if (followerCount == 0 ) {
                    findViewById<TextView>(ViewIds.followers).text = followerStr
                } else {
                    val ssb = SpannableStringBuilder(followerStr)
                    // The span covers only the digits. For 12 it runs from 1 to 3 (exclusive),
                    // skipping the one-character prefix.
                    ssb.setSpan(
                        ForegroundColorSpan(colorKey),
                        1,
                        followerCount.toString().length + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    findViewById<TextView>(ViewIds.followers).text = ssb
                }

                if (followingCount == 0) {
                    findViewById<TextView>(ViewIds.followings).text = followingStr
                } else {
                    val ssb = SpannableStringBuilder(followingStr)
                    // The prefix "已特别关注" is five characters, so for followingCount 3 the span
                    // covers index 5 up to 6.
                    ssb.setSpan(
                        ForegroundColorSpan(colorKey),
                        5,
                        followingCount.toString().length + 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    findViewById<TextView>(ViewIds.followings).text = ssb
                }

                // 当关注人数和被关注人数都为0时，不显示箭头，而且点击后不跳转
                if (followerCount== 0 && followingCount== 0){
                    holder.arrowIcon.gone()
                    // An empty listener replaces any listener from an earlier bind of a recycled
                    // view, so tapping does nothing.
                    findViewById<ConstraintLayout>(ViewIds.followInfo).setClickListenerWithDefaults { }
                } else {
                    holder.arrowIcon.visible()
                    findViewById<ConstraintLayout>(ViewIds.followInfo).setClickListenerWithDefaults {
                        mOnHeaderItemClickListener()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // The header layout depends on headerMode, and both header kinds share view type
                // 0.
                if(headerMode== 0){
                    val view = AppHelper.inflateViewSimple(parent, R.layout.item_chat_header, parent, false)
                    HeaderViewHolder(view)
                }else{
                    AppHelper.inflateViewSimple(parent, R.layout.item_user_post_list_header, parent, false).let {
                        FollowInfoViewHolder(it)
                    }
                }
            }
            else -> {
                val view = AppHelper.inflateViewSimple(parent, R.layout.item_chat_list, parent, false)
                NoticeViewHolder(view)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is NoticeViewHolder) {
            // A holder can be attached before its position is known, and getNotice would then
            // index with NO_POSITION.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return
            getNotice(holder.adapterPosition)?.let { onAttachToWindoListener(it) }
        }
    }

    private val wrappedObservers = ObserverWrappers()

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        // The observer RecyclerView gives is swapped for a wrapper, which is what super registers.
        // The wrapper receives showHeader's value at this moment as a plain Boolean. The latest
        // wrapper is kept in dataObserver.
        dataObserver = wrappedObservers.wrap(observer, OffsetDataObserver(showHeader, observer)).also {
            super.registerAdapterDataObserver(it)
        }
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        val wrapper = wrappedObservers.unwrap(observer)
        // Clears dataObserver only if it is the wrapper being removed, so a newer registration is
        // kept.
        if (wrapper === dataObserver) dataObserver = null
        super.unregisterAdapterDataObserver(wrapper)
    }

    /**
     * 获取到列表索引所对应的数据对象
     */
    private fun getNotice(position: Int) =
        if (showHeader) getItem(position - 1) else getItem(position)

    /**
     * 列表判空
     */
    fun isEmpty() = super.getItemCount() == 0
}
