/*
 * Shows the posts of one topic in a paged list and wires item actions, scroll, shared-element and
 * data observers to it. It also reports analytics for viewed and liked posts. onActivityCreated
 * builds the adapter and list once per view and binds the listing's paged list, load state and
 * empty state to the adapter and the empty view. onDestroyView drops the listing so the next view
 * rebuilds it. Results from opened screens are written back at pendingPosition, and bus events
 * either rebind rows or delete the stored topic. pendingPosition, clickedPosition, scrollToTop and
 * the companion fields are open to the action classes built with this fragment, and
 * ScrollToTopObserver consumes scrollToTop.
 */
package app.topic.detail

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.os.Bundle
import android.transition.ChangeImageTransform
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseFragment
import app.database.model.LoadState
import app.home.feed.post.PostDetailAdapter
import app.init.ViewIds
import app.log.CommonEvent
import app.log.Logger
import app.log.NotificationGuide
import app.net.Session
import app.post.detail.PostViewModel
import app.repository.Listing
import app.topic.ui.TopicViewModel
import app.util.common.dp
import app.util.common.getScreenHeight
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.ui.login.LoginActivity
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.widget.EmptyView
import com.netease.meowcam.widget.RoundImageView
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicDetailFragment : BaseFragment() {
    /**
     * Created on first use from the hosting activity, so it must first be read while the fragment
     * is attached, because activity!! throws otherwise.
     */
    internal val activityLookup by lazy { NotificationGuide(activity!!) }

    private var topicId: String? = null
    internal lateinit var viewModel: TopicViewModel
    internal lateinit var postViewModel: PostViewModel
    internal lateinit var postAdapter: PostDetailAdapter
    /**
     * Non-null only from the first onActivityCreated of a view until onDestroyView.
     * TopicScrollListener reads it to retry loading.
     */
    var postListState: Listing<Post>? = null

    /**
     * -1 means no post is waiting for a result, and updatePostFromIntent skips the write-back in
     * that case.
     */
    internal var pendingPosition = -1
    /**
     * Adapter position whose post supplies the image URL when shared elements are mapped on
     * return.
     */
    internal var clickedPosition = 0
    /**
     * One-shot request: ScrollToTopObserver jumps to position 0 on the next insertion and then
     * resets it.
     */
    var scrollToTop = false

    internal var gridView: NineGridView? = null
    private var sharedElementCallback: SharedElementCallback? = null

    /**
     * Ids already sent by reportVisiblePosts. The set is never cleared here, so each post is
     * reported at most once per fragment instance.
     */
    private val reportedPostIds = HashSet<String>()

    /**
     * Companion fields are shared by every instance of this fragment rather than held per
     * fragment.
     */
    companion object {
        var imageIndex: Int = 0
        var pendingSharedElement: Boolean = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic_detail_post, container, false)
    }

    /**
     * The callback is created only once per fragment but is attached to the current activity on
     * each call.
     */
    private fun setupSharedElementCallback() {
        if (sharedElementCallback == null) {
            sharedElementCallback = object : SharedElementCallback() {
                override fun onMapSharedElements(names: MutableList<String>?, sharedElements: MutableMap<String, View>?) {
                    // Only the first mapping after the flag is set is replaced, and the flag is
                    // cleared at once so later mappings keep the default behaviour. For example,
                    // with imageIndex 2 the names hold only the URL of image 2 of the post at
                    // clickedPosition, paired with the image view inside the grid's third child.
                    // If that view is missing, both the names and the elements stay empty.
                    if (pendingSharedElement) {
                        pendingSharedElement = false
                        names?.clear()
                        sharedElements?.clear()
                        gridView?.let {
                            val view = it.getChildAt(imageIndex)
                            val imageView = view?.findViewById<RoundImageView>(R.id.gridImageView)
                            if (imageView != null) {
                                val post = postAdapter.getPost(clickedPosition)
                                val id = post?.images?.getOrNull(imageIndex)?.url ?: ""
                                names?.add(id)
                                sharedElements?.put(id, imageView)
                            }
                        }
                    }
                    super.onMapSharedElements(names, sharedElements)
                }
            }
        }

        activity?.setExitSharedElementCallback(sharedElementCallback)
    }

    fun reload(force: Boolean) {
        postListState?.refresh?.invoke()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When this screen is re-entered, returning shared images animate with an image transform.
        activity?.window?.setSharedElementReenterTransition(ChangeImageTransform())

        setupSharedElementCallback()

        // The first call for each new view builds the adapter, the list and the observers, then
        // loads. Later calls on the same view reuse the existing listing and only refresh it.
        if (postListState == null) {
            // The topic_id argument must be set, because the listing request below dereferences
            // topicId with !!.
            arguments?.let {
                topicId = it.getString("topic_id")
            }
            // Scoped to the activity, so anything else that asks for it from the same activity
            // gets the same TopicViewModel. PostViewModel below is scoped to this fragment
            // instead.
            viewModel = ViewModelProvider(
                activity!!,
                viewModelFactory
            ).get(TopicViewModel::class.java)
            postViewModel = ViewModelProvider(
                this,
                viewModelFactory
            ).get(PostViewModel::class.java)
            val postClick = PostItemAction(this)
            val likeState = PostStateAction(this)
            val topicClick = ChatListClickAction(this)
            val randomClick = RandomTopicListener(this)
            val chatClick = PostChatLambda(this)
            val imageClick = PhotoClickAction(this)
            val detailAction = PostClickAction(this)
            postAdapter = PostDetailAdapter(
                imageLoader,
                imageClick,
                detailAction,
                postClick,
                likeState,
                topicClick,
                chatClick,
                randomClick,
                true,
                true
            ).apply {
                // Lets inserted items trigger the one-shot scroll to top requested through
                // scrollToTop.
                registerAdapterDataObserver(ScrollToTopObserver(this@TopicDetailFragment))
            }
            view!!.findViewById<RecyclerView>(ViewIds.postList).apply {
                adapter = postAdapter
                layoutManager = LinearLayoutManager(context)
                /* 动画时长全部置0 */
                (itemAnimator as SimpleItemAnimator).apply {
                    // The cast above fails unless the list's animator is a SimpleItemAnimator,
                    // which RecyclerView's default animator is.
                    supportsChangeAnimations = true
                    addDuration = 0
                    removeDuration = 0
                    moveDuration = 0
                    changeDuration = 0
                }
                addOnScrollListener(TopicScrollListener(this, this@TopicDetailFragment))
                addItemDecoration(TopicDividerDecoration(this@TopicDetailFragment))
            }

            // Observers use the view's lifecycle, so they stop with the view, which matches the
            // listing reset in onDestroyView.
            postListState = viewModel.getPostList(topicId!!, 2, activity!!, true).apply {
                pagedList.observe(viewLifecycleOwner) {
                    postAdapter.submitList(it)
                    // Only a non-empty page hides the empty view. An empty or null list leaves the
                    // current visibility as it is.
                    if (it?.isNotEmpty() == true) {
                        updateEmptyState(false)
                    }
                }
                loadState.observe(viewLifecycleOwner) { netState ->
                    postAdapter.setLoadState(netState)
                    // A failure shows the empty view only when nothing is displayed, but its
                    // message is still toasted when posts are already shown.
                    if (netState.state == LoadState.FAILED && postAdapter.isEmpty()) {
                        updateEmptyState(true)
                    }
                    if (netState.state == LoadState.FAILED) {
                        netState.message?.let { showToast(it) }
                    }
                }
                emptyState.observe(viewLifecycleOwner) {
                    // A false value never hides the empty view; only a non-empty paged list does
                    // that.
                    if (it) {
                        updateEmptyState(true)
                    }
                }
                // Starts the first load once every observer is attached.
                refresh?.invoke()
            }
        } else {
            // The same view has come back through onActivityCreated, so the existing listing is
            // only refreshed.
            postListState?.refresh?.invoke()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results for 2001, 2002 and 2004 are handled, and all three are handled
        // alike. Code 2003, used for the login screen in likePost, is ignored here.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2001 -> updatePostFromIntent(data)
                2002 -> updatePostFromIntent(data)
                2004 -> updatePostFromIntent(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, which is the whole fragment life rather than the
        // view's, so events can arrive while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        postListState = null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedEvent(event: CommonEvent) {
        // Types 8 and 9 both rebind every row. Type 29 acts only when its data is the Int 30001:
        // it deletes the stored topic and sets isLoadingMore to null. Other types and other data
        // are ignored.
        when (event.type) {
            8 -> {
                postAdapter.notifyDataSetChanged()
            }
            9 -> {
                postAdapter.notifyDataSetChanged()
            }
            29 -> {
                val code = event.data as? Int ?: return
                if (code == 30001) {
                    viewModel.deleteDatabaseTopic(topicId!!)
                    viewModel.isLoadingMore.setValue(null)
                }
            }
        }
    }

    /**
     * true shows the empty view in place of the list, and false does the reverse.
     */
    private fun updateEmptyState(state: Boolean) {
        if (state) {
            view!!.findViewById<EmptyView>(ViewIds.emptyView).visible()
            view!!.findViewById<RecyclerView>(ViewIds.postList).gone()

            /* 让空布局在其下方的可见区域内居中 */
            val location = IntArray(2).also {
                view!!.findViewById<EmptyView>(ViewIds.emptyView).getLocationOnScreen(it)
            }
            val windowHeight = activity!!.getScreenHeight()
            // Worked example: on a 1920 px screen with the empty view's top at 400 px,
            // visibleHeight is 1520. If 51.dp gives 153, totalHeight is 1367 and the bottom
            // padding is 683.
            val visibleHeight = windowHeight - location[1]
            val totalHeight = visibleHeight - 51.dp(activity!!)
            view!!.findViewById<EmptyView>(ViewIds.emptyView)
                .setPadding(0, 0, 0, totalHeight / 2)

        } else {
            view!!.findViewById<EmptyView>(ViewIds.emptyView).gone()
            view!!.findViewById<RecyclerView>(ViewIds.postList).visible()
        }
    }

    /* 用详情页返回的数据更新对应动态 */
    private fun updatePostFromIntent(data: Intent?) {
        data?.let {
            // The returned post replaces the row at pendingPosition. pendingPosition is not reset
            // here, so a later result without a new position writes to the same row.
            val post = it.getParcelableExtra<Post>("post_detail")
            post?.let { detail ->
                if (pendingPosition != -1) {
                    postAdapter.updatePost(pendingPosition, detail, false)
                }
            }
        }
    }

    /* 上报当前可视的动态信息 */
    fun reportVisiblePosts() {
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.postList)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val startIndex = layoutManager.findFirstVisibleItemPosition()
        val endIndex = layoutManager.findLastVisibleItemPosition()
        for (index in startIndex..endIndex) {
            // Each visible adapter position p is looked up through getPost(p - 1).
            val post = postAdapter.getPost(index - 1)
            // Ids already reported are skipped, so scrolling back over a post does not report it
            // again.
            if (post != null && !reportedPostIds.contains(post.id)) {
                reportedPostIds.add(post.id)

                /* 排序 */
                val comments = post.comments
                // If the first comment's isHot is 0, the sort is reported as ordinary. Any
                // other value, including null, is reported as hottest. No comments at all also
                // counts as ordinary.
                val sortMethod = if (comments != null && comments.isNotEmpty()) {
                    val type = comments[0].isHot
                    if (type != null && type == 0) {
                        "普通评论"
                    } else {
                        "最热评论"
                    }
                } else {
                    "普通评论"
                }

                /* 类型 */
                val style = if (post.content.isNotEmpty() && post.images?.isNotEmpty() == true) {
                    "文字+图片"
                } else if (post.content.isNotEmpty() && post.video != null) {
                    "文字+视频"
                } else if (post.video != null) {
                    "视频"
                } else if (post.images?.isNotEmpty() == true) {
                    "图片"
                } else {
                    "文字"
                }

                // The style above takes the first matching branch. A post with text, images and a
                // video counts as text plus images, and one with a video and images but no text
                // counts as video.
                val activity = activity!!
                val map = mapOf(
                        "topic_id" to post.topicId.toString(),
                        "sort" to sortMethod,
                        "style" to style,
                        "path" to "话题详情页",
                )
                Logger.logInfo("[report event] eventId post_view params $map")
                MobclickAgent.onEventObject(activity, "post_view", map)
            }
        }
    }

    private fun getPostAdapter(): PostDetailAdapter {
        return postAdapter
    }

    private fun getPostViewModel(): PostViewModel {
        return postViewModel
    }

    /**
     * Likes or unlikes a post of the list (PostItemAction).
     */
    fun likePost(position: Int, post: Post) {
        val fragment = this
        // Because run is inline, a return inside it returns from likePost itself.
        run {
            // Posts still uploading (temp 2) ignore like taps entirely, with no login prompt and no event.
            if (post.tempFlag == 2) {
                return
            }
            // Logged-out users are sent to login with request code 2003, and nothing is reported
            // or toggled.
            if (Session.loginInfo == null) {
                LoginActivity.start(
                    fragment.activity!!,
                    2003,
                    "话题详情页",
                    "点赞",
                    "from_topic"
                )
                return
            }

            // The like event is reported before the state request is made, so it is sent whether
            // or not the toggle later succeeds.
            val activity = fragment.activity!!
            // The action label comes from isLike before the toggle: 0 is logged as a like,
            // anything else as an unlike.
            val map = mapOf(
                "topic_id" to post.topicId.toString(),
                "path" to "话题详情页",
                "element" to "动态下点赞按钮",
                "action" to if (post.isLike == 0) "点赞" else "取消点赞"
            )

            Logger.logInfo("[report event] eventId post_like params $map")
            MobclickAgent.onEventObject(
                activity,
                "post_like",
                map
            )

            // Each call adds a new observer to the LiveData returned for this post, tied to the
            // fragment lifecycle rather than the view's. PostStateObserver receives the position
            // and post it needs to update that row.
            fragment.postViewModel.loadPostState(post)
                .observe(fragment, PostStateObserver(fragment, position, post))
        }
    }
}
