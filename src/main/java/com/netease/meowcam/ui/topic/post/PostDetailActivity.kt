/*
 * Screen for one post, driven by PostViewModel. onCreate reads the extras, hands this activity to
 * click and listener objects, builds the comment adapter, then starts an init job and asks the
 * view model for the post. showPost binds a loaded post and, on its first call only, creates and
 * observes the comment listing. Likes, new comments and returns from a reply thread go through
 * applyState, which writes the new counts into the post, the view model and the views.
 * inputExpanded tracks whether the bottom bar is in writing mode, and replyTarget decides whether
 * a send is a comment or a reply.
 */
package com.netease.meowcam.ui.topic.post

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.database.model.ResourceStatus
import app.dialog.BottomBtnDialog
import app.dialog.TwoBtnDialog
import app.init.ViewIds
import app.log.Logger
import app.log.NotificationGuide
import app.log.TimeFormatter
import app.net.Session
import app.post.detail.AppBarOffsetListener
import app.post.detail.CommentAdapter
import app.post.detail.CommentCountObserver
import app.post.detail.CommentListObserver
import app.post.detail.EmptyLayoutObserver
import app.post.detail.LoadStateObserver
import app.post.detail.MaskAlphaListener
import app.post.detail.MaskFadeListener
import app.post.detail.PostDeleteObserver
import app.post.detail.PostDetailBottomToggle
import app.post.detail.PostDetailHideAction
import app.post.detail.PostDetailInitJob
import app.post.detail.PostDetailInsetsListener
import app.post.detail.PostDetailNicknameClick
import app.post.detail.PostImageAdapter
import app.post.detail.PostSharedElementCallback
import app.post.detail.PostViewModel
import app.post.detail.SharePostAction
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.setWindowInsetsListener
import app.util.common.showOrHide
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import com.netease.meowcam.model.Comment
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.PostState
import com.netease.meowcam.ui.login.LoginActivity
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.ui.community.DiscussionDetailActivity
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import unnamed.CommentActionHandler2
import unnamed.PostDetailClickHandler
import unnamed.PostDetailClickListener

/**
 * One post: author, text, images (nine-grid, tap to preview) or video, its topic, share and like
 * counts, then its comments (hot first, then the latest, paged). The bottom bar writes a comment,
 * or a reply to a tapped comment; "共N条回复" opens the replies ([PostReplyActivity]). The author
 * can delete the post and their own comments. Finishing returns the updated post as the
 * "post_detail" extra. Extras: "post_id", "from", "is_from_feed", "scroll_to_bottom".
 */
class PostDetailActivity : BaseActivity() {

    companion object {
        /**
         * All four extras are always written. A null postId becomes "" in onCreate.
         */
        private fun intent(context: Context, postId: String?, from: String, isFromFeed: Boolean,
                           scrollToBottom: Boolean) =
            Intent(context, PostDetailActivity::class.java).apply {
                putExtra("post_id", postId)
                putExtra("from", from)
                putExtra("is_from_feed", isFromFeed)
                putExtra("scroll_to_bottom", scrollToBottom)
            }

        /**
         * @param isFromFeed opened from a feed (not from the post's own topic page): the topic
         * line opens the topic
         * @param scrollToBottom open at the comments
         * @param requestCode for startActivityForResult; negative starts without a result
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, postId: String?, from: String, isFromFeed: Boolean = true,
                  scrollToBottom: Boolean = false, requestCode: Int = -1) {
            val intent = intent(activity, postId, from, isFromFeed, scrollToBottom)
            // Any request code of 0 or more starts for a result; the default -1 starts plainly.
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun start(fragment: Fragment, postId: String?, from: String, isFromFeed: Boolean = true,
                  scrollToBottom: Boolean = false, requestCode: Int = -1) {
            // requireContext throws if the fragment is not attached.
            val intent = intent(fragment.requireContext(), postId, from, isFromFeed, scrollToBottom)
            if (requestCode >= 0) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                fragment.startActivity(intent)
            }
        }
    }

    lateinit var viewModel: PostViewModel
    lateinit var adapter: CommentAdapter

    lateinit var postId: String
    var from: String = ""
    var isFromFeed = true
    val isFromTopicDetail: Boolean
        get() = from == "from_topic_detail"
    /**
     * Read once in onCreate and used only on the first showPost call, to collapse the app bar.
     */
    private var scrollToBottom = false

    /** The post once loaded. */
    @JvmField
    var post: Post? = null

    /** Comments list (paged). */
    var listing: Listing<Comment>? = null

    /** The comment the input replies to; null writes a comment on the post. */
    @JvmField
    var replyTarget: Comment? = null

    /** The comment whose deletion waits for the confirm dialog / the server. */
    @JvmField
    var pendingDeleteComment: Comment? = null

    /** True once the post is gone (deleted here). */
    var deleted = false

    /** True when the post can't be shown (not on the server and not stored). */
    var invited = false
        set(value) {
            field = value
            findViewById<View>(ViewIds.appBar).showOrHide(!value)
            findViewById<View>(ViewIds.bottomBar).showOrHide(!value)
            // Only the true case swaps the comment list for the empty layout. Setting false shows
            // the bars again but leaves the list and the empty layout as they are.
            if (value) {
                findViewById<View>(ViewIds.commentList).visibility = View.GONE
                findViewById<NestedScrollView>(ViewIds.emptyLayout).visibility = View.VISIBLE
            }
        }

    var showTitleAnimator: ValueAnimator? = null
    var showInfoAnimator: ValueAnimator? = null

    /** Grid image the preview returned to, and whether to map it as the shared element. */
    var currentIndex = 0
    var remapSharedElements = false
    /**
     * Held as a Lazy rather than delegated, so callers reach the map through .value, which creates
     * it on first access.
     */
    val imageViewCache = lazy { HashMap<Int, ImageView>() }

    /**
     * Only updateBottomInputChange writes this, and its early return relies on the value matching
     * what is on screen.
     */
    private var inputExpanded = false
    /**
     * Kept so that a new toggle can cancel a fade that is still running.
     */
    private var maskAnimator: ValueAnimator? = null
    /**
     * Created on first use, after a successful like, comment or reply.
     */
    private val notificationGuide by lazy { NotificationGuide(this) }

    /**
     * These getters look the view up on every access instead of caching it.
     */
    val inputContent: EditText
        get() = findViewById(ViewIds.inputContent)
    val send: View
        get() = findViewById(ViewIds.send)
    val bottomLikeContainer: View
        get() = findViewById(ViewIds.bottomLikeContainer)
    val maskTop: View
        get() = findViewById(ViewIds.maskTop)

    /** The post's comment count in the bottom bar; comment rows above it have a commentCount of their own. */
    val commentCountView: TextView
        get() = findViewById<View>(ViewIds.bottomBar).findViewById(ViewIds.commentCount)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_detail)
        // A missing id becomes "" and is still passed to getPostDetail and, later, to the comment
        // calls.
        postId = intent.getStringExtra("post_id") ?: ""
        from = intent.getStringExtra("from") ?: ""
        // Defaults to true, the same default start uses.
        isFromFeed = intent.getBooleanExtra("is_from_feed", true)
        scrollToBottom = intent.getBooleanExtra("scroll_to_bottom", false)
        viewModel = ViewModelProvider(this, viewModelFactory)[PostViewModel::class.java]
        // The callback is given this activity, whose currentIndex and remapSharedElements
        // onActivityReenter updates.
        setExitSharedElementCallback(PostSharedElementCallback(this))

        findViewById<ImageView>(ViewIds.actionBack).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = PostDetailClickHandler(2, this@PostDetailActivity))
        }
        findViewById<ImageView>(ViewIds.actionMore).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults { showMoreMenu() }
        }
        findViewById<View>(ViewIds.likeArea).setClickListenerWithDefaults(action = PostDetailClickHandler(5, this))
        findViewById<View>(ViewIds.bottomLike).setClickListenerWithDefaults(action = PostDetailClickHandler(0, this))
        findViewById<View>(ViewIds.commentIcon).setClickListenerWithDefaults(action = PostDetailClickHandler(4, this))
        findViewById<View>(ViewIds.send).setClickListenerWithDefaults(action = PostDetailClickHandler(6, this))
        findViewById<View>(ViewIds.mask).setClickListenerWithDefaults(action = PostDetailClickHandler(1, this))
        findViewById<View>(ViewIds.shareArea).setClickListenerWithDefaults(action = SharePostAction(this))
        findViewById<View>(ViewIds.shareIcon).setClickListenerWithDefaults(action = SharePostAction(this))
        inputContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !inputExpanded) {
                setInputMode(3)
            }
        }
        findViewById<AppBarLayout>(ViewIds.appBar).addOnOffsetChangedListener(AppBarOffsetListener(this))
        maskTop.setWindowInsetsListener(PostDetailInsetsListener(this))
        QMUIKeyboardHelper.setVisibilityEventListener(this) { isOpen, heightDiff ->
            PostDetailBottomToggle(this).invoke(isOpen, heightDiff)
            false
        }

        // Comment likes are the one callback handled inline: likeComment takes the row position so
        // that only that row is redrawn.
        adapter = CommentAdapter(
            imageLoader,
            CommentActionHandler2(0, this),
            CommentActionHandler2(1, this),
            { comment, position -> likeComment(comment, position) },
            CommentActionHandler2(2, this),
            CommentActionHandler2(3, this),
            PostDetailNicknameClick(this),
            CommentActionHandler2(4, this)
        )
        findViewById<RecyclerView>(ViewIds.commentList).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.isNestedScrollingEnabled = true
        }

        // The init job runs in the activity's scope while getPostDetail starts the post request;
        // nothing here orders the two.
        scope.launch { PostDetailInitJob(this@PostDetailActivity).run() }
        viewModel.getPostDetail(postId)
    }

    /**
     * Shows the post and, the first time, starts loading its comments.
     */
    fun showPost(post: Post) {
        // Computed before post is overwritten, so a second showPost only re-binds and never adds a
        // second listing or second observers.
        val first = this.post == null
        this.post = post
        bindPost(post)
        if (first) {
            // Hot comments come from the first post delivered; later calls do not pass new ones.
            val commentListing = viewModel.getComments(postId, post.hotComments)
            listing = commentListing
            commentListing.pagedList.observe(this, CommentListObserver(this))
            commentListing.emptyState.observe(this, EmptyLayoutObserver(this))
            commentListing.loadState.observe(this, LoadStateObserver(this))
            // Loading is started right after all three observers are attached.
            commentListing.refresh()
            if (scrollToBottom) {
                // Collapsing the app bar without animation opens the screen at the comment list.
                findViewById<AppBarLayout>(ViewIds.appBar).setExpanded(false, false)
            }
        }
    }

    private fun bindPost(post: Post) {
        val user = post.user
        // The author's avatar is loaded into both the header and the top bar, with the same
        // fallback.
        imageLoader.loadUrl(user.avatar ?: "", findViewById<QMUIRadiusImageView>(ViewIds.avatar), R.drawable.ic_comm_none_avatar)
        imageLoader.loadUrl(user.avatar ?: "", findViewById<QMUIRadiusImageView>(ViewIds.topAvatar), R.drawable.ic_comm_none_avatar)
        findViewById<TextView>(ViewIds.nickname).text = user.nickname
        findViewById<TextView>(ViewIds.topNickname).text = user.nickname
        // The crown shows only when hasPets is 1; any other value hides it.
        findViewById<View>(ViewIds.thumbCrown).showOrHide(user.hasPets == 1)
        findViewById<TextView>(ViewIds.postCreateTime).text = post.timeStr
        findViewById<TextView>(ViewIds.content).apply {
            text = post.content
            showOrHide(post.content.isNotEmpty())
        }
        findViewById<View>(ViewIds.avatar).setClickListenerWithDefaults(action = PostDetailClickListener(0, this, post))
        findViewById<View>(ViewIds.nickname).setClickListenerWithDefaults(action = PostDetailClickListener(1, this, post))
        findViewById<TextView>(ViewIds.topicTitle).apply {
            val title = post.topic?.title
            // Example: title "cats" gives "#cats". A null or empty title clears the text and hides
            // the line, so a re-bind drops an old title.
            text = if (title.isNullOrEmpty()) "" else "#$title"
            showOrHide(!title.isNullOrEmpty())
            setClickListenerWithDefaults(action = PostDetailClickListener(2, this@PostDetailActivity, post))
        }
        // The safe call skips this when the layout has no topicLayout.
        findViewById<View>(ViewIds.topicLayout)?.setClickListenerWithDefaults(action = PostDetailClickListener(3, this, post))

        val images = findViewById<NineGridView>(ViewIds.imageList)
        val videoLayout = findViewById<View>(ViewIds.videoLayout)
        val video = post.video
        // Images take precedence: a post with both images and a video shows only the grid.
        if (!post.images.isNullOrEmpty()) {
            images.visibility = View.VISIBLE
            videoLayout.visibility = View.GONE
            images.setAdapter(PostImageAdapter(this, post))
            images.setGridStyle(
                when (post.images!!.size) {
                    7 -> 4
                    5, 8 -> 1
                    3 -> 3
                    else -> 0
                }
            )
        } else if (video != null) {
            images.visibility = View.GONE
            videoLayout.visibility = View.VISIBLE
            imageLoader.loadUrl(video.thumbUri, findViewById(ViewIds.videoCover))
            findViewById<TextView>(ViewIds.duration).text = TimeFormatter.format(video.duration, true)
        } else {
            images.visibility = View.GONE
            videoLayout.visibility = View.GONE
        }
        // Every bind ends by refreshing the counts.
        bindState()
    }

    /**
     * Like, comment and share counts of the post.
     */
    private fun bindState(likeAnim: Boolean = false) {
        // Does nothing until a post is loaded.
        val post = post ?: return
        // A zero share count shows the label "分享" instead of 0; likes do the same with "赞".
        findViewById<TextView>(ViewIds.shareCount).text = if (post.shareCount > 0) post.shareCount.toString() else "分享"
        findViewById<TextView>(ViewIds.likeCount).apply {
            text = if (post.likeCount > 0) post.likeCount.toString() else "赞"
            isSelected = post.isLike == 1
        }
        commentCountView.apply {
            text = post.commentCount.toString()
            // INVISIBLE rather than GONE keeps the badge's space in the bottom bar when the count
            // is zero.
            visibility = if (post.commentCount == 0) View.INVISIBLE else View.VISIBLE
        }
        listOf(ViewIds.likeAnim, ViewIds.bottomLike).forEach { id ->
            findViewById<LottieAnimationView>(id).apply {
                // The animation plays from the start only for a like that was just made. Otherwise
                // the view jumps to progress isLike: 1 gives the end frame, 0 the first.
                if (post.isLike == 1 && likeAnim) {
                    progress = 0f
                    playAnimation()
                } else {
                    cancelAnimation()
                    progress = post.isLike.toFloat()
                }
            }
        }
        // The more button is shown here, once a post is present to decide between delete and
        // report.
        findViewById<View>(ViewIds.actionMore).visibility = View.VISIBLE
    }

    /**
     * Likes or unlikes the post (sign-in first). [position] is unused (-1: the post itself).
     */
    fun toggleLike(position: Int) {
        val post = post ?: return
        // A signed-out user is sent to login with request code 1001 and no like is sent. Comment
        // likes and sending do the same.
        if (Session.loginInfo == null) {
            LoginActivity.start(this, 1001, "动态详情页", "点赞", "from_topic")
            return
        }
        // Observes the LiveData returned for this tap. Only SUCCESS and ERROR act; other statuses
        // are ignored.
        viewModel.loadPostState(post).observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> it.data?.let { state ->
                    applyState(state, state.isLike == 1)
                    if (state.isLike == 1) {
                        notificationGuide.checkAndShowGuide()
                    }
                }
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "操作失败")
                else -> Unit
            }
        }
    }

    fun applyState(state: PostState, likeAnim: Boolean = false) {
        // The post is updated first because bindState reads this.post.
        post?.updateState(state)
        viewModel.updatePostState(state)
        bindState(likeAnim)
    }

    private fun likeComment(comment: Comment, position: Int) {
        if (Session.loginInfo == null) {
            LoginActivity.start(this, 1001, "动态详情页", "点赞", "from_topic")
            return
        }
        viewModel.likeComment(postId, comment, false).observe(this) {
            when (it.status) {
                // Only the row at position is rebound; the comment list is not reloaded.
                ResourceStatus.SUCCESS -> adapter.notifyItemChanged(position)
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "操作失败")
                else -> Unit
            }
        }
    }

    /**
     * Sends [text] as a comment on the post, or as a reply to [replyTarget].
     */
    fun sendComment(text: String) {
        if (Session.loginInfo == null) {
            LoginActivity.start(this, 1001, "动态详情页", "评论", "from_topic")
            return
        }
        // Sign-in is checked first, then the text; text made only of whitespace is refused before
        // any request.
        if (text.isBlank()) {
            showToastDefault("请输入内容")
            return
        }
        // Captured before the request, so the toast matches what was sent even if replyTarget
        // changes while it runs.
        val target = replyTarget
        viewModel.postComment(postId, text, target).observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // On success the draft, the reply target and the hint are reset and the input
                    // collapses. The post's counts then come from the returned state, and the
                    // comment list reloads.
                    inputContent.setText("")
                    replyTarget = null
                    inputContent.hint = getString(R.string.post_detail_input_hint)
                    updateBottomInputChange(false)
                    it.data?.let { state -> applyState(state) }
                    listing?.refresh?.invoke()
                    showToastDefault(if (target == null) "评论成功" else "回复成功")
                    notificationGuide.checkAndShowGuide()
                }
                ResourceStatus.ERROR -> showToastDefault(it.message ?: "发送失败")
                else -> Unit
            }
        }
    }

    /**
     * Asks before deleting [pendingDeleteComment].
     */
    fun showDeleteDialog() {
        val comment = pendingDeleteComment ?: return
        // The comment is captured now, so a later change of pendingDeleteComment does not change
        // what this dialog deletes.
        TwoBtnDialog.showDialog(this, null, "确定删除这条评论吗？", "删除", true, {
            viewModel.deleteComment(postId, comment).observe(this, CommentCountObserver(this))
        }, "取消")
    }

    /**
     * Asks before deleting the post; on success the screen closes.
     */
    fun deletePost() {
        TwoBtnDialog.showDialog(this, null, "确定删除这条动态吗？", "删除", true, {
            viewModel.deletePost(postId).observe(this, PostDeleteObserver(this))
        }, "取消")
    }

    private fun showMoreMenu() {
        val post = post ?: return
        // The delete menu shows only when the post's author id equals the signed-in user's id.
        if (post.user.userId == Session.loginInfo?.userId) {
            BottomBtnDialog.newInstance("删除", "取消", { PostDetailClickHandler(3, this).invoke(send) }, null)
                .show(supportFragmentManager, "more")
        } else {
            // Reporting only shows a toast; no request is made here.
            BottomBtnDialog.newInstance("举报", "取消", { showToastDefault("已收到您的举报，我们会尽快核实") }, null)
                .show(supportFragmentManager, "more")
        }
    }

    /**
     * The topic line: opens the post's topic (or discussion thread) unless the screen came from it.
     */
    fun handlePost(post: Post) {
        // Uses post.topicId, else the nested topic's id. With neither, the tap does nothing.
        val topicId = post.topicId ?: post.topic?.id ?: return
        // When the screen was not opened from a feed, or was opened from the topic page, finishing
        // returns to the screen beneath instead of opening the topic again.
        if (!isFromFeed || isFromTopicDetail) {
            finish()
            return
        }
        // cate 1 opens the discussion screen; any other value opens the topic detail.
        if (post.cate == 1) {
            startActivity(Intent(this, DiscussionDetailActivity::class.java).apply {
                putExtra("topic_id", topicId)
                putExtra("from", "动态详情页")
            })
        } else {
            TopicDetailActivity.startNewTopicDetail(this, topicId, "动态详情页")
        }
    }

    /**
     * Mode 3 opens the input for writing (send button instead of the like/share row, mask over
     * the content).
     */
    fun setInputMode(mode: Int) {
        // Any mode other than 3 collapses the input.
        if (mode == 3) {
            updateBottomInputChange(true)
        } else {
            updateBottomInputChange(false)
        }
    }

    /**
     * Reply to the comment at [position] of the list.
     */
    fun updateBottomInput(position: Int) {
        val target = replyTarget
        // The hint names the reply target's nickname, so callers set replyTarget before this call.
        // position only drives the scroll.
        inputContent.hint = if (target != null) "回复 ${target.user.nickname}" else getString(R.string.post_detail_input_hint)
        setInputMode(3)
        showKeyboard(inputContent)
        // A negative position is clamped to the first row.
        findViewById<RecyclerView>(ViewIds.commentList).smoothScrollToPosition(position.coerceAtLeast(0))
    }

    fun updateBottomInputChange(expand: Boolean) {
        // Repeated calls with the same state do nothing, so a running fade is not restarted.
        if (inputExpanded == expand) {
            return
        }
        inputExpanded = expand
        send.showOrHide(expand)
        bottomLikeContainer.showOrHide(!expand)
        // A fade still running is cancelled so that two animators never drive the mask at once.
        maskAnimator?.cancel()
        // Expanding fades 0 to 1 and collapsing fades 1 to 0, each over 200 ms.
        maskAnimator = (if (expand) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)).apply {
            duration = 200
            addUpdateListener(MaskAlphaListener(this@PostDetailActivity, !expand))
            addListener(MaskFadeListener(this@PostDetailActivity, expand))
            start()
        }
    }

    /**
     * Closes the input (keyboard and mask); an empty draft also drops the reply target.
     */
    fun changeInput() {
        hideKeyboard(inputContent)
        inputContent.clearFocus()
        updateBottomInputChange(false)
        // A non-empty draft keeps replyTarget and its hint, so reopening the input continues the
        // same reply.
        if (inputContent.text.isEmpty()) {
            replyTarget = null
            inputContent.hint = getString(R.string.post_detail_input_hint)
        }
    }

    override fun onBackPressed() {
        // With the input open, back closes the input and stays on the screen.
        if (inputExpanded) {
            PostDetailHideAction(this).invoke()
            return
        }
        super.onBackPressed()
    }

    override fun finish() {
        // The post is returned only when one was loaded and it was not deleted. Otherwise no
        // result is set, and a caller waiting for one gets RESULT_CANCELED.
        post?.takeIf { !deleted }?.let {
            setResult(Activity.RESULT_OK, Intent().putExtra("post_detail", it))
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // back from a reply thread: comments and counts may have changed
            1002 -> {
                listing?.refresh?.invoke()
                // Only a successful fetch updates the counts; a failure leaves the old counts.
                viewModel.fetchPostState(postId).observe(this) {
                    if (it.status == ResourceStatus.SUCCESS) {
                        it.data?.let { state -> applyState(state) }
                    }
                }
            }
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
        // With no data the index falls back to 0.
        currentIndex = data?.getIntExtra("finish_index", 0) ?: 0
        remapSharedElements = true
    }

    fun reportEvent(eventId: String, params: Map<String, String>) {
        Logger.logInfo("[report event] eventId $eventId params $params")
        MobclickAgent.onEventObject(this, eventId, params)
    }
}
