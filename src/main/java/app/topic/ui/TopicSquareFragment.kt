/*
 * Runs the topic square screen: a banner of action topics, up to five recommended topic tags, a
 * paged post list that can hold a random-topic card, the convention dialog and a floating issue
 * button. onActivityCreated wires the adapters and many small listener objects that call back into
 * this fragment's public fields and methods. It also observes TopicViewModel LiveData, which
 * drives those views. Visible post rows feed exposure analytics through reportExposedPosts, which
 * records each post id once. Shared-element return animations depend on the companion flags, which
 * an event-bus message sets and onMapSharedElements consumes once.
 */
package app.topic.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.SharedElementCallback
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.transition.ChangeImageTransform
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseFragment
import app.database.model.LoadState
import app.database.model.ResourceStatus
import app.util.common.setPressAlpha as applyPressAlpha
import app.util.common.setClickListener as onSingleClick
import app.util.common.toJson
import app.log.CommonEvent
import app.log.Logger
import app.log.NotificationGuide
import app.log.getPreference
import app.log.putPreference
import app.net.Session
import app.repository.Listing
import app.home.feed.post.PostAdapter
import app.home.feed.post.TopicBannerAdapter
import app.post.detail.PostViewModel
import app.util.DensityUtils
import app.util.StatusBarUtils
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.login.LoginActivity
import com.netease.meowcam.ui.topic.NineGridView
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.netease.meowcam.widget.RoundImageView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_topic.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.IssuePostTranslator
import unnamed.RandomTopicExposure
import unnamed.TopicRecommendClickHandler

/**
 * Holds the topic square feed and banner. Most setup runs once per view, guarded by
 * pagedResult in onActivityCreated. Event bus registration spans onCreate to onDestroy, not the
 * view's lifetime.
 */
class TopicSquareFragment : BaseFragment() {

    // SharedElement回调，用于回传共享元素所有View用于动画，否则将找不到View
    var sharedElementCallback: SharedElementCallback? = null
    /**
     * Created on first access and needs an attached fragment, since activity!! throws when the
     * fragment has no activity.
     */
    val activityHelper: NotificationGuide by lazy { NotificationGuide(activity!!) }
    lateinit var recPostAdapter: PostAdapter
    /**
     * LoadingObserver refreshes the post listing through this field. Between onDestroyView and the
     * next setup it is null, so those refresh calls are skipped.
     */
    var pagedResult: Listing<Post>? = null
    /**
     * The set belongs to the fragment instance and is never cleared here, so a post is reported as
     * viewed at most once per instance, even when the view is recreated.
     */
    val viewedPostIds = HashSet<String>()
    lateinit var postViewModel: PostViewModel
    lateinit var topicViewModel: TopicViewModel
    /**
     * Set to 0 only by the floating issue button. It chooses which path label openIssuePage and
     * onActivityResult pass to PostIssueActivity; -1 selects the other label.
     */
    var sourceType = -1
    lateinit var bannerAdapter: TopicBannerAdapter
    /**
     * issueHidden and issueShown each guard one direction of animateIssueButton. Each is set after
     * its animation starts, and while it is true, calls for that direction return at once. This
     * class never clears either flag.
     */
    var issueHidden = false
    var issueShown = false
    /**
     * LoadingObserver reads this flag to choose loadFirst over loadNext, then clears it.
     */
    var firstLoad = true
    /**
     * LoadingObserver sets this before a refresh. The next pagedList delivery removes item
     * decorations before it submits the list, launches refreshPosts after it, and resets the flag.
     */
    var refreshPending = false
    /**
     * True only while the latest load state is NO_MORE; every other state sets it back to false.
     */
    var noMoreData = false
    /**
     * Limits onResume's analytics to the first resume of this fragment instance.
     */
    var firstResume = true
    /**
     * This class never assigns it. While it is null, onMapSharedElements maps no view and leaves
     * both collections empty.
     */
    var nineGridView: NineGridView? = null

    /**
     * Adapter position of the post whose image grid supplies the shared element;
     * onMapSharedElements reads it through getPostAt.
     */
    var currentPostPosition: Int = 0

    /**
     * Builds the callback once and reuses it, but hands it to the current activity on every call.
     * When the fragment is detached, activity is null and nothing is registered.
     */
    fun setupSharedElementCallback() {
        if (sharedElementCallback == null) {
            /**
             * 通过`setExitSharedElementCallback()`方法获取并设置回调的`SharedElementCallback`变量，
             * 此回调用于存放共享元素在当前Activity中视图的回调。可以重写`onMapSharedElements()`方法实现对共享元素的自定义映射关系，
             * 其中`sharedElements`参数存放的就是在当前Activity中的views，同时该方法的回调时机位于共享元素进入/退出动画执行之前，
             * 因此可以在该回调中实现共享元素的跳转。
             */
            sharedElementCallback = object : SharedElementCallback(){
                override fun onMapSharedElements(
                    names: MutableList<String>?,
                    sharedElements: MutableMap<String, View>?
                ) {
                    // Only the first mapping after the flag is armed is customised. The flag is
                    // cleared at once, so later transitions go straight to the default mapping
                    // with the lists untouched.
                    if (sharedElementPending) {
                        sharedElementPending = false
                        names?.clear()
                        sharedElements?.clear()
                        // 切换Fragment的时候删除已存在的共享元素view
                        nineGridView?.let {
                            // Both the grid child at the pending index and its RoundImageView with
                            // id gridImageView must exist. If either is missing, both collections
                            // stay empty and no shared element is mapped.
                            val item = it.getChildAt(sharedElementPosition)
                            if (item != null) {
                                val imageView = item.findViewById<RoundImageView?>(R.id.gridImageView)
                                if (imageView != null) {
                                    val postAdapter = recPostAdapter
                                    val post = postAdapter.getPostAt(currentPostPosition)
                                    val images = post?.images
                                    val image = images?.getOrNull(sharedElementPosition)
                                    // The image URL serves as the transition name. A post or image
                                    // that cannot be found still maps the view, under the fallback
                                    // name.
                                    val imageUrl = image?.url ?: ""
                                    names?.add(imageUrl)
                                    sharedElements?.put(imageUrl, imageView)
                                }
                            }
                        }
                    }
                    // Runs after the custom mapping, so the base class receives the rewritten
                    // lists.
                    super.onMapSharedElements(names, sharedElements)
                }
            }
        }
        activity?.setExitSharedElementCallback(sharedElementCallback)
    }

    /**
     * These values are shared by every instance of the fragment. Event type 28 sets both, and
     * onMapSharedElements clears the pending flag after one use.
     */
    companion object {
        @JvmStatic
        var sharedElementPending: Boolean = false

        @JvmStatic
        var sharedElementPosition: Int = 0
    }

    /**
     * With no login, this opens login with request code 2004, and onActivityResult then opens the
     * issue page after a successful return. With a login, it opens PostIssueActivity directly.
     */
    fun openIssuePage() {
        val loginInfo = Session.loginInfo
        if (loginInfo == null) {
            LoginActivity.startFromFragment(
                this, activity!!,
                2004,
                "首页",
                "from_topic",
                "发布动态"
            )
        } else {
            PostIssueActivity.start(
                this,
                true,
                path = if (sourceType == 0) "话题广场右上角" else "话题广场"
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set on the window so that, on re-entering this activity, the shared image animates its
        // bounds and image matrix.
        activity?.window?.apply {
            sharedElementReenterTransition = ChangeImageTransform()
        }
        // 注册共享元素回调，退出动画用到
        setupSharedElementCallback()
        // pagedResult is assigned below and cleared in onDestroyView, so this block runs only on the
        // first onActivityCreated of each view. Later calls only reset refreshEvent and re-attach observers.
        if (pagedResult == null) {
            // Both view models come from a provider scoped to this fragment, so a recreated view
            // receives the same instances and their existing data.
            topicViewModel = ViewModelProvider(this, viewModelFactory).get(TopicViewModel::class.java)
            postViewModel = ViewModelProvider(this, viewModelFactory).get(PostViewModel::class.java)
            // 适配刘海屏、异形屏
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity!!)
            toolbar.setPadding(0, statusBarHeight, 0, 0)
            toolbar.onSingleClick { }
            val imageLoader = imageLoader
            bannerAdapter = TopicBannerAdapter(imageLoader, BannerClickAction(this))
            banner.pageMargin = DensityUtils.dp2px(requireContext(), 4)
            banner.adapter = bannerAdapter
            val imageLoader2 = imageLoader
            // Each interaction gets its own listener object that holds this fragment.
            // RandomTopicExposure is passed twice, with flags 2 and 0.
            recPostAdapter = PostAdapter(
                imageLoader2,
                PhotoPreviewCallback(this),
                PostMenuAction(this),
                PostClickAction(this),
                PostStateHandler(this),
                PostChatOpener(this),
                RandomTopicExposure(2, this),
                RandomTopicCardListener(this),
                RandomTopicExposure(0, this),
                PostClickHandler(this)
            )
            recPosts.adapter = recPostAdapter
            recPosts.layoutManager = LinearLayoutManager(recPosts.context)
            // The cast throws if the RecyclerView's animator is not a SimpleItemAnimator; the
            // default animator is one. All durations are set to zero, so submitList and notify
            // calls update rows without animation.
            val recAnimator = recPosts.itemAnimator as SimpleItemAnimator
            recAnimator.let {
                it.supportsChangeAnimations = true
                it.addDuration = 0L
                it.removeDuration = 0L
                it.changeDuration = 0L
                it.moveDuration = 0L
            }
            recPosts.addOnScrollListener(PostListScrollListener(this))
            // Follows the same steps as initPostList: existing decorations are removed, then one
            // PostItemDecoration is added.
            removeItemDecorations()
            recPosts.addItemDecoration(PostItemDecoration(this))
            // The start offset is 0 dp, so the end offset equals the 60-dp value alone, and the
            // spinner stops that far below the top.
            val recRefreshLayoutStartOffset = DensityUtils.dp2px(activity!!, 0)
            val recRefreshLayoutEndOffset =
                DensityUtils.dp2px(activity!!, 60) + recRefreshLayoutStartOffset
            refreshLayout.apply {
                setColorSchemeColors(
                    Color.parseColor("#FD9238"),
                    Color.parseColor("#FD9238")
                )
                setProgressViewOffset(
                    false,
                    recRefreshLayoutStartOffset,
                    recRefreshLayoutEndOffset
                )
                setOnRefreshListener(TopicRefreshListener(this@TopicSquareFragment))
            }
            moreTopic.applyPressAlpha()
            moreTopic.onSingleClick(action = TopicRecommendClickHandler(0, this))
            emptyView.setBtnClickListener(RandomTopicExposure(1, this))
            appBar.addOnOffsetChangedListener(TopicAppBarRefreshListener(this))
            banner.apply {
                setEnableSwipe(true)
                setHorizontalBoundaryScrollListener(SwipeEnableCallback(this@TopicSquareFragment))
            }
            banner.addOnPageChangeListener(BannerPageListener(this))
            // sourceType 0 marks the floating button as the entry point, which selects the first
            // path label in openIssuePage and onActivityResult.
            issuePost.onSingleClick {
                sourceType = 0
                openIssuePage()
            }
            topicViewModel.let {
                // The observers are bound to viewLifecycleOwner, so they stop at onDestroyView and
                // are added again on the next setup. Type 0 fills the banner and type 1 fills the
                // tag row.
                it.actionTopics.observe(viewLifecycleOwner, TopicSquareObserver(0, this))
                it.recTopics.observe(viewLifecycleOwner, TopicSquareObserver(1, this))
                // LoadingObserver with flag 0 only reports the load event and never triggers
                // loading.
                it.squareLoaded.observe(viewLifecycleOwner, LoadingObserver(0, this))
            }
            // One listing is created per view. Its pagedList and loadState are observed below, and
            // LoadingObserver reaches it through pagedResult.
            val listing = topicViewModel.postListing()
            pagedResult = listing
            // When a refresh is pending, decorations are removed before the new list is submitted,
            // and refreshPosts is launched on the fragment's scope only after the submit.
            listing.pagedList.observe(viewLifecycleOwner, Observer { pagedList ->
                if (refreshPending) {
                    removeItemDecorations()
                }
                recPostAdapter.submitList(pagedList)
                if (refreshPending) {
                    refreshPending = false
                    scope.launch { refreshPosts(this@TopicSquareFragment) }
                }
                // 动态数达到6条后才加载推荐话题
                if (recPostAdapter.randomTopic == null && (pagedList?.size ?: 0) >= 6) {
                    loadRecommendedTopics()
                }
                // LiveData observers run on the main thread, where runOnUiThread runs its block at
                // once. Exposure is therefore computed right after this submit.
                activity?.runOnUiThread { reportExposedPosts() }
            })
            listing.loadState.observe(viewLifecycleOwner, Observer { state ->
                val failed = LoadState.FAILED
                Logger.logInfo("my debug: state---" + state.state)
                // The empty view replaces the content only when the load failed, the adapter holds
                // a single row, and both topic lists are null or empty. The spinner is stopped in
                // that case too.
                if (state.state == failed && recPostAdapter.itemCount == 1) {
                    if (topicViewModel.actionTopics.value.isNullOrEmpty()) {
                        if (topicViewModel.recTopics.value.isNullOrEmpty()) {
                            toggleEmptyView(true)
                            refreshLayout.isRefreshing = false
                        }
                    }
                }
                if (state.state == failed) {
                    state.message?.let { showToast(it) }
                }
                // If a pull refresh is running when NO_MORE arrives, the adapter is fully redrawn
                // before the spinner is stopped below.
                if (state.state == LoadState.NO_MORE) {
                    noMoreData = true
                    if (refreshLayout.isRefreshing) {
                        activity?.runOnUiThread { recPostAdapter.notifyDataSetChanged() }
                    }
                } else {
                    noMoreData = false
                }
                // Every state except LOADING stops the spinner, including FAILED and NO_MORE.
                if (state.state != LoadState.LOADING) {
                    refreshLayout.isRefreshing = false
                }
                // The adapter receives every state, after noMoreData has been updated.
                recPostAdapter.setLoadState(state)
            })
            // setValue(null) raises the LiveData version, so LoadingObserver with flag 1, attached
            // just below, receives this null once the view is started. It ignores the value and
            // loads, which is what starts the first page on every view.
            topicViewModel.refreshEvent.value = null
        } else {
            // Same reset on later view setups, so the re-attached refresh observer also fires once
            // and reloads.
            topicViewModel.refreshEvent.value = null
        }
        topicViewModel.let {
            // Attached on every call, outside the one-time block. Its owner is viewLifecycleOwner,
            // so earlier observers end with their view.
            it.refreshEvent.observe(viewLifecycleOwner, LoadingObserver(1, this))
            it.randomRecTopic.observe(
                viewLifecycleOwner,
                Observer { resource ->
                    if (resource.status == ResourceStatus.SUCCESS) {
                        val recPostAdapter = recPostAdapter
                        resource.data?.let {
                            recPostAdapter.run {
                                randomTopic = it
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            )
        }
        // Both convention targets share ConventionClickHandler: flag 0 for the ok button and 1 for
        // a tap on the dialog itself. They are re-bound on every view setup.
        ok.applyPressAlpha()
        ok.onSingleClick(action = ConventionClickHandler(0, this))
        conventionDialog.onSingleClick(action = ConventionClickHandler(1, this))
    }

    /** The view with this id in the fragment's layout (Java helpers such as IssuePostTranslator). */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy. EventBus requires the @Subscribe method below for
        // this register call to succeed.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topic, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pagedResult = null
    }

    /**
     * Delivered on the main thread. Types 8 and 9 observe fresh LiveData with the fragment as
     * owner, so each event adds an observer that lives until onDestroy. Types 25 and 26 need a
     * non-empty String payload; any other payload type or an empty string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedEvent(event: CommonEvent){
        when (event.type) {
            8 -> {
                topicViewModel.refreshPostsState().observe(this, TopicStateObserver(this))
            }
            9 -> {
                topicViewModel.refreshTopicsState().observe(this, TopicStatusObserver<Nothing>(this))
            }
            25 -> {
                (event.data as? String)?.let {
                    if (it.isNotEmpty()) {
                        // 25 passes true and 26 passes false as isFollowed; otherwise both load
                        // the same publisher's posts.
                        loadUserPosts(it, true)
                    }
                }
            }
            26 -> {
                (event.data as? String)?.let {
                    if (it.isNotEmpty()) {
                        loadUserPosts(it, false)
                    }
                }
            }
            28 -> {
                (event.data as? Int)?.let {
                    // Arms a one-shot mapping of the grid child at this index.
                    // setupSharedElementCallback then registers the callback on the current
                    // activity again.
                    sharedElementPending = true
                    sharedElementPosition = it
                    setupSharedElementCallback()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only on the first resume. The banner-view event with order 1 is sent only once the
        // convention preference has been saved, while exposure of the visible posts is always
        // reported here.
        if (firstResume) {
            if (getPreference(activity!!, "shown_topic_convention", false)) {
                val context = activity!!
                val params = mapOf("order" to 1)
                Logger.logInfo("[report event] eventId topic_banner_view params $params")
                MobclickAgent.onEventObject(context, "topic_banner_view", params)
            }
            reportExposedPosts()
            firstResume = false
        }
    }

    /**
     * Sends a post_view analytics event for each visible post whose id is not yet in
     * viewedPostIds, after first telling topicViewModel that the post is visible.
     */
    fun reportExposedPosts() {
        val lm = recPosts.layoutManager as LinearLayoutManager
        val firstVisibleItem = lm.findFirstVisibleItemPosition()
        var lastVisibleItem = lm.findLastVisibleItemPosition()
        // -1 means no rows are laid out, so nothing is reported. A missing last position falls
        // back to the first, which gives a one-row range.
        if (firstVisibleItem == -1) return
        if (lastVisibleItem == -1) lastVisibleItem = firstVisibleItem
        // Row 0 is the header, and row 6 is the random topic card when the adapter shows one.
        // Other rows map to posts the way PostAdapter binds them: rows 1..5 to posts 0..4, rows
        // from 7 on to post row - 2 with the card and row - 1 without it.
        for (idx in firstVisibleItem..lastVisibleItem) {
            val postAdapter = recPostAdapter
            val hasCard = postAdapter.randomTopic != null
            // 第0项和第6项不是动态
            val post: Post? = when {
                idx == 0 -> null
                idx == 6 && hasCard -> null
                hasCard && idx > 6 -> postAdapter.getPostAt(idx - 2)
                else -> postAdapter.getPostAt(idx - 1)
            }
            post?.let {
                // The id is recorded right after onNewPostVisible, so the view model call and the
                // event each happen once per id for this fragment instance.
                if (!viewedPostIds.contains(it.id)) {
                    topicViewModel.onNewPostVisible(it.id)
                    viewedPostIds.add(it.id) // 此ID只表示是否上报埋点
                    // The first comment decides: isHot equal to 0 selects the ordinary label and
                    // any other value the hot label. A post with no comments also gets the
                    // ordinary label.
                    val sortName = when {
                        it.comments.isNullOrEmpty() -> "普通评论"
                        it.comments?.get(0)?.isHot == 0 -> "普通评论"
                        else -> "最热评论"
                    }
                    // The cases are checked in order, so text with images beats text with video
                    // when a post has both. Empty text with both a video and images gives the
                    // video-only label.
                    val styleName = when {
                        it.content.isNotEmpty()
                                && !it.images.isNullOrEmpty() -> "文字+图片"
                        it.content.isNotEmpty()
                                && it.video != null -> "文字+视频"
                        it.video != null -> "视频"
                        !it.images.isNullOrEmpty() -> "图片"
                        else -> "文字"
                    }
                    val context = activity!!
                    // follow takes the first label only when user.isFollowed is exactly 1.
                    val track = if (it.user.isFollowed == 1) "有" else "无"
                    val params = mapOf(
                        "topic_id" to (it.topicId).toString(),
                        "sort" to sortName,
                        "style" to styleName,
                        "path" to "话题广场",
                        "follow" to track
                    )
                    Logger.logInfo("[report event] eventId post_view params $params")
                    MobclickAgent.onEventObject(context, "post_view", params)
                }
            }
        }
    }

    /**
     * Called before PostItemDecoration is added, both in setup and in initPostList, and on a
     * pending refresh before submitList.
     */
    fun removeItemDecorations() {
        val count = recPosts.itemDecorationCount
        for (i in 0 until count) {
            recPosts.removeItemDecorationAt(i)
        }
    }

    /**
     * The top margin is recomputed on every call, so it follows the current status bar height.
     * Only hiding writes shown_topic_convention, which onResume checks before reporting the banner
     * view.
     */
    fun showConventionDialog(isShown: Boolean) {
        (conventionDialog.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // 状态栏高度+toolbar高度
            this.topMargin =
                StatusBarUtils.getStatusBarHeight(activity!!) + DensityUtils.dp2px(activity!!, 48)
        }
        if (isShown) conventionDialog.visibility = View.VISIBLE else {
            conventionDialog.visibility = View.GONE
            putPreference(activity!!, "shown_topic_convention", true)
        }
    }

    /**
     * The list is redrawn only when the status has ordinal 0, meaning the first constant of its
     * enum. Each call adds an observer owned by the fragment that lives until onDestroy.
     */
    fun loadUserPosts(publisherId: String, isFollowed: Boolean) {
        topicViewModel.loadPublisherPostsState(publisherId, isFollowed).observe(
            this, Observer {
                if (it.status.ordinal == 0) {
                    recPostAdapter.notifyDataSetChanged()
                }
            }
        )
    }

    fun initPostList() {
        removeItemDecorations()
        recPosts.addItemDecoration(PostItemDecoration(this))
    }

    /**
     * When randomTopic has topics, their JSON is sent, and if toJson returns null no request is
     * made. When randomTopic or its topics are null, the request is sent with an empty string.
     * From the pagedList observer, randomTopic is always null, so that path always takes the
     * second branch.
     */
    fun loadRecommendedTopics() {
        val topics = recPostAdapter.randomTopic?.topics
        if (topics != null) {
            topics.toJson()?.let {
                topicViewModel.getRandomRecTopic(it)
            }
            return
        }
        topicViewModel.getRandomRecTopic("")
    }

    /**
     * Clears the icon, the text and the click action, so a tag that is not bound again in this
     * update stays blank and does nothing on click.
     */
    fun resetTopicTag(topicTag: TextView) {
        topicTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        topicTag.text = ""
        topicTag.onSingleClick { }
    }

    /**
     * Exactly one of emptyView and mainView is visible after each call.
     */
    fun toggleEmptyView(isShown: Boolean) {
        if (isShown) {
            emptyView.visibility = View.VISIBLE
            mainView.visibility = View.GONE
        } else {
            emptyView.visibility = View.GONE
            mainView.visibility = View.VISIBLE
        }
    }

    /**
     * Each direction fades alpha over 150 ms and runs only while its guard flag is false. Showing
     * makes the button visible before the fade-in starts. Every frame is passed to
     * IssuePostTranslator with flag 0 for showing and 1 for hiding.
     */
    fun animateIssueButton(isBtnAtBottom: Boolean) {
        if (isBtnAtBottom) {
            if (issueShown) return
            issuePost.visibility = View.VISIBLE
            ObjectAnimator.ofFloat(issuePost, "alpha", 0.0f, 1f)
                .apply {
                    addUpdateListener(IssuePostTranslator(0, this@TopicSquareFragment))
                    addListener(TitleIssuedAnimListener(this@TopicSquareFragment))
                }.apply {
                    duration = 150L
                    start()
                }
            issueShown = true
        } else {
            if (issueHidden) return
            ObjectAnimator.ofFloat(issuePost, "alpha", 1f, 0.0f)
                .apply {
                    addUpdateListener(IssuePostTranslator(1, this@TopicSquareFragment))
                    addListener(HideIssuePostAnimListener(this@TopicSquareFragment))
                }.apply {
                    duration = 150L
                    start()
                }
            issueHidden = true
        }
    }

    /**
     * Chooses the icon by priority among tagStyles: 2 beats every other value, 3 replaces only a
     * 1, and any other value keeps the current choice. Examples: [1,3] ends at 3 and gets
     * ic_comm_tagnew; [3,2] ends at 2 and gets ic_comm_taghot; [4] stays 4, which has no case and
     * keeps the default icon; [1] also keeps the default icon.
     */
    fun bindRecTopic(topicTag: TextView, topic: Topic, position: Int) {
        val labels = topic.tagStyles
        var iconId = R.drawable.ic_comm_icontagtit3
        if (!labels.isNullOrEmpty()) {
            var maxLabel = labels[0]
            labels.forEach { label ->
                if (label == 2 || (label == 3 && maxLabel == 1)) maxLabel = label
            }
            val needIcon = maxLabel > 1
            iconId = when {
                !needIcon -> iconId
                maxLabel == 2 -> R.drawable.ic_comm_taghot
                maxLabel == 3 -> R.drawable.ic_comm_tagnew
                else -> iconId
            }
        }
        topicTag.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
        topicTag.text = topic.title
        topicTag.applyPressAlpha()
        topicTag.onSingleClick(action = TopicRecommendClickListener(this, topic, position))
    }

    /**
     * With no login, only the login screen opens, with request code 2003, which onActivityResult
     * does not handle. No event or request is sent in that case. The action label reflects isLike
     * before the change: 0 reports the like label and any other value the unlike label.
     */
    fun onLikeClicked(position: Int, post: Post) {
        Session.loginInfo ?: run {
            LoginActivity.start(
                activity!!,
                2003,
                "话题广场",
                "点赞",
                "from_topic"
            )
            return
        }
        val context = activity!!
        val params = mapOf(
            "topic_id" to (post.topicId).toString(),
            "path" to "话题广场",
            "element" to "动态下点赞按钮",
            "action" to if (post.isLike == 0) "点赞" else "取消点赞"
        )
        Logger.logInfo("[report event] eventId post_like params $params")
        MobclickAgent.onEventObject(context, "post_like", params)
        // The result goes to PostStateUpdateAction with the row position and post, observed with
        // the fragment as owner.
        postViewModel.loadPostState(post)
            .observe(
                this,
                PostStateUpdateAction(this, position, post)
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the login that openIssuePage started, with code 2004,
        // moves on to the issue page. sourceType still selects the path label.
        if (resultCode == Activity.RESULT_OK && requestCode == 2004) {
            PostIssueActivity.start(
                this,
                false,
                path = if (sourceType == 0) "话题广场右上角" else "话题广场"
            )
        }
    }
}
