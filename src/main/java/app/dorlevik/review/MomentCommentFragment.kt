package app.dorlevik.review

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.base.BaseDialogFragment
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.db.dao.MomentCommentDaoImpl
import app.db.dao.MomentCommentDataSourceFactory
import app.dorlevik.CommentDialog
import app.dorlevik.MomentViewModel
import app.init.ViewIds
import app.log.ImageLoader
import app.net.Session
import app.repository.Listing
import app.util.common.setClickListenerWithDefaults
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.R
import com.netease.meowcam.model.MomentComment
import com.netease.meowcam.model.MomentState
import com.netease.meowcam.model.TimelineMoment
import com.netease.meowcam.ui.im.ChatListActivity
import unnamed.MomentCommentClickHandler
import unnamed.PresenterActionLambda

/**
 * The comments of a cat-time moment, in a bottom sheet: newest first, paged from the server into
 * the moment_comment table. Tap a comment to reply, its replies to open the reply thread
 * ([com.netease.meowcam.ui.cattime.review.MomentCommentReplyActivity]); like comments, delete
 * one's own; the bar below writes a comment and likes the moment.
 */
class MomentCommentFragment : BaseDialogFragment() {

    lateinit var momentViewModel: MomentViewModel
    var commentAdapter: MomentCommentAdapter? = null
    var commentListing: Listing<MomentComment>? = null
    var inputDialog: CommentDialog? = null

    /**
     * The comment a reply goes to (null: a comment on the moment).
     */
    @JvmField var replyTarget: MomentComment? = null
    var commentPosition = -1

    /**
     * The id of the newest comment shown (a new one at the top scrolls the list up).
     */
    @set:JvmName("setHeadCommentId")
    @get:JvmName("getHeadCommentId")
    var inputText: String? = null

    private var momentId: String = ""
    private val imageLoader by lazy { ImageLoader().apply { setContext(requireContext()) } }
    private var mode = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_moment_comment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        momentId = arguments?.getString(ARG_MOMENT_ID) ?: ""
        momentViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MomentViewModel::class.java)
        val root = requireView()

        val adapter = MomentCommentAdapter(
            imageLoader,
            deleteCallback = MomentCommentClickHandler(0, this),
            commentCallback = MomentCommentClickHandler(1, this),
            likeCallback = CommentSelectAction(this),
            moreReplyCallback = MomentCommentClickHandler(2, this),
            onUpdateCallback = CommentClickAction(this),
            onAvatarCallback = { userId -> openUser(userId) },
            onNicknameCallback = { userId -> openUser(userId) }
        )
        commentAdapter = adapter
        val list = root.findViewById<RecyclerView>(ViewIds.commentList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(ScrollLoadListener(list, this))

        root.findViewById<View>(ViewIds.close).setClickListenerWithDefaults(action = { dismissAllowingStateLoss() })
        root.findViewById<View>(ViewIds.inputContent).setClickListenerWithDefaults(action = {
            replyTarget = null
            showCommentDialog()
        })
        root.findViewById<View>(ViewIds.bottomLikeContainer).setClickListenerWithDefaults(action = { onLikeClicked() })

        momentViewModel.momentList.observe(viewLifecycleOwner, CommentCountObserver(this))
        momentViewModel.loadingEvent.observe(viewLifecycleOwner, ReviewRefreshObserver(this))
        setupListing()
    }

    private fun setupListing() {
        val database = momentViewModel.database
        val callback = MomentCommentBoundaryCallback(momentViewModel.apiService, database, scope(), PAGE_SIZE, momentId)
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM moment_comment WHERE momentId = ? AND isReply = 0 ORDER BY createTime DESC", 1
        )
        query.bindString(1, momentId)
        val factory = MomentCommentDataSourceFactory(database.momentCommentDao() as MomentCommentDaoImpl, query)
        val config = PagedList.Config.Builder()
            .setPageSize(PAGE_SIZE)
            .setInitialLoadSizeHint(PAGE_SIZE)
            .setEnablePlaceholders(false)
            .build()
        val pagedList = LivePagedListBuilder(factory, config).setBoundaryCallback(callback).build()
        val listing = Listing<MomentComment>(
            pagedList = pagedList,
            emptyState = callback.loadingLiveData,
            loadState = callback.stateLiveData,
            retry = PresenterActionLambda(0, callback),
            refresh = PresenterActionLambda(1, callback)
        )
        commentListing = listing
        pagedList.observe(viewLifecycleOwner, CommentListObserver(this))
        callback.loadingLiveData.observe(viewLifecycleOwner, CommentEmptyObserver(this))
        callback.stateLiveData.observe(viewLifecycleOwner, LoadStatusObserver(this))
        listing.refresh()
    }

    private fun scope() = momentViewModel.scope

    @JvmName("momentViewModelOf")
    fun getMomentViewModel(): MomentViewModel = momentViewModel

    /**
     * Shows the failed-load state (true) in the empty view, or clears it.
     */
    fun updateNetworkState(failed: Boolean) {
        val emptyView = view?.findViewById<com.netease.meowcam.widget.EmptyView>(ViewIds.emptyView) ?: return
        if (failed) {
            emptyView.setTipsText(getString(R.string.chat_error_tips))
            emptyView.setBtnText(getString(R.string.refresh))
            emptyView.setBtnVisible(true)
            emptyView.setImageSource(R.mipmap.picture_network)
            emptyView.setBtnClickListener { commentListing?.refresh?.invoke() }
            emptyView.visibility = View.VISIBLE
        } else if (emptyView.visibility == View.VISIBLE && (commentAdapter?.itemCount ?: 0) > 0) {
            emptyView.visibility = View.GONE
        }
    }

    fun updateLikeButton(moment: TimelineMoment, animation: Boolean) {
        val like = view?.findViewById<LottieAnimationView>(ViewIds.bottomLike) ?: return
        like.isSelected = moment.isLiked == 1
        like.alpha = if (moment.isLiked == 1) 1f else 0.5f
        if (animation && moment.isLiked == 1) {
            like.progress = 0f
            like.playAnimation()
        }
    }

    fun setInputText(text: String) {
        view?.findViewById<TextView>(ViewIds.inputContent)?.text = text
    }

    /**
     * The comment input sheet, replying to [replyTarget] when set.
     */
    fun showCommentDialog() {
        if (Session.loginInfo == null) {
            showToast("请先登录", 0)
            return
        }
        val target = replyTarget
        momentViewModel.setMomentText(if (target != null) "回复${target.user.nickname}：" else getString(R.string.post_detail_input_hint))
        val dialog = CommentDialog()
        dialog.onSubmitAction = { submitComment(this) }
        dialog.onLikeAction = { onLikeClicked() }
        inputDialog = dialog
        dialog.show(parentFragmentManager, "comment_input")
    }

    /**
     * Likes a comment, or takes the like back.
     */
    fun toggleLike(comment: MomentComment, position: Int) {
        val liked = comment.likeStatus == 1
        val result = if (liked) {
            momentViewModel.unlikeComment(momentId, comment.id)
        } else {
            momentViewModel.likeComment(momentId, comment.id)
        }
        result.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    comment.likeStatus = if (liked) 0 else 1
                    comment.likeCount = (comment.likeCount + if (liked) -1 else 1).coerceAtLeast(0)
                    comment.animateLike = !liked
                    momentViewModel.saveCommentToDb(comment)
                    commentAdapter?.notifyItemChanged(position + 1)
                }
                ResourceStatus.ERROR -> showToast(it.message ?: "操作失败", 0)
                else -> Unit
            }
        })
    }

    /**
     * Likes the moment, or takes the like back.
     */
    fun onLikeClicked() {
        val moment = momentViewModel.momentList.value ?: return
        val result = if (moment.isLiked == 1) momentViewModel.unlikeMoment(moment.id) else momentViewModel.likeMoment(moment.id)
        result.observe(viewLifecycleOwner, Observer { resource: Resource<MomentState> ->
            if (resource.status == ResourceStatus.SUCCESS) {
                moment.update(resource.data)
                momentViewModel.momentList.value = moment
                updateLikeButton(moment, true)
            } else if (resource.status == ResourceStatus.ERROR) {
                showToast(resource.message ?: "操作失败", 0)
            }
        })
    }

    fun deleteComment(commentId: String) {
        momentViewModel.removeComment(momentId, commentId)
            .observe(viewLifecycleOwner, DeleteResultHandler(CommentReplyHolder(this)))
    }

    private fun openUser(userId: String) {
        val activity = activity ?: return
        ChatListActivity.start(activity, false, userId, "喵时光评论区")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from a reply thread: its replies or deletions show in the list.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            commentListing?.refresh?.invoke()
        }
    }

    companion object {
        const val ARG_MOMENT_ID = "moment_id"
        private const val PAGE_SIZE = 20

        fun newInstance(momentId: String): MomentCommentFragment = MomentCommentFragment().apply {
            arguments = Bundle().apply { putString(ARG_MOMENT_ID, momentId) }
        }

        /**
         * Sends the text of the input sheet as a comment (or a reply to replyTarget).
         */
        @JvmStatic
        fun submitComment(fragment: MomentCommentFragment) {
            val text = fragment.momentViewModel.commentText.toString().trim()
            if (text.isEmpty()) {
                return
            }
            fragment.momentViewModel.postComment(fragment.momentId, text, fragment.replyTarget)
                .observe(fragment.viewLifecycleOwner, PostResultHandler(fragment))
        }

        @JvmStatic
        fun getMomentViewModel(fragment: MomentCommentFragment): MomentViewModel = fragment.momentViewModel
    }
}
