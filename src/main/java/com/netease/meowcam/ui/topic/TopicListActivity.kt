/*
 * Shows a paged topic list in a RecyclerView. The view model's Listing supplies a paged list,
 * submitted to the adapter, and a load-state stream. That stream drives the refresh spinner, the
 * loading dialog, the swap between list and empty view, and error toasts. Back, item click,
 * refresh, scroll, divider and retry behaviour live in helper objects given this activity, which
 * keeps public fields (viewModel, from, loadState, scrollReported) for them. A null from
 * viewModel.isEmpty refreshes the stored listing.
 */
package com.netease.meowcam.ui.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.database.model.LoadState
import app.home.feed.post.TopicListAdapter
import app.init.ViewIds
import app.log.Logger
import app.repository.Listing
import app.topic.ui.ReloadTopicListAction
import app.topic.ui.TopicItemClickAction
import app.topic.ui.TopicListCloseAction
import app.topic.ui.TopicListDividerDecoration
import app.topic.ui.TopicListRefreshListener
import app.topic.ui.TopicListScrollListener
import app.topic.ui.TopicViewModel
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.showOrHide
import com.netease.meowcam.R
import com.netease.meowcam.model.Topic
import com.netease.meowcam.widget.EmptyView
import com.umeng.analytics.MobclickAgent

/**
 * All topics ("topic/list", paged). A tap opens the topic page; opened with the extra
 * "extra_target" = "target_select" (the post editor's topic picker, request 1003) a tap returns
 * the topic as the "result_topic" extra instead. Pull to refresh reloads the first page, reaching
 * the bottom retries a failed page, and a failure on an empty list shows the empty view with a
 * retry button.
 */
class TopicListActivity : BaseActivity() {

    companion object {
        /**
         * When this extra is present its value wins over "from" for the from field.
         */
        const val EXTRA_TARGET = "extra_target"
        const val TARGET_SELECT = "target_select"

        @JvmStatic
        fun getExtraTarget(): String = EXTRA_TARGET

        @JvmStatic
        fun start(context: Context, from: String) {
            context.startActivity(Intent(context, TopicListActivity::class.java).apply {
                putExtra("from", from)
            })
        }

        @JvmStatic
        fun launch(context: Context, from: String) = start(context, from)

        /**
         * Shows the loading dialog until the next load state arrives.
         */
        @JvmStatic
        fun showLoading(activity: TopicListActivity, cancelable: Boolean) {
            // The flag is set together with the dialog, so the next state other than LOADING
            // dismisses it. A LOADING state leaves it up.
            activity.isShowingLoading = true
            activity.showLoadingDialog(cancelable = cancelable)
        }
    }

    lateinit var viewModel: TopicViewModel

    /**
     * "target_select" when a topic is to be picked for the caller, otherwise the source label.
     */
    var from: String = ""

    /** The paged topic list. */
    var loadState: Listing<Topic>? = null

    /** topic_list_scroll is reported once per screen. */
    var scrollReported = false

    private var isShowingLoading = false
    private lateinit var adapter: TopicListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_list)
        val target = intent.getStringExtra(EXTRA_TARGET)
        // Example: extra_target "target_select" and from "home" give from = "target_select". With
        // neither extra, from is empty.
        from = target ?: intent.getStringExtra("from") ?: ""
        viewModel = ViewModelProvider(this, viewModelFactory)[TopicViewModel::class.java]

        findViewById<ImageView>(ViewIds.actionBack).apply {
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = TopicListCloseAction(this@TopicListActivity))
        }
        adapter = TopicListAdapter(imageLoader, TopicItemClickAction(this))
        val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.setOnRefreshListener(TopicListRefreshListener(this))
        findViewById<RecyclerView>(ViewIds.topicList).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            it.addItemDecoration(TopicListDividerDecoration(this))
            it.addOnScrollListener(TopicListScrollListener(it, this))
        }
        findViewById<EmptyView>(ViewIds.emptyView).setBtnClickListener(ReloadTopicListAction(this))

        val listing = viewModel.getTopicList(0)
        // Stored so the isEmpty observer and the helpers holding this activity can refresh this
        // same listing.
        loadState = listing
        listing.pagedList.observe(this) {
            adapter.submitList(it)
        }
        listing.loadState.observe(this) {
            // Any state other than LOADING ends both the pull-to-refresh spinner and a dialog
            // opened through showLoading.
            if (it.state != LoadState.LOADING) {
                refreshLayout.isRefreshing = false
                if (isShowingLoading) {
                    isShowingLoading = false
                    dismissLoadingDialog()
                }
            }
            // The empty view appears only when a load failed and nothing is listed. A failure on a
            // list that already has rows keeps the rows and only shows the toast.
            val failedEmpty = it.state == LoadState.FAILED && adapter.itemCount == 0
            findViewById<EmptyView>(ViewIds.emptyView).showOrHide(failedEmpty)
            // The refresh layout is hidden while the empty view shows, and comes back on any later
            // state, LOADING included.
            refreshLayout.showOrHide(!failedEmpty)
            if (it.state == LoadState.FAILED) {
                // The toast appears for every failure with a message, whether the list is empty or
                // not.
                it.message?.let { message -> showToastDefault(message) }
            }
        }
        // null asks for a reload (pull to refresh, retry button)
        viewModel.isEmpty.observe(this) {
            if (it == null) {
                loadState?.refresh?.invoke()
            }
        }

        // The raw "from" extra is reported, not the from field, so picker mode still logs its
        // source label, or "" when it has none.
        val params = mapOf("from" to intent.getStringExtra("from").orEmpty())
        Logger.logInfo("[report event] eventId topic_list_view params $params")
        MobclickAgent.onEventObject(this, "topic_list_view", params)
    }
}
