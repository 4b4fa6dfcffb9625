/*
 * Hosts one comment of a moment together with its paged replies, and lets the user like, reply to
 * or delete the comment or a reply. onCreate builds extra views, wires click handlers and keyboard
 * watching, then sets up a Room-backed paged list whose boundary callback also supplies the parent
 * comment, network state and empty state through observers. The comment, selectedComment,
 * replyComment and replyTarget fields hold what the next action applies to, and handlers set them
 * before calling into this class. Any successful change sets RESULT_OK, and static helpers in the
 * companion drive the dim mask, the send button and the empty view.
 */
package com.netease.meowcam.ui.cattime.review

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.base.BaseActivity
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.db.dao.MomentCommentDaoImpl
import app.db.dao.MomentCommentPagingFactory
import app.dorlevik.MomentViewModel
import app.dorlevik.review.ActionOwner
import app.dorlevik.review.CommentBindObserver
import app.dorlevik.review.CommentReplyAction
import app.dorlevik.review.CommentReplyListObserver
import app.dorlevik.review.CommentStatusObserver
import app.dorlevik.review.DeleteResultObserver
import app.dorlevik.review.MaskAlphaUpdater
import app.dorlevik.review.MaskFadeListener
import app.dorlevik.review.MaskTopInsetsListener
import app.dorlevik.review.MomentSubCommentBoundaryCallback
import app.dorlevik.review.PostCommentAdapter
import app.dorlevik.review.ReplyInputWatcher
import app.dorlevik.review.ReplyRefreshAction
import app.dorlevik.review.ReplyToCommentAction
import app.dorlevik.review.ToggleReplyAction
import app.dorlevik.review.initView
import app.init.ViewIds
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setWindowInsetsListener
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.model.MomentState
import com.netease.meowcam.ui.im.ChatListActivity
import com.netease.meowcam.widget.EmptyView
import kotlinx.coroutines.launch
import unnamed.MomentCommentActionHandler
import unnamed.ReplyCommentClickHandler

/**
 * One comment of a cat-time moment with all its replies: reply to the comment or to a reply,
 * like, delete one's own comment or reply. Returns RESULT_OK when something changed.
 */
class MomentCommentReplyActivity : BaseActivity() {

    lateinit var momentViewModel: MomentViewModel
    var listing: Listing<MomentComment>? = null
    private lateinit var replyAdapter: PostCommentAdapter
    /**
     * Created eagerly but only reads replyAdapter when called, so it must not be used before
     * setupListing has assigned the adapter.
     */
    private val replyList = ReplyList()

    /**
     * The comment the page is about.
     */
    var comment: MomentComment? = null

    /**
     * The reply a new reply answers (null: the comment itself).
     */
    var replyComment: MomentComment? = null

    @JvmField
    var replyTarget: MomentComment? = null

    /**
     * The reply an action (delete, answer) was chosen for.
     */
    @JvmField
    var selectedComment: MomentComment? = null

    /**
     * Both ids come from the launching intent and fall back to empty when the extra is missing;
     * every query and request below is keyed by them.
     */
    private var momentId = ""
    private var commentId = ""
    /**
     * Filled lazily by findCachedView, so a view is looked up in the hierarchy at most once while
     * it exists.
     */
    private val viewCache = SparseArray<View>()
    /**
     * Last keyboard state seen by watchKeyboard, so ToggleReplyAction runs only when the state
     * flips and not on every layout pass.
     */
    private var keyboardShown = false

    /**
     * The replies as the list observers see them.
     */
    inner class ReplyList {
        /**
         * Reports 0 while the adapter has no list submitted yet.
         */
        fun size(): Int = replyAdapter.currentList?.size ?: 0

        fun submit(list: PagedList<MomentComment>) = replyAdapter.submitList(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moment_comment_reply)
        // The layout must be set before addViews, which inserts the title bar and the reply list
        // into it.
        momentId = intent.getStringExtra(EXTRA_MOMENT_ID) ?: ""
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID) ?: ""
        momentViewModel = ViewModelProvider(this, viewModelFactory).get(MomentViewModel::class.java)
        addViews()

        val input = findCachedView(ViewIds.inputContent) as EditText
        // Send starts disabled, and the input watcher on the line above is what can enable it.
        val send = findCachedView(ViewIds.send)!!
        input.addTextChangedListener(ReplyInputWatcher(this))
        send.isEnabled = false
        send.setClickListenerWithDefaults(action = ReplyCommentClickHandler(4, this))
        // Content and the comment icon share code 1, so tapping either one leads to the same
        // handler action.
        findCachedView(ViewIds.mask)?.setClickListenerWithDefaults(action = ReplyCommentClickHandler(5, this))
        window.decorView.setWindowInsetsListener(MaskTopInsetsListener(this))
        val parent = findCachedViewById(ViewIds.parentComment)
        parent.findViewById<View>(ViewIds.like)?.setClickListenerWithDefaults(action = ReplyCommentClickHandler(0, this))
        parent.findViewById<View>(ViewIds.comment)?.setClickListenerWithDefaults(action = ReplyCommentClickHandler(1, this))
        parent.findViewById<View>(ViewIds.content)?.setClickListenerWithDefaults(action = ReplyCommentClickHandler(1, this))
        parent.findViewById<View>(ViewIds.delete)?.setClickListenerWithDefaults(action = ReplyCommentClickHandler(2, this))
        watchKeyboard()

        // Must run after addViews, because the commentList RecyclerView it fills is created there.
        setupListing()
        scope.launch { initView() }
    }

    /**
     * A title bar above the comment, and the list of replies below it.
     */
    private fun addViews() {
        val density = resources.displayMetrics.density
        val parent = findViewById<View>(ViewIds.parentComment)
        // Needs the parent comment view to sit directly in a LinearLayout, otherwise this cast
        // throws.
        val column = parent.parent as LinearLayout
        val bar = FrameLayout(this)
        val back = ImageView(this).apply {
            setImageResource(R.drawable.ic_navbar_icon_back_dark)
            scaleType = ImageView.ScaleType.CENTER
            setClickListenerWithDefaults(action = ReplyCommentClickHandler(3, this@MomentCommentReplyActivity))
        }
        // Sizes are in dp scaled by density, so at density 3 the 48dp bar is 144 px tall.
        bar.addView(back, FrameLayout.LayoutParams((48 * density).toInt(), (48 * density).toInt(), Gravity.START or Gravity.CENTER_VERTICAL))
        bar.addView(TextView(this).apply {
            text = "评论详情"
            setTextColor(Color.parseColor("#FF212121"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Index 0 places the bar above the comment in the column.
        column.addView(bar, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        val listFrame = FrameLayout(this)
        val list = RecyclerView(this).apply {
            id = ViewIds.commentList
            layoutManager = LinearLayoutManager(this@MomentCommentReplyActivity)
            // With clipToPadding off, the 64dp bottom padding lets the last replies scroll clear
            // of the bottom edge rather than stay hidden under it.
            setPadding(0, 0, 0, (64 * density).toInt())
            clipToPadding = false
        }
        listFrame.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val empty = EmptyView(this).apply {
            id = ViewIds.emptyView
            visibility = View.GONE
            setTipsText("还没有回复，快来抢沙发吧~")
            setImageSource(R.drawable.ic_comm_uncomm)
        }
        listFrame.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A height of 0 with weight 1 gives the list all the height that the bar and the comment
        // leave free.
        column.addView(listFrame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        (column.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            column.layoutParams = it
        }
    }

    /**
     * Builds the adapter, then a paged list that reads replies from Room and asks the boundary
     * callback for more when the stored rows run out.
     */
    private fun setupListing() {
        replyAdapter = PostCommentAdapter(
            imageLoader,
            deleteCallback = MomentCommentActionHandler(0, this),
            commentCallback = ReplyToCommentAction(this),
            likeCallback = { reply, position -> toggleLike(reply, position + 1) },
            onUpdateCallback = CommentReplyAction(this),
            onAvatarCallback = { userId -> ChatListActivity.start(this, false, userId, "喵时光评论区") },
            onNicknameCallback = { userId -> ChatListActivity.start(this, false, userId, "喵时光评论区") }
        )
        findViewById<RecyclerView>(ViewIds.commentList).adapter = replyAdapter

        val database = momentViewModel.database
        // The same page size drives both the network page fetch and the Room paging config.
        val callback = MomentSubCommentBoundaryCallback(momentViewModel.apiService, database, scope, PAGE_SIZE, momentId, commentId)
        momentViewModel.commentBinder = callback
        // The argument count 2 must match the two placeholders, bound next as momentId and then
        // commentId; rows come oldest first by createTime.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM moment_comment WHERE momentId = ? AND refCommentId = ? ORDER BY createTime ASC", 2
        )
        query.bindString(1, momentId)
        query.bindString(2, commentId)
        val factory = MomentCommentPagingFactory(database.momentCommentDao() as MomentCommentDaoImpl, query)
        // Placeholders are off, so the list holds only loaded rows, and the first load asks for
        // PAGE_SIZE (20) rows.
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()
        @Suppress("UNCHECKED_CAST")
        val pagedList = LivePagedListBuilder(factory as androidx.paging.DataSource.Factory<Int, MomentComment>, config)
            .setBoundaryCallback(callback)
            .build()
        listing = Listing(
            pagedList = pagedList,
            emptyState = callback.loadingState,
            loadState = callback.networkState,
            retry = { callback.hasMore() },
            refresh = callback.retryAction
        )
        pagedList.observe(this, CommentReplyListObserver(this))
        callback.parentComment.observe(this, CommentBindObserver(this))
        callback.networkState.observe(this, CommentStatusObserver(this))
        // A null loading state counts as not empty, so the empty view stays hidden until true
        // arrives.
        callback.loadingState.observe(this) { empty -> setEmptyVisible(this, empty == true) }
    }

    fun getCommentList(): ReplyList = replyList

    /**
     * Only found views are cached, so a missing id is searched again on every call and is never
     * stored as null.
     */
    fun findCachedView(id: Int): View? {
        viewCache.get(id)?.let { return it }
        val view = findViewById<View>(id) ?: return null
        viewCache.put(id, view)
        return view
    }

    /**
     * Throws if the id is not in the layout.
     */
    fun findCachedViewById(id: Int): View = findCachedView(id)!!

    /**
     * Shows the comment's likes and reply count.
     */
    fun bindComment(item: MomentComment, animate: Boolean) {
        val parent = findCachedViewById(ViewIds.parentComment)
        parent.findViewById<TextView>(ViewIds.likeCount)?.apply {
            text = item.likeCount.toString()
            isSelected = item.likeStatus == 1
            // INVISIBLE rather than GONE keeps the count's space, so the icons do not shift when
            // the count reaches zero.
            visibility = if (item.likeCount == 0) View.INVISIBLE else View.VISIBLE
        }
        parent.findViewById<TextView>(ViewIds.commentCount)?.apply {
            text = item.replyCount.toString()
            visibility = if (item.replyCount == 0) View.INVISIBLE else View.VISIBLE
        }
        // The Lottie animation plays from the start only when the comment is liked and animate is
        // set; otherwise the progress jumps straight to the end for liked or to the start for not
        // liked.
        parent.findViewById<LottieAnimationView>(ViewIds.likeAnim)?.let { anim ->
            if (item.likeStatus == 1 && animate) {
                anim.progress = 0f
                anim.playAnimation()
            } else {
                anim.progress = if (item.likeStatus == 1) 1f else 0f
            }
        }
        parent.findViewById<View>(ViewIds.replyContainer)?.visibility = View.GONE
    }

    /**
     * -1: the comment itself (likes it or takes the like back).
     */
    fun selectComment(position: Int) {
        // A negative position selects the page's comment and any other value selects
        // selectedComment; when that is null nothing happens.
        val target = if (position < 0) comment else selectedComment
        target?.let { toggleLike(it, position) }
    }

    private fun toggleLike(target: MomentComment, position: Int) {
        // The like state is read before the request, so the success branch flips the state it
        // started from.
        val liked = target.likeStatus == 1
        val result = if (liked) momentViewModel.unlikeComment(momentId, target.id) else momentViewModel.likeComment(momentId, target.id)
        result.observe(this, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    target.likeStatus = if (liked) 0 else 1
                    // The count moves by one and is clamped at zero, so unliking a count of 0
                    // gives -1, which is raised back to 0.
                    target.likeCount = (target.likeCount + if (liked) -1 else 1).coerceAtLeast(0)
                    momentViewModel.saveCommentToDb(target)
                    // Reference equality tells the page's comment from a reply: the comment is
                    // rebound in the header, and a reply is updated in the adapter at the given
                    // position; the animation plays only when the new state is liked.
                    if (target === comment) {
                        bindComment(target, !liked)
                    } else {
                        replyAdapter.updateComment(target, position, !liked)
                    }
                    setResult(Activity.RESULT_OK)
                }
                // Loading and other statuses are ignored, and only an error shows a toast, using
                // the server message or a fixed fallback.
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "操作失败")
                else -> Unit
            }
        })
    }

    /**
     * -1: deletes the comment itself (then the page closes).
     */
    fun deleteComment(position: Int) {
        val target = if (position < 0) comment else selectedComment
        target ?: return
        // The result is set before the request, so the caller gets RESULT_OK whether or not the
        // delete succeeds.
        setResult(Activity.RESULT_OK)
        momentViewModel.removeComment(momentId, target.id).observe(this, DeleteResultObserver(ActionOwner(this)))
    }

    fun deleteReply(position: Int) {
        // Acts only on selectedComment and sets RESULT_OK only after a successful removal, then
        // refreshes the replies.
        val target = selectedComment ?: return
        momentViewModel.removeComment(momentId, target.id).observe(this, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    setResult(Activity.RESULT_OK)
                    ReplyRefreshAction(this).invoke()
                }
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "删除失败")
                else -> Unit
            }
        })
    }

    /**
     * Starts a reply to the reply chosen.
     */
    fun showReplyInput(position: Int) {
        val target = selectedComment ?: return
        replyComment = target
        val input = findCachedView(ViewIds.inputContent) as EditText
        // The hint shows the nickname of the reply being answered, so the user can see who the
        // reply goes to.
        input.hint = "回复${target.user.nickname}："
        showKeyboard(input)
    }

    fun sendReply(text: String) {
        // Input that is blank after trimming is dropped without a request.
        val content = text.trim()
        if (content.isEmpty()) {
            return
        }
        // The target is the chosen reply if there is one, else replyTarget, else the comment
        // itself.
        val target = replyComment ?: replyTarget ?: comment
        momentViewModel.postComment(momentId, content, target).observe(this, Observer { result: Resource<MomentState> ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    (findCachedView(ViewIds.inputContent) as EditText).apply {
                        setText("")
                        hint = "写回复"
                    }
                    // Clearing replyComment makes the next reply go back to the comment, matching
                    // the reset hint.
                    replyComment = null
                    showToastDefault("回复成功")
                    setResult(Activity.RESULT_OK)
                    ReplyRefreshAction(this).invoke()
                }
                ResourceStatus.ERROR -> showToastDefault(result.message ?: "回复失败")
                else -> Unit
            }
        })
    }

    /**
     * Watches the keyboard: while it is up the page dims behind the input.
     */
    private fun watchKeyboard() {
        val root = window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            // The keyboard height is the part of the window below the visible frame; with a 2000
            // px root and a frame bottom of 1200 that is 800, which is more than 2000/5 = 400, so
            // it counts as shown.
            val keyboard = root.height - rect.bottom
            val shown = keyboard > root.height / 5
            if (shown != keyboardShown) {
                keyboardShown = shown
                ToggleReplyAction(this).invoke(shown, keyboard)
            }
        })
    }

    companion object {
        private const val EXTRA_MOMENT_ID = "moment_id"
        private const val EXTRA_COMMENT_ID = "comment_id"
        /**
         * Used for both the page size and the initial load size, so each fetch covers 20 replies.
         */
        private const val PAGE_SIZE = 20

        /**
         * Opens [commentId] of [momentId] for a result (RESULT_OK when something changed).
         */
        @JvmStatic
        fun startForResult(activity: Activity, momentId: String, commentId: String, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, MomentCommentReplyActivity::class.java)
                    .putExtra(EXTRA_MOMENT_ID, momentId)
                    .putExtra(EXTRA_COMMENT_ID, commentId),
                requestCode
            )
        }

        /**
         * Dims (true) or clears the page behind the reply input.
         */
        @JvmStatic
        fun setInputExpanded(activity: MomentCommentReplyActivity, expanded: Boolean) {
            // Expanding animates 0 to 1 and collapsing animates 1 to 0 over 200 ms; the updater
            // and the end listener both receive the direction.
            val from = if (expanded) 0f else 1f
            val to = if (expanded) 1f else 0f
            ValueAnimator.ofFloat(from, to).apply {
                duration = 200
                addUpdateListener(MaskAlphaUpdater(activity, expanded))
                addListener(MaskFadeListener(activity, expanded))
                start()
            }
        }

        /**
         * Shows the send button only while the input is active.
         */
        @JvmStatic
        fun setBottomBarVisible(activity: MomentCommentReplyActivity, visible: Boolean) {
            val send = activity.findCachedView(ViewIds.send) ?: return
            // A width of 0 together with GONE removes the button's space from the bar entirely.
            send.layoutParams = send.layoutParams.apply {
                width = if (visible) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            }
            send.visibility = if (visible) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun setEmptyVisible(activity: MomentCommentReplyActivity, visible: Boolean) {
            activity.findCachedView(ViewIds.emptyView)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
