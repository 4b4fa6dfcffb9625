/*
 * Shows one topic's posts as a paged list whose sort order comes from the tab index in the
 * arguments. onActivityCreated builds the adapter once per view, passes it helper objects that
 * receive this fragment, binds the LiveData of the Listing returned by the activity-scoped
 * TopicViewModel, and starts the first refresh. updateDetail refreshes the list and sets
 * scrollToTopPending, which ScrollToTopObserver clears on the next insertion. The exit
 * shared-element callback reads the companion flags, gridContainer and currentPostPosition to map
 * the returning transition onto one grid image. Results from activities started with request code
 * 2001, 2002 or 2004 replace the post at pendingPostPosition.
 */
package app.topic.ui

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.os.Bundle
import android.transition.ChangeImageTransform
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseFragment
import app.database.model.LoadState
import app.database.model.ResourceStatus
import app.log.NotificationGuide
import app.repository.Listing
import app.home.feed.post.PostDetailAdapter
import app.post.detail.PostViewModel
import app.util.common.getScreenHeight
import app.util.DensityUtils
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.TopicDetail
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.TopicDetailActivity
import com.netease.meowcam.widget.RoundImageView
import kotlinx.android.synthetic.main.activity_topic_detail.*
import kotlinx.android.synthetic.main.fragment_topic_detail_post.*

class TopicPostFragment : BaseFragment() {
    // This value is read from the "topic_id" argument and passed with !! to getPostList, so a
    // missing argument throws when the list is built.
    var topicId: String? = null
    var sortType: Int = 1
    private var tabIndex = 0

    internal lateinit var postViewModel: PostViewModel
    internal var postsResource: Listing<Post>? = null

    internal val postIds = HashSet<String>()

    // updateDetail sets this flag, and ScrollToTopObserver reads and clears it on the next item
    // insertion.
    var scrollToTopPending = false

    fun updateDetail(topicDetail: TopicDetail) {
        // This call reads the lateinit viewModel, so it must not run before onActivityCreated has
        // built the list. When postsResource is null, no refresh happens, but the flag below is
        // still set.
        viewModel.updatePagerDetail(topicDetail, sortType)
        // 刷新后自动滚动到列表第一项
        postsResource?.refresh?.invoke()
        // 刷新后重置至顶部
        scrollToTopPending = true
    }

    fun scrollToTop() {
        // postList is a synthetic view lookup, so this call does nothing while the fragment has no
        // view.
        postList?.scrollToPosition(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are dropped before the request code is even checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            2001,
            2002,
            2004 -> {
                handlePostResult(data)
            }
        }
    }

    fun handlePostResult(data: Intent?) {
        // 刷新当前帖子
        data?.getParcelableExtra<Post>("post_detail")?.also {
            // A value of -1 means there is no target row, so the returned post is discarded.
            if (pendingPostPosition != -1) {
                postAdapter.updatePost(pendingPostPosition, it, false)
            }
        }
    }

    lateinit var viewModel: TopicViewModel

    // The helper is created on first access, and the activity must be attached at that moment.
    internal val helperLazy by lazy { NotificationGuide(activity!!) }
    internal lateinit var postAdapter: PostDetailAdapter
    var pendingPostPosition = -1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.window?.sharedElementReenterTransition = ChangeImageTransform()

        setupSharedElementCallback()
        // The adapter, observers and Listing are built once per fragment view. Later calls
        // only refresh the existing Listing.
        if (postsResource != null) {
            postsResource?.refresh?.invoke()
        } else {
            arguments?.let {
                topicId = it.getString("topic_id")
                tabIndex = it.getInt("tag")
            }
            // TopicViewModel is scoped to the activity, so its state is shared beyond this
            // fragment. PostViewModel is scoped to this fragment alone.
            viewModel = ViewModelProvider(activity!!, viewModelFactory)[TopicViewModel::class.java]
            postViewModel = ViewModelProvider(this, viewModelFactory)[PostViewModel::class.java]

            // Each handler is constructed with this fragment and is handed to the adapter as one
            // of its callbacks.
            val onImageItemClick = NineGridPhotoClickHandler(this)
            val onItemClick = PostActionHandler(this)
            val onLikeCallback = PostLikeHandler(this)
            val onUpdate = PostUpdateObserver(this)
            val onRandomTopicCallback = PostChatListAction(this)
            val onRecTopicCallback = RandomRecTopicListener(this)
            val onShare = SharePostAction(this)

            postAdapter = PostDetailAdapter(
                imageLoader,
                onImageItemClick,
                onItemClick, onLikeCallback,
                onUpdate, onRandomTopicCallback,
                onShare, onRecTopicCallback,
                false, false
            )
            // The observer is registered before the first submitList, so the insertion of the
            // first page is also seen.
            postAdapter.registerAdapterDataObserver(ScrollToTopObserver(this))
            postList.let {
                it.adapter = postAdapter
                it.layoutManager = LinearLayoutManager(it.context)
                // With every duration set to 0, inserts, removals, moves and changes appear
                // immediately.
                val animator = it.itemAnimator as SimpleItemAnimator
                animator.supportsChangeAnimations = true
                animator.addDuration = 0
                animator.removeDuration = 0
                animator.moveDuration = 0
                animator.changeDuration = 0
                it.addOnScrollListener(PostViewTracker(it, this))
                it.addItemDecoration(PostDividerDecoration(this))
            }
            // Tab 0 gives sort type 1 and tab 1 gives sort type 2. Any other tab keeps the current
            // value, which defaults to 1.
            if (tabIndex == 0) {
                sortType = 1
            } else if (tabIndex == 1) {
                sortType = 2
            }
            postsResource = viewModel.getPostList(topicId!!, sortType, activity!!, false)
            postsResource!!.pagedList.observe(viewLifecycleOwner, Observer {
                postAdapter.submitList(it)
                // Only a non-empty page hides the empty view. Showing it is left to the loadState
                // and emptyState observers.
                if (it?.isNotEmpty() == true) {
                    showEmptyState(false)
                }
            })
            postsResource!!.loadState.observe(viewLifecycleOwner, Observer {
                postAdapter.setLoadState(it)
                // When paging ends with no posts and the host is a TopicDetailActivity, the pager
                // jumps to page 1 without animation. With any other host, the safe cast yields
                // null and nothing happens.
                if (it.state == LoadState.NO_MORE && postAdapter.isEmpty()) {
                    // 切换至第二个tab
                    (activity as? TopicDetailActivity)?.let { topicActivity ->
                        topicActivity.postViewPager.setCurrentItem(1, false)
                    }
                }
                // 加载失败且列表中没有数据时展示错误页面
                if (it.state == LoadState.FAILED && postAdapter.isEmpty()) {
                    showEmptyState(true)
                }
                // A failure message is shown as a toast whether or not the list already has posts.
                if (it.state == LoadState.FAILED) {
                    it.message?.run {
                        showToast(this)
                    }
                }
            })
            postsResource!!.emptyState.observe(viewLifecycleOwner, Observer {
                if (it) {
                    showEmptyState(true)
                }
            })
            postsResource!!.refresh()

            // Only a successful result with non-null data is stored. A full redraw happens only
            // when the adapter has a footer.
            viewModel.randomRecTopic.observe(viewLifecycleOwner, Observer {
                if (it.status == ResourceStatus.SUCCESS) {
                    postAdapter.run {
                        it.data?.let {
                            randomRecTopic = it
                            if (hasFooter) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            })
        }
    }

    // The padding centres the empty view's content within the space below it. For example, a
    // screen height of 2000 px with the view's top at 400 px gives a height of 1600. If
    // bottomPadding converts to 150 px, the bottom padding is (1600 - 150) / 2 = 725 px, using
    // integer division.
    private fun showEmptyState(show: Boolean) {
        if (show) {
            emptyView.visibility = View.VISIBLE
            postList.visibility = View.GONE
            val location = IntArray(2)
            emptyView.getLocationOnScreen(location)
            val height = activity!!.getScreenHeight() - location[1]
            val bottomPadding = DensityUtils.dp2px(activity!!, 51)
            emptyView.setPadding(0, 0, 0, (height - bottomPadding) / 2)
        } else {
            emptyView.visibility = View.GONE
            postList.visibility = View.VISIBLE
        }
    }

    // true - 帖子列表可以向上滚动
    fun canScrollUp(): Boolean {
        // The value is false while the view is absent, because postList is then null.
        return postList?.canScrollVertically(-1) ?: false
    }

    // The callback below uses this container to find the grid cell at imageIndex. While it is
    // null, no element is mapped.
    var gridContainer: NineGridView? = null

    // 当前的帖子的位置
    var currentPostPosition = 0

    private var sharedElementCallback: SharedElementCallback? = null
    fun setupSharedElementCallback() {
        // The callback is created once and reused, but it is registered on the activity again on
        // every call.
        if (sharedElementCallback == null) {
            sharedElementCallback = object : SharedElementCallback() {
                override fun onMapSharedElements(
                    names: MutableList<String>?,
                    sharedElements: MutableMap<String, View>?
                ) {
                    // This branch runs once per setting of the flag, because the flag is cleared
                    // first. The default mapping is cleared and replaced by a single entry keyed
                    // by the URL of image imageIndex in the post at currentPostPosition, or by an
                    // empty key if that image is missing. If the grid cell or its image view is
                    // absent, both collections stay empty.
                    if (pendingSharedElementMap) {
                        pendingSharedElementMap = false
                        names?.clear()
                        sharedElements?.clear()
                        gridContainer?.let { gridContainer ->
                            gridContainer.getChildAt(imageIndex)?.run {
                                this.findViewById<RoundImageView>(R.id.gridImageView)?.let {
                                    val key =
                                        postAdapter.getPost(currentPostPosition)?.images?.getOrNull(
                                            imageIndex
                                        )?.url ?: ""
                                    names?.add(key)
                                    sharedElements?.put(key, it)
                                }
                            }
                        }
                    }
                    super.onMapSharedElements(names, sharedElements)
                }
            }
        }
        // No callback is registered while the fragment is detached from its activity.
        activity?.setExitSharedElementCallback(sharedElementCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topic_detail_post, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the Listing makes the next onActivityCreated take the build branch, so a
        // recreated view gets a fresh adapter and observers bound to its new viewLifecycleOwner.
        postsResource = null
    }

    var unusedFlag = false

    // These fields live in the companion object, so all TopicPostFragment instances share them.
    // @JvmField exposes them to Java as plain static fields.
    companion object {
        // 下次映射共享元素时改用九宫格中的图片
        @JvmField
        var pendingSharedElementMap = false

        // 九宫格中对应图片的位置
        @JvmField
        var imageIndex = 0
    }
}
