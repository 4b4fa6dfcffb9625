/*
 * The screen of one discussion thread. The header shows the loaded topic, a TopicDetailFragment
 * lists the follow-up posts, and the upload of a follow-up post shows its progress in a status
 * view. Loading goes through TopicViewModel: getTopicDetail() at start, then a network reload
 * whenever isLoadingMore is set to null. Upload events come from postViewModel's listener list.
 * They are ignored unless their page type is DISCUSSION_DETAIL, and are moved onto the main thread
 * through mainScope. In onDestroy the listener is removed and mainScope is cancelled, so no late
 * event touches the finished activity.
 */
package com.netease.meowcam.ui.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.database.model.ResourceStatus
import app.dialog.BottomBtnDialog
import app.init.ViewIds
import app.log.Logger
import com.netease.meowcam.model.AddPostResp
import app.post.detail.PostViewModel
import app.repository.UploadPostRepository
import app.topic.detail.AppBarOffsetListener
import app.topic.detail.HeaderRefreshListener
import app.topic.detail.ReloadTopicAction
import app.topic.detail.ShareClickHandler
import app.topic.detail.TopicDetailFragment
import app.topic.detail.TopicDetailRefreshLambda
import app.topic.detail.postDeleteCoroutine
import app.topic.ui.TopicViewModel
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.Topic
import com.netease.meowcam.model.TopicDetail
import com.netease.meowcam.ui.login.LoginActivity
import com.netease.meowcam.ui.topic.IssuePostStatueView
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import app.log.NotificationGuide
import com.netease.meowcam.widget.CustomPullRefreshLayout
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.DiscussionDetailClickHandler
import unnamed.DiscussionDetailUpdater

/**
 * One discussion thread (a topic of cate 1): a collapsing header with the thread's title,
 * description and counts, the follow-up posts below it ([TopicDetailFragment]), pull to refresh,
 * share, delete (author) or report (others) from the "more" button, and "跟贴" to write a
 * follow-up post whose upload progress shows in the status bar. Extras: "topic_id", "from".
 */
class DiscussionDetailActivity : BaseActivity(), UploadPostRepository.UploadListener {

    /**
     * Both view models are set in onCreate before anything can call back, so later uses of them
     * need no check.
     */
    lateinit var viewModel: TopicViewModel
    lateinit var postViewModel: PostViewModel

    /** The thread's topic id ("topic_id" extra). */
    var topicId: String? = null

    /** The thread once loaded. */
    @JvmField
    var topic: Topic? = null

    /** True from the first upload progress of a follow-up post until it is published or fails. */
    @JvmField
    var isPublishing = false

    /** Topic id of the follow-up post being published (its draft is deleted on dismiss). */
    var tempPostId: String? = null

    var toolbarTitleShown = false

    /**
     * MainScope runs on the main dispatcher, so upload callbacks can update views there; it is
     * cancelled in onDestroy.
     */
    val mainScope: CoroutineScope = MainScope()

    private var fragment: TopicDetailFragment? = null
    /**
     * Lazy, so it is created only on the first successful publish.
     */
    private val notificationCheckHelper by lazy { NotificationGuide(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discussion_detail)
        topicId = intent.getStringExtra("topic_id")
        viewModel = ViewModelProvider(this, viewModelFactory)[TopicViewModel::class.java]
        postViewModel = ViewModelProvider(this, viewModelFactory)[PostViewModel::class.java]
        // Paired with removeListener in onDestroy; without the removal the view model would keep
        // calling a destroyed activity.
        postViewModel.addListener(this)

        // Each button's action is an object given this activity; the DiscussionDetailClickHandler
        // ones differ only in their first argument.
        findViewById<ImageView>(ViewIds.actionBack).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = DiscussionDetailClickHandler(0, this@DiscussionDetailActivity))
        }
        findViewById<ImageView>(ViewIds.actionMore).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = DiscussionDetailClickHandler(1, this@DiscussionDetailActivity))
        }
        findViewById<ImageView>(ViewIds.actionShare).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = ShareClickHandler(this@DiscussionDetailActivity))
        }
        findViewById<View>(ViewIds.issuePost).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = DiscussionDetailClickHandler(2, this@DiscussionDetailActivity))
        }
        findViewById<AppBarLayout>(ViewIds.appBar).addOnOffsetChangedListener(AppBarOffsetListener(this))
        findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).setOnPullListener(HeaderRefreshListener(this))

        // Without a topic id, no fragment is added and nothing is loaded, so the header stays
        // empty.
        val id = topicId
        if (id != null) {
            // After recreation the fragment manager has restored the fragment already, so it is
            // reused rather than a second one added.
            val existing = supportFragmentManager.findFragmentById(ViewIds.container) as? TopicDetailFragment
            fragment = existing ?: TopicDetailFragment().also {
                it.arguments = Bundle().apply { putString("topic_id", id) }
                supportFragmentManager.beginTransaction().replace(ViewIds.container, it).commit()
            }
            viewModel.getTopicDetail(id, DiscussionDetailUpdater(0, this))
        }

        // A success with null data is ignored, and so is every status other than SUCCESS and
        // ERROR.
        viewModel.topicDetail.observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> it.data?.let { loaded -> bindTopic(loaded) }
                ResourceStatus.ERROR -> {
                    setRefreshing(false)
                    it.message?.let { message -> showToastDefault(message) }
                }
                else -> Unit
            }
        }
        // null asks for a reload of the thread (pull to refresh, after a publish)
        viewModel.isLoadingMore.observe(this) {
            val current = topicId
            if (it == null && current != null) {
                viewModel.getTopicDetailFromNetwork(current, DiscussionDetailUpdater(1, this))
            }
        }

        // A missing "from" extra is reported as an empty string.
        val params = mapOf("from" to intent.getStringExtra("from").orEmpty())
        Logger.logInfo("[report event] eventId discuss_detail_view params $params")
        MobclickAgent.onEventObject(this, "discuss_detail_view", params)
    }

    private fun bindTopic(topic: Topic) {
        this.topic = topic
        findViewById<TextView>(ViewIds.topicTitle).text = topic.title
        findViewById<TextView>(ViewIds.toolbarTitle).text = topic.title
        findViewById<TextView>(ViewIds.topicDescription).apply {
            text = topic.description
            // The description is hidden when it is null or empty.
            visibility = if (topic.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(ViewIds.updateTime).text = topic.updateTimeStr ?: ""
        // For example, a discussCount of 12 shows as "12条讨论".
        findViewById<TextView>(ViewIds.discussCount).text = "${topic.discussCount}条讨论"
        findViewById<TextView>(ViewIds.viewCount).text = "${topic.viewCount}次浏览"
    }

    /**
     * A thread detail fetched from the server: header, and the follow-up list reloads from it.
     */
    fun bindTopicDetail(detail: TopicDetail?) {
        // The refresh stops before the null check, so a failed reload does not leave the spinner
        // running.
        setRefreshing(false)
        detail ?: return
        bindTopic(detail.topic)
        // fragment is null only when there was no topic id.
        fragment?.let { TopicDetailRefreshLambda(it, detail).invoke() }
    }

    fun setRefreshing(refreshing: Boolean) {
        val refreshLayout = findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout)
        if (refreshing) {
            refreshLayout.setToRefreshDirectly(0L)
        } else {
            refreshLayout.finishRefresh()
        }
    }

    /**
     * The "more" menu of users who did not write the thread: report it.
     */
    fun showMoreMenu() {
        BottomBtnDialog.newInstance("举报", "取消", ReloadTopicAction(this), null)
            .show(supportFragmentManager, "more")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // signed in from "跟贴": go on to the editor
            1001 -> topicId?.let {
                PostIssueActivity.start(this, it, topic?.title ?: "", true, 1002,
                    "from_discussion_detail", "讨论详情页")
            }
            // the editor started the upload of a follow-up post
            1002 -> {
                val post = data?.getParcelableExtra<Post>("issue_post")
                // Falls back to the thread's own id when the result carries no post.
                tempPostId = post?.topicId ?: topicId
                val statusView = findViewById<IssuePostStatueView>(ViewIds.issueStatueView)
                statusView.updateStatus(0)
                // The status view starts from the progress the editor reported, or 0 when none
                // came.
                statusView.updateProgress(data?.getDoubleExtra("issue_progress", 0.0) ?: 0.0)
            }
        }
    }

    override fun onProgress(progress: Double, uploaded: Int, total: Int, notifyFlag: Boolean,
                            pageType: UploadPostRepository.PageType?) {
        // The repository also serves other pages, so only DISCUSSION_DETAIL events touch this
        // screen.
        if (pageType != UploadPostRepository.PageType.DISCUSSION_DETAIL) {
            return
        }
        mainScope.launch {
            // Set on every progress tick; onPostPublished and onUploadFailed set it back to false.
            isPublishing = true
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).apply {
                updateStatus(0)
                updateProgress(progress)
            }
        }
    }

    override fun onPostPublished(data: AddPostResp?, pageType: UploadPostRepository.PageType?) {
        if (pageType != UploadPostRepository.PageType.DISCUSSION_DETAIL) {
            return
        }
        mainScope.launch {
            isPublishing = false
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).apply {
                updateStatus(1)
                dismiss()
            }
            showToastDefault("发布成功")
            // Setting null fires the isLoadingMore observer in onCreate, which reloads the thread
            // from the network so the new post appears.
            viewModel.isLoadingMore.setValue(null)
            val params = mapOf("status" to "成功")
            Logger.logInfo("[report event] eventId post_publish_status params $params")
            MobclickAgent.onEventObject(this@DiscussionDetailActivity, "post_publish_status", params)
            notificationCheckHelper.checkAndShowGuide()
        }
    }

    override fun onUploadFailed(pageType: UploadPostRepository.PageType?) {
        if (pageType != UploadPostRepository.PageType.DISCUSSION_DETAIL) {
            return
        }
        mainScope.launch {
            isPublishing = false
            // Two actions go to the status view. The first uploads the repository's currentPost
            // again with the same page type, or does nothing when there is none, and logs the
            // retry. The second runs postDeleteCoroutine on mainScope.
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateStatus(2, {
                val repository = postViewModel.uploadRepository
                repository.currentPost?.let {
                    repository.startUpload(it, true, UploadPostRepository.PageType.DISCUSSION_DETAIL)
                }
                Logger.logInfo("[report event] eventId post_publish_retry params null")
                MobclickAgent.onEvent(this@DiscussionDetailActivity, "post_publish_retry")
            }, {
                mainScope.launch { postDeleteCoroutine(this@DiscussionDetailActivity) }
            })
            showToastDefault("当前网络不佳,请稍后重试")
            val params = mapOf("status" to "失败")
            Logger.logInfo("[report event] eventId post_publish_status params $params")
            MobclickAgent.onEventObject(this@DiscussionDetailActivity, "post_publish_status", params)
        }
    }

    override fun onDestroy() {
        postViewModel.removeListener(this)
        // Cancelled before super, so no queued status update runs after destruction.
        mainScope.cancel()
        super.onDestroy()
    }
}
