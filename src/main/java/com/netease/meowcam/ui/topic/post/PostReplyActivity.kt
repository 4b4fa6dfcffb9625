/*
 * Shows one comment with its paged replies, and sends, likes and deletes replies. onCreate reads
 * the ids and sets RESULT_OK up front, so every exit tells the caller to refresh. It then wires
 * the header row and the list adapter to handlers and observes the view model's sub-comment
 * Listing and the parent comment. Row actions store their comment in selectedComment, and
 * showReplyInput copies it into replyTarget. submitComment answers replyTarget, or the parent
 * comment when replyTarget is null, and clears it after a successful send. Opening and closing the
 * input run through PostReplyToggle and updateBottomInputChange, while inputExpand tracks the
 * state.
 */
package com.netease.meowcam.ui.topic.post

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.database.model.ResourceStatus
import app.dialog.TwoBtnDialog
import app.init.ViewIds
import app.log.Logger
import app.net.Session
import app.post.detail.CommentAdapter2
import app.post.detail.CommentAuthorChatClick
import app.post.detail.InsetsTopApplier
import app.post.detail.PostReplyHeaderBinder
import app.post.detail.PostReplyTextWatcher
import app.post.detail.PostReplyToggle
import app.post.detail.PostViewModel
import app.post.detail.ReplyCallbackInvoker
import app.post.detail.ReplyListObserver
import app.post.detail.ReplyMaskAnimatorListener
import app.post.detail.ReplyMaskListener
import app.post.detail.ReplyStateObserver
import app.post.detail.postReplyInitCoroutine
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setWindowInsetsListener
import app.util.common.showOrHide
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import com.netease.meowcam.ui.login.LoginActivity
import com.netease.meowcam.widget.EmptyView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.umeng.analytics.MobclickAgent
import unnamed.PostCommentActionHandler
import unnamed.PostReplyClickHandler
import unnamed.PostReplyCommentCallback

/**
 * The replies of one comment: the comment itself at the top (like, delete, tap to reply), then its
 * replies (paged), each of which can be liked, deleted (own) or replied to. The bottom input sends
 * a reply (at most 200 characters). Extras: "comment_id", "post_id", "post_cate"; the caller gets
 * RESULT_OK so it refreshes its comments.
 */
class PostReplyActivity : BaseActivity() {

    lateinit var viewModel: PostViewModel
    lateinit var adapter: CommentAdapter2

    /**
     * Missing extras leave these as empty strings and 0.
     */
    var postId: String = ""
    var commentId: String = ""
    var postCate: Int = 0

    /** The replied comment, shown at the top. */
    var originComment: Comment? = null

    /** The reply the input answers; null answers [originComment]. */
    @JvmField
    var replyTarget: Comment? = null

    /** The comment or reply a row action (delete, reply) is about. */
    @JvmField
    var selectedComment: Comment? = null

    /**
     * Kept so that a successful send or delete can call its refresh and reload the replies.
     */
    var listing: Listing<Comment>? = null
    /**
     * While true, back collapses the input instead of leaving the screen.
     */
    var inputExpand = false
    private var replyPosition = -1
    /**
     * Kept so a running mask animation can be cancelled before the next one starts.
     */
    private var maskAnimator: ValueAnimator? = null

    /**
     * These views are looked up again on each read.
     */
    val inputContent: EditText
        get() = findViewById(ViewIds.inputContent)
    val send: View
        get() = findViewById(ViewIds.send)
    val parentComment: View
        get() = findViewById(ViewIds.parentComment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_reply)
        commentId = intent.getStringExtra("comment_id") ?: ""
        postId = intent.getStringExtra("post_id") ?: ""
        postCate = intent.getIntExtra("post_cate", 0)
        viewModel = ViewModelProvider(this, viewModelFactory)[PostViewModel::class.java]
        // Set before any loading, so the caller sees RESULT_OK even if the screen is closed at
        // once.
        setResult(Activity.RESULT_OK)

        findViewById<ImageView>(ViewIds.actionBack).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = PostReplyClickHandler(3, this@PostReplyActivity))
        }
        findViewById<View>(ViewIds.mask).setClickListenerWithDefaults(action = PostReplyClickHandler(0, this))
        // Starts disabled; the text watcher alone decides when it turns on.
        send.isEnabled = false
        send.setClickListenerWithDefaults(action = PostReplyClickHandler(4, this))
        inputContent.addTextChangedListener(PostReplyTextWatcher(this))
        // Gaining focus while collapsed opens the input even before the keyboard listener reports.
        inputContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !inputExpand) {
                PostReplyToggle(this).invoke(true, 0)
            }
        }
        findViewById<View>(ViewIds.maskTop).setWindowInsetsListener(InsetsTopApplier(this))
        // Each keyboard open or close passes its height change to the toggle.
        QMUIKeyboardHelper.setVisibilityEventListener(this) { isOpen, heightDiff ->
            PostReplyToggle(this).invoke(isOpen, heightDiff)
            false
        }
        // the parent comment row: tap replies to it, like and delete act on it
        parentComment.findViewById<View>(ViewIds.content).setClickListenerWithDefaults(action = PostReplyClickHandler(1, this))
        // Tapping the text or the comment icon both use handler 1.
        parentComment.findViewById<View>(ViewIds.comment).setClickListenerWithDefaults(action = PostReplyClickHandler(1, this))
        parentComment.findViewById<View>(ViewIds.delete).setClickListenerWithDefaults(action = PostReplyClickHandler(2, this))
        parentComment.findViewById<View>(ViewIds.like).setClickListenerWithDefaults {
            // -1 marks the parent comment, so the result updates the header instead of a list row.
            originComment?.let { likeReply(it, -1) }
        }
        // The safe calls skip these views when the header layout lacks them.
        parentComment.findViewById<View>(ViewIds.category)?.visibility = View.GONE
        parentComment.findViewById<View>(ViewIds.replyContainer)?.visibility = View.GONE

        adapter = CommentAdapter2(
            imageLoader,
            PostCommentActionHandler(0, this),
            PostReplyCommentCallback(2, this),
            { comment, position -> likeReply(comment, position) },
            PostReplyCommentCallback(0, this),
            CommentAuthorChatClick(this),
            PostReplyCommentCallback(1, this)
        )
        findViewById<RecyclerView>(ViewIds.replyList).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<EmptyView>(ViewIds.emptyView).setBtnClickListener(ReplyCallbackInvoker(this))

        // The Listing is fetched once and stored, so later refreshes reload the same replies.
        val replies = viewModel.getSubComments(postId, commentId)
        listing = replies
        viewModel.subCommentBoundaryCallback.parentComment.observe(this, PostReplyHeaderBinder(this))
        replies.pagedList.observe(this, ReplyListObserver<Comment>(this))
        replies.loadState.observe(this, ReplyStateObserver(this))
        // A null empty state counts as not empty.
        replies.emptyState.observe(this) { setEmptyViewVisible(it == true) }
        // Cancelable, and dismissed through hideLoading.
        showLoadingDialog(cancelable = true)
        postReplyInitCoroutine(this)
    }

    fun hideLoading() {
        dismissLoadingDialog()
    }

    fun setEmptyViewVisible(visible: Boolean) {
        findViewById<EmptyView>(ViewIds.emptyView).showOrHide(visible)
    }

    /**
     * Likes or unlikes a reply; position -1 is the parent comment.
     */
    private fun likeReply(comment: Comment, position: Int) {
        // Without a session the login screen opens and nothing is liked.
        if (Session.loginInfo == null) {
            LoginActivity.start(this, 1001, "评论详情页", "点赞", "from_topic")
            return
        }
        // The last argument is true for list replies and false for the parent comment.
        viewModel.likeComment(postId, comment, position >= 0).observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // A reply row is redrawn from its adapter item, while the header is rebound
                    // from the comment object.
                    if (position >= 0) {
                        adapter.notifyItemChanged(position)
                    } else {
                        bindParentLike(comment)
                    }
                }
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "操作失败")
                else -> Unit
            }
        }
    }

    private fun bindParentLike(comment: Comment) {
        parentComment.findViewById<TextView>(ViewIds.likeCount).apply {
            text = comment.likeCount.toString()
            // A zero count is hidden but keeps its space, so the row does not shift.
            visibility = if (comment.likeCount == 0) View.INVISIBLE else View.VISIBLE
            isSelected = comment.isLike == 1
        }
        parentComment.findViewById<LottieAnimationView>(ViewIds.likeAnim).apply {
            // When liked, the animation replays from the start; otherwise it stops and resets to
            // the first frame.
            if (comment.isLike == 1) {
                progress = 0f
                playAnimation()
            } else {
                cancelAnimation()
                progress = 0f
            }
        }
    }

    /**
     * Sends [text] as a reply to [replyTarget], or to the parent comment when none is chosen.
     */
    fun submitComment(text: String) {
        // The login check runs before the blank check, so a signed-out user is sent to sign in
        // even with empty text.
        if (Session.loginInfo == null) {
            LoginActivity.start(this, 1001, "评论详情页", "回复", "from_topic")
            return
        }
        if (text.isBlank()) {
            showToastDefault("请输入内容")
            return
        }
        // With no reply chosen, the text answers the parent comment.
        val target = replyTarget ?: originComment
        viewModel.postComment(postId, text, target).observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // After success the input is reset to answer the parent comment, collapsed,
                    // and the list reloaded.
                    inputContent.setText("")
                    replyTarget = null
                    inputContent.hint = "写回复"
                    updateBottomInputChange(false)
                    listing?.refresh?.invoke()
                    showToastDefault("回复成功")
                }
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "发送失败")
                else -> Unit
            }
        }
    }

    /**
     * Reply to [selectedComment] (the row at [position]).
     */
    fun showReplyInput(position: Int) {
        replyTarget = selectedComment
        replyPosition = position
        // Example: a target named "Mimi" gives the hint "回复 Mimi"; without a target the hint is
        // the default one.
        inputContent.hint = replyTarget?.let { "回复 ${it.user.nickname}" } ?: "写回复"
        showKeyboard(inputContent)
    }

    /**
     * Deletes the comment at [position]; -1 is the parent comment.
     */
    fun updateReplyPosition(position: Int) {
        // -1 selects the parent comment; any other position keeps the comment the row action
        // already chose.
        if (position == -1) {
            selectedComment = originComment
        }
        deleteReply(position)
    }

    /**
     * Asks, then deletes [selectedComment]. Deleting the parent comment closes the screen.
     */
    fun deleteReply(position: Int) {
        val comment = selectedComment ?: return
        // The request is sent only after the confirm button; cancelling does nothing.
        TwoBtnDialog.showDialog(this, null, "确定删除这条评论吗？", "删除", true, {
            viewModel.deleteComment(postId, comment).observe(this) {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        // Removing the parent comment closes the screen, whether it was matched by
                        // position or by id; any other deletion reloads the replies.
                        if (position == -1 || comment.id == commentId) {
                            finish()
                        } else {
                            listing?.refresh?.invoke()
                        }
                    }
                    ResourceStatus.ERROR -> showToastDefault(it.message ?: "删除失败")
                    else -> Unit
                }
            }
        }, "取消")
    }

    /**
     * Closes the input; [position] is the reply position to keep (-1: none).
     */
    fun clearReplyPosition(position: Int) {
        // The keyboard is hidden and focus cleared before the toggle collapses the input.
        replyPosition = position
        hideKeyboard(inputContent)
        inputContent.clearFocus()
        PostReplyToggle(this).invoke(false, 0)
    }

    fun updateBottomInputChange(expand: Boolean) {
        if (expand) {
            // The width becomes WRAP_CONTENT only on expanding; collapsing leaves it as it is.
            send.layoutParams = send.layoutParams.apply { width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        // Cancelling first stops two animations from driving the mask at once; expanding runs from
        // 0 to 1 and collapsing from 1 to 0.
        maskAnimator?.cancel()
        maskAnimator = (if (expand) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)).apply {
            duration = 200
            addUpdateListener(ReplyMaskListener(this@PostReplyActivity, expand))
            addListener(ReplyMaskAnimatorListener(this@PostReplyActivity, expand))
            start()
        }
    }

    override fun onBackPressed() {
        if (inputExpand) {
            clearReplyPosition(-1)
            return
        }
        super.onBackPressed()
    }

    fun reportEvent(eventId: String, params: Map<String, String>) {
        // Each event is logged locally and then sent to the Umeng MobclickAgent with the same
        // parameters.
        Logger.logInfo("[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(this, eventId, params)
    }
}
