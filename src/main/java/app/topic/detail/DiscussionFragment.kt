/*
 * Shows a paged list of discussion topics with pull-to-refresh, a fading toolbar title, and a way
 * to start a post or sign in first. onActivityCreated wires the views on every call, but the first
 * call alone creates the listing and its observers; later calls resubmit the cached list. The post
 * view model reports upload results through the UploadListener callbacks, which act only on
 * HOME_DISCUSSION uploads and refresh the listing after a successful publish. View lookups go
 * through a cache that is cleared when the view is destroyed.
 */
package app.topic.detail

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.util.QMUIDisplayHelper as DisplayHelper
import app.util.StatusBarUtils as StatusBarHelper
import app.util.common.setClickListenerWithDefaults
import app.init.ViewIds
import app.net.Session
import app.base.BaseFragment
import app.di.AppHolder
import app.database.model.LoadState
import app.repository.Listing
import app.repository.UploadPostRepository
import app.topic.detail.adapter.TopicAdapter
import app.topic.ui.TopicViewModel
import app.post.detail.PostViewModel
import app.log.logInfo
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.AddPostResp
import com.netease.meowcam.model.Topic
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.login.LoginActivity
import com.netease.meowcam.ui.topic.post.FixedLinearLayoutManager
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import com.netease.meowcam.widget.McSwipeRefreshLayout
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import unnamed.TitleDiscussAnimListener
import java.util.HashMap

class DiscussionFragment : BaseFragment(), UploadPostRepository.UploadListener {

    lateinit var mTopicViewModel: TopicViewModel
    lateinit var mPostViewModel: PostViewModel

    lateinit var mDiscussionAdapter: TopicAdapter

    /**
     * Each flag is true while its fade is running and is cleared by TitleShowListener or
     * TitleHideListener when the fade ends. The two flags are independent, so a show can start
     * while a hide is still running.
     */
    var titleShowing = false
    var titleHiding = false

    /**
     * Set to 23 dp converted to pixels in onActivityCreated.
     */
    var topMargin = 0

    /**
     * Null until the first onActivityCreated. Once set, it marks that the view models and
     * observers exist and holds the list to resubmit.
     */
    var topicResource: Listing<Topic>? = null

    /**
     * Created lazily by getCachedView. It is cleared in onDestroyView and onReleaseResources so
     * that views from an old layout are not returned.
     */
    var viewCache: HashMap<Int, View?>? = null

    var fromSource = ""

    /**
     * Returns null while the fragment has no view. A lookup that finds nothing stores null, and
     * because null counts as a miss, the next call searches the view tree again.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    // Opens the post editor when a user is signed in, otherwise asks for login first
    internal fun launchPostOrLogin() {
        // Request code 1002 opens the editor and 1001 opens login. onActivityResult opens the
        // editor after a login that returns RESULT_OK.
        if (Session.loginInfo != null) {
            PostIssueActivity.start(this,
                    true,
                    1002,
                    fromSource,
                    "from_home_discussion")
        } else {
            LoginActivity.startFromFragment(this, activity!!, 1001, "首页", "from_topic", "发布动态")
        }
    }

    /**
     * The load event is reported on every call, and the view is wired on every call. The view models,
     * observers and upload listener are set up only while topicResource is still null, which keeps
     * them from being registered twice.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val currentActivity = activity!!
        logInfo("[report event] eventId discuss_load params null")
        MobclickAgent.onEvent(currentActivity, "discuss_load")
        if (topicResource == null) {
            mTopicViewModel = ViewModelProvider(this, viewModelFactory).get(TopicViewModel::class.java)
            mPostViewModel = ViewModelProvider(this, viewModelFactory).get(PostViewModel::class.java)
            mPostViewModel.addListener(this)
        }
        (getCachedView(ViewIds.toolbar) as FrameLayout).setPadding(0, StatusBarHelper.getStatusBarHeight(activity!!),
                0, 0)
        topMargin = DisplayHelper.dp2px(activity!!, 23)
        val recyclerView = getCachedView(ViewIds.discussionList) as RecyclerView
        mDiscussionAdapter = TopicAdapter(imageLoader,
                ResetTitleLambda(this),
                TopicOpener(this))
        recyclerView.adapter = mDiscussionAdapter

        recyclerView.layoutManager = FixedLinearLayoutManager(activity!!)
        recyclerView.addOnScrollListener(ScrollToggleListener(this))
        recyclerView.addItemDecoration(DividerDecoration(this))
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            supportsChangeAnimations = false
            changeDuration = 0L
            addDuration = 0L
            moveDuration = 0L
            removeDuration = 0L
        }
        // The refresh spinner travels from 0 dp to 60 dp below the top.
        var distance = DisplayHelper.dp2px(activity!!, 0)
        val doubleDistance = distance + DisplayHelper.dp2px(activity!!, 60)
        (getCachedView(ViewIds.refreshLayout) as McSwipeRefreshLayout).apply {
            setColorSchemeColors(
                    Color.parseColor("#FD9238"),
                    Color.parseColor("#FD9238"))
            setProgressViewOffset(false, distance, doubleDistance)

            setOnRefreshListener(RefreshListener(this@DiscussionFragment))
        }
        (getCachedView(ViewIds.titleDiscuss) as ImageView).setClickListenerWithDefaults(action = ToolbarClickHandler(this))
        // On later calls the existing listing is reused. The return skips registering the
        // observers and loading a second time.
        topicResource?.let {
            mDiscussionAdapter.submitList(it.pagedList.value)
            return
        }
        val listing = mTopicViewModel.getTopicList(1)
        topicResource = listing
        listing.apply {
            // Every new paged list stops the refresh spinner.
            pagedList.observe(this@DiscussionFragment, Observer {
                (getCachedView(ViewIds.refreshLayout) as McSwipeRefreshLayout).isRefreshing = false
                mDiscussionAdapter.submitList(it)
            })
            loadState.observe(this@DiscussionFragment, Observer {
                // The spinner is also stopped on any state other than LOADED.
                if (it.state != LoadState.LOADED) {
                    (getCachedView(ViewIds.refreshLayout) as McSwipeRefreshLayout).isRefreshing = false
                }
            })
            // Starts the first load, whose results arrive through the pagedList observer.
            refresh()
        }
    }

    override fun onProgress(progress: Double, uploaded: Int, total: Int, notifyFlag: Boolean, pageType: UploadPostRepository.PageType?) {
    }

    override fun onUploadFailed(pageType: UploadPostRepository.PageType?) {
        // Uploads from other pages are ignored. The toast is shown only while HomeActivity is the
        // top activity.
        if (pageType != UploadPostRepository.PageType.HOME_DISCUSSION) {
            return
        }
        scope.launch {
            if (pageType == UploadPostRepository.PageType.HOME_DISCUSSION &&
                    AppHolder.topActivity is HomeActivity) {
                showToast("当前网络不佳，请稍后重试")
            }
        }
    }

    override fun onPostPublished(data: AddPostResp?, pageType: UploadPostRepository.PageType?) {
        if (pageType != UploadPostRepository.PageType.HOME_DISCUSSION) {
            return
        }
        // The page type is checked again inside the coroutine, although the early return has
        // already filtered it.
        scope.launch {
            if (pageType == UploadPostRepository.PageType.HOME_DISCUSSION) {
                if (AppHolder.topActivity is HomeActivity) {
                    showToast("发布成功")
                }
                val currentActivity = activity!!
                val params = mapOf("status" to "成功")
                logInfo("[report event] eventId " + "discuss_publish_status" + " params " + params)
                MobclickAgent.onEventObject(currentActivity, "discuss_publish_status", params)
                // Reloads the listing so that the published post appears.
                topicResource?.refresh?.invoke()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login, request code 1001, goes on to the editor, with the same
        // arguments used by launchPostOrLogin.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            PostIssueActivity.start(this,
                    true,
                    1002,
                    fromSource,
                    "from_home_discussion")
        }
    }

    /**
     * Shows or hides the title with a 150 ms alpha fade. A call for a direction that is already
     * running is ignored. The view is made visible before fading in, and TitleHideListener sets it
     * to gone after fading out.
     */
    fun animateTitle(visible: Boolean) {
        if (visible) {
            if (!titleShowing) {
                (getCachedView(ViewIds.titleDiscuss) as ImageView).visible()
                var discussTitleAnim = ObjectAnimator.ofFloat(getCachedView(ViewIds.titleDiscuss) as ImageView, "alpha", 0f, 1f)
                discussTitleAnim.addUpdateListener(TitleDiscussAnimListener(0, this))
                discussTitleAnim.addListener(TitleShowListener(this))
                discussTitleAnim.duration = 150
                discussTitleAnim.start()
                titleShowing = true
            }
        } else {
            if (!titleHiding) {
                var discussTitleAnim = ObjectAnimator.ofFloat(getCachedView(ViewIds.titleDiscuss) as ImageView, "alpha", 1f, 0f)
                discussTitleAnim.addUpdateListener(TitleDiscussAnimListener(1, this))
                discussTitleAnim.addListener(TitleHideListener(this))
                discussTitleAnim.duration = 150
                discussTitleAnim.start()
                titleHiding = true
            }
        }
    }

    override fun onReleaseResources() {
        viewCache?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addListener call in the first onActivityCreated, so the upload callbacks
        // stop once the fragment is destroyed.
        mPostViewModel.removeListener(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discussion, container, false)
    }
}
