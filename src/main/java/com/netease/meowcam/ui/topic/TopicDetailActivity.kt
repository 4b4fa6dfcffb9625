/*
 * Runs the detail screen for one topic: a header with title, tag images, description and counts,
 * above a ViewPager with two post pages. onCreate reads "topic_id" and "from" from the intent,
 * builds the views and pages, starts a refresh, then reacts to TopicViewModel LiveData
 * (topicDetail, pageIndex, isLoadingMore, indexTopicResult) to redraw the header and refetch. The
 * activity is also registered as an UploadPostRepository.UploadListener through postViewModel, so
 * post-publishing progress, success and failure for the HOME_TOPIC and TOPIC_DETAIL page types
 * drive the IssuePostStatueView. The "from" extra picks the first page (0 or 1); the value 2 also
 * turns off auto paging and publishes a Post carried in the intent. pageAdapter must be set in
 * onCreate before any observer, listener or activity result touches it.
 */
package com.netease.meowcam.ui.topic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.netease.meowcam.R
import app.init.ViewIds
import app.base.BaseActivity
import app.database.model.LoadResult
import app.database.model.Resource
import com.netease.meowcam.model.AddPostResp
import com.netease.meowcam.model.Post
import com.netease.meowcam.model.RandomRecTopic
import com.netease.meowcam.model.Topic
import com.netease.meowcam.model.TopicDetail
import app.repository.UploadPostRepository
import com.netease.meowcam.ui.topic.post.PostIssueActivity
import app.post.detail.PostViewModel
import app.log.putPreference
import com.netease.meowcam.widget.CustomPullRefreshLayout
import com.netease.meowcam.widget.EmptyView
import com.umeng.analytics.MobclickAgent
import app.util.common.getDimensionPx
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import app.util.common.toJson
import app.home.feed.post.TopicPagerAdapter
import app.database.model.ResourceStatus
import app.log.Logger
import app.log.NotificationGuide
import app.topic.ui.PostPaddingCallback
import app.topic.ui.RefreshTopicAction
import app.topic.ui.TopicAppBarOffsetListener
import app.topic.ui.TopicDetailShareAction
import app.topic.ui.TopicHeaderRefreshListener
import app.topic.ui.TopicPagerListener
import app.topic.ui.TopicPostFragment
import app.topic.ui.TopicThumbBitmapCallback
import app.topic.ui.TopicViewModel
import app.util.common.getScreenWidth
import app.util.common.getStatusBarHeight
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarLightMode
import app.util.common.setStatusBarTransparent
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.coroutines.launch
import unnamed.TopicDetailCallback
import unnamed.TopicDetailClickHandler
import kotlin.math.min

/**
 * Screen host and upload listener; it registers itself on postViewModel in onCreate and
 * unregisters in onDestroy. Every upload callback returns early unless pageType is HOME_TOPIC or
 * TOPIC_DETAIL, so uploads started by other pages don't touch this screen.
 */
class TopicDetailActivity : BaseActivity(), UploadPostRepository.UploadListener {
    companion object {
        /**
         * Opens the screen with the Int extra "from" = 0, so onCreate shows page 0 ("热门") first.
         * The String from argument goes only into the reported event map, and a null topicId shows
         * up there as "null".
         */
        fun startHotTopicDetail(context: Context, topicId: String?, from: String) {
            context.startActivity(Intent(context, TopicDetailActivity::class.java).apply {
                putExtra("topic_id", topicId)
                putExtra("from", 0)
            })
            mapOf("topic_id" to "${topicId}", "from" to from, "default" to "热门").also {
                Logger.logInfo("[report event] eventId topic_detail_view params $it")
                MobclickAgent.onEventObject(context, "topic_detail_view", it)
            }
        }

        /**
         * Same as startHotTopicDetail, but with "from" = 1, so page 1 ("最新") is selected first and
         * the event reports "最新" as the default.
         */
        fun startNewTopicDetail(context: Context, topicId: String?, from: String) {
            context.startActivity(Intent(context, TopicDetailActivity::class.java).apply {
                putExtra("topic_id", topicId)
                putExtra("from", 1)
            })
            mapOf("topic_id" to "${topicId}", "from" to from, "default" to "最新").also {
                Logger.logInfo("[report event] eventId topic_detail_view params $it")
                MobclickAgent.onEventObject(context, "topic_detail_view", it)
            }
        }

        /**
         * Opens the 最新 tab, like [startNewTopicDetail].
         */
        fun start(context: Context, topicId: String?, from: String) = startNewTopicDetail(context, topicId, from)
    }

    /**
     * Read from the intent in onCreate. When it is null or empty, the first detail fetch is
     * skipped, the isLoadingMore observer does nothing, and onPostPublished does not switch pages.
     */
    var topicId: String? = null
    /**
     * Values 0 and 1 are used directly as the starting ViewPager index and the starting pageIndex.
     * Value 2 also disables auto paging in onCreate, publishes the "post" extra, and enables the
     * one-time preference reset in onPostPublished.
     */
    private var from: Int = 0
    /**
     * Set on each successful detail load together with topic. Its title is passed to
     * PostIssueActivity when request 1001 returns OK, and an empty string is used while it is
     * null.
     */
    var currentTopic: Topic? = null
    lateinit var viewModel: TopicViewModel
    internal lateinit var postViewModel: PostViewModel
    internal lateinit var pageAdapter: TopicPagerAdapter
    var topicDescriptionText = ""
    /**
     * True from the first onProgress until onPostPublished or onUploadFailed clears it.
     */
    var isIssueStatusLoading = false


    /**
     * Stays null until a SUCCESS with Topic data arrives. While it is null, an ERROR shows the
     * empty view and an isLoadingMore event calls getTopicDetail instead of
     * getTopicDetailFromNetwork. It is readable outside only through loadedTopic.
     */
    private var topic: Topic? = null
    val loadedTopic: Topic?
        get() = topic
    internal var titleIsShow = false

    /**
     * Lazy, so the NotificationGuide is built on the first successful publish and reused after
     * that.
     */
    private val notificationCheckHelper by lazy { NotificationGuide(this@TopicDetailActivity) }

    /**
     * Makes the "issue_selected_topic_from_home" reset in onPostPublished run at most once for
     * each activity instance.
     */
    private var isFirstIssueFromHome = true

    /**
     * The order of steps matters here: the view models and pageAdapter are created before the
     * observers that use them, and the pages are added before currentItem is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made transparent so the layout draws under it. The toolbar, its
        // background and the refresh layout are then pushed down by statusBarHeight below.
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_topic_detail)
        topicId = intent.getStringExtra("topic_id")
        from = intent.getIntExtra("from", 0)
        viewModel = ViewModelProvider(this, viewModelFactory())[TopicViewModel::class.java]
        postViewModel = ViewModelProvider(this, viewModelFactory())[PostViewModel::class.java]
        // Paired with removeListener in onDestroy; without it, none of the upload callbacks below
        // would reach this activity.
        postViewModel.addListener(this)
        // For from == 2, auto paging stays off until onPostPublished or onUploadFailed calls
        // setAutoPaging(true).
        if (from == 2) {
            viewModel.setAutoPaging(false)
        }
        // The refresh layout's top margin is a 48dp bar plus the status bar. For example, at
        // density 3 with a 72px status bar, it is 144 + 72 = 216px.
        val statusBarHeight = getStatusBarHeight(this)
        (findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            QMUIDisplayHelper.dp2px(this@TopicDetailActivity, 48) + statusBarHeight
        findViewById<ConstraintLayout>(ViewIds.toolbar)
            .setPadding(0, statusBarHeight, 0, 0)
        findViewById<FrameLayout>(ViewIds.toolbarBg)
            .setPadding(0, statusBarHeight, 0, 0)
        findViewById<ImageView>(ViewIds.actionBack)
            .setPressAlphaDefault()
        findViewById<ImageView>(ViewIds.actionBack)
            .setClickListenerWithDefaults(
                action = TopicDetailClickHandler(
                    1, this
                )
            )
        findViewById<ImageView>(ViewIds.actionShare)
            .setPressAlphaDefault()
        findViewById<ImageView>(ViewIds.actionShare)
            .setClickListenerWithDefaults(action = TopicDetailShareAction(this))
        // Gives the issue status view a PostPaddingCallback built on this activity as its
        // fail-animation listener.
        findViewById<IssuePostStatueView>(ViewIds.issueStatueView).setFailAnimatorListener(
            PostPaddingCallback(
                this
            )
        )
        findViewById<ImageView>(ViewIds.fabEdit)
            .setPressAlphaDefault()
        findViewById<ImageView>(ViewIds.fabEdit)
            .setClickListenerWithDefaults(
                action = TopicDetailClickHandler(
                    2, this
                )
            )
        // Set before the pager exists. The pageIndex observer registered below receives this value
        // once the activity is started, so the matching tab is styled from the start.
        viewModel.pageIndex.value = from
        // offscreenPageLimit 2 keeps both pages alive, so findBannerFragment(0) and
        // findBannerFragment(1) can both update after the first detail load. Pages are added in
        // index order: index 0 gets "tag" 0 and index 1 gets "tag" 1, which is the numbering
        // "from" and pageIndex use.
        findViewById<ViewPager>(ViewIds.postViewPager).apply {
            adapter = TopicPagerAdapter(this@TopicDetailActivity, supportFragmentManager)
            offscreenPageLimit = 2
            pageAdapter = adapter as TopicPagerAdapter
            addOnPageChangeListener(TopicPagerListener(this@TopicDetailActivity))
            pageAdapter.addPage(
                "热门", TopicPostFragment::class.java, Bundle().apply {
                    putInt("tag", 0)
                    putString("topic_id", topicId)
                })

            pageAdapter.addPage(
                "最新", TopicPostFragment::class.java, Bundle().apply {
                    putInt("tag", 1)
                    putString("topic_id", topicId)
                })

            // Must come after both addPage calls; before that the adapter has no page to select.
            currentItem = from
        }
        findViewById<FrameLayout>(ViewIds.hotTagLayout)
            .setPressAlphaDefault()
        findViewById<FrameLayout>(ViewIds.hotTagLayout)
            .setClickListenerWithDefaults(
                action = TopicDetailClickHandler(
                    3, this
                )
            )
        findViewById<FrameLayout>(ViewIds.newTagLayout)
            .setPressAlphaDefault()
        findViewById<FrameLayout>(ViewIds.newTagLayout)
            .setClickListenerWithDefaults(
                action = TopicDetailClickHandler(
                    4, this
                )
            )
        findViewById<AppBarLayout>(ViewIds.appBar)
            .addOnOffsetChangedListener(TopicAppBarOffsetListener(this))
        findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout)
            .setOnPullListener(TopicHeaderRefreshListener(this))
        findViewById<TailTextView>(ViewIds.topicDescription)
            .setPressAlphaDefault()
        findViewById<TailTextView>(ViewIds.topicDescription)
            .setClickListenerWithDefaults(
                action = TopicDetailClickHandler(
                    0,
                    this
                )
            )
        // The empty view's button runs RefreshTopicAction with this activity.
        findViewById<EmptyView>(ViewIds.emptyView).setBtnClickListener(RefreshTopicAction(this))
        // The first fetch passes refreshAll = true, so a non-null TopicDetail is pushed into both
        // pages.
        if (!topicId.isNullOrEmpty()) {
            viewModel.getTopicDetail(topicId!!) {
                onReceivedTopicDetailFromNetwork(it, true)
            }
        }
        // Renders the header from topicDetail. Data that is not a Topic is treated as null: the
        // header is left alone, but the refresh can still be finished.
        viewModel.topicDetail.observe(this) {
            val topic = it.data as? Topic
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    if (topic != null) {
                        currentTopic = topic
                        this@TopicDetailActivity.topic = topic
                        // Requests the cover at the full screen width; TopicThumbBitmapCallback
                        // receives the bitmap.
                        imageLoader.loadUrlWithListener(
                            topic.thumb,
                            TopicThumbBitmapCallback(this),
                            w = getScreenWidth(),
                        )
                        findViewById<TextView>(ViewIds.topicTitle).run {
                            text = topic.title
                            // Tag placement runs only when tagStyles is non-empty. The title is
                            // measured off-screen at 240dp minus the compound paddings. For
                            // example, at density 3 with 0 padding that is 720px, and the result
                            // decides between inline tag images and separate tag icons.
                            topic.tagStyles?.takeIf { it.isNotEmpty() }?.also { tags ->
                                val titleWidth = QMUIDisplayHelper.dp2px(
                                    this@TopicDetailActivity,
                                    240
                                ) - compoundPaddingLeft - compoundPaddingRight
                                // The StaticLayout copies the TextView's alignment, spacing,
                                // padding, break, hyphenation and line-limit settings, so its
                                // lineCount predicts the TextView's own wrapping. A maxLines of -1
                                // is passed as Integer.MAX_VALUE.
                                val builder = StaticLayout.Builder.obtain(
                                    this.text,
                                    0,
                                    this.text.length,
                                    this.paint,
                                    titleWidth
                                )
                                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                    .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                                    .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                                    .setIncludePad(includeFontPadding)
                                    .setBreakStrategy(breakStrategy)
                                    .setHyphenationFrequency(hyphenationFrequency)
                                    .setMaxLines(maxLines.takeIf { it != -1 } ?: Integer.MAX_VALUE)
                                // Justification mode is copied only on API 26 and later, the
                                // levels where the builder has that setter.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    builder.setJustificationMode(justificationMode)
                                }
                                val ellipsize = ellipsize
                                val hasKeyListener = keyListener != null
                                // Ellipsizing is copied only when the view has an ellipsize
                                // setting and no key listener, so the measured text matches what a
                                // non-editable TextView would draw.
                                if (ellipsize != null && !hasKeyListener) {
                                    builder.setEllipsize(ellipsize).setEllipsizedWidth(titleWidth)
                                }
                                val staticLayout = builder.build()
                                // The measured line count is capped by the view's maxLines.
                                val lineCount: Int = min(staticLayout.lineCount, maxLines)
                                // If the title wraps, the separate tag icons are hidden and the
                                // tags become image spans at the end of the title text. Otherwise
                                // the title stays plain and the icons beside it are shown instead.
                                if (lineCount > 1) {
                                    this@TopicDetailActivity.findViewById<ImageView>(ViewIds.hotTagIcon).isGone = true
                                    this@TopicDetailActivity.findViewById<ImageView>(ViewIds.newTagIcon).isGone = true
                                    // The count of hot (2) and new (3) tags, capped at 2; it is
                                    // used to find the hot tag's placeholder from the end. For
                                    // example, title "ABC" with tags [2, 3] gives "ABC图图" (length
                                    // 5, minLen 2): hot spans [3,4) and new spans [4,5). With tags
                                    // [3] only, it gives "ABC图" and new spans [3,4).
                                    val minLen = min(2, tags.count { tag -> tag == 2 || tag == 3 })
                                    // one placeholder character per hot (2) or new (3) tag, replaced by an image span
                                    val spanText =
                                        tags.fold(text.toString(), operation = { a: String, b: Int ->
                                            if (b == 2 || b == 3) {
                                                a + "图"
                                            } else {
                                                a
                                            }
                                        })
                                    val span = SpannableString(spanText)
                                    // The 8dp start padding and 3dp drawable padding go on the
                                    // first tag image. The new tag gets them only when minLen is
                                    // 1, meaning it is alone; otherwise it follows the hot image
                                    // with zero padding.
                                    val paddingStart = QMUIDisplayHelper.dp2px(this@TopicDetailActivity, 8)
                                    val drawablePadding = QMUIDisplayHelper.dp2px(this@TopicDetailActivity, 3)
                                    tags.forEach { tag ->
                                        when (tag) {
                                            // hot tag
                                            2 -> {
                                                ContextCompat.getDrawable(
                                                    this@TopicDetailActivity,
                                                    R.drawable.ic_comm_taghot
                                                )!!.apply {
                                                    // Bounds are set to the drawable's intrinsic size so
                                                    // the image span has a size to measure and draw.
                                                    setBounds(
                                                        0, 0,
                                                        intrinsicWidth,
                                                        intrinsicHeight
                                                    )
                                                }.apply {
                                                    span.setSpan(
                                                        TagImageSpan(
                                                            this,
                                                            1,
                                                            paddingStart,
                                                            drawablePadding
                                                        ), spanText.length - minLen,
                                                        spanText.length - minLen + 1,
                                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                                    )
                                                }
                                            }
                                            // new tag
                                            3 -> {
                                                ContextCompat.getDrawable(
                                                    this@TopicDetailActivity,
                                                    R.drawable.ic_comm_tagnew
                                                )!!.apply {
                                                    setBounds(
                                                        0, 0,
                                                        intrinsicWidth,
                                                        intrinsicHeight
                                                    )
                                                }.apply {
                                                    span.setSpan(
                                                        if (minLen == 1) {
                                                            TagImageSpan(
                                                                this,
                                                                1,
                                                                paddingStart,
                                                                drawablePadding
                                                            )
                                                        } else {
                                                            TagImageSpan(
                                                                this,
                                                                1,
                                                                0,
                                                                0
                                                            )
                                                        },
                                                        spanText.length - 1,
                                                        spanText.length,
                                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    // Replaces the plain title with the spanned version, so the
                                    // placeholder characters show as tag images.
                                    text = span
                                } else {
                                    // Single-line case: shows the separate hot or new icon for
                                    // each matching tag and ignores other tag values.
                                    tags.forEach { tag ->
                                        when (tag) {
                                            2 -> {
                                                this@TopicDetailActivity.findViewById<ImageView>(ViewIds.hotTagIcon).isVisible =
                                                    true
                                            }
                                            3 -> {
                                                this@TopicDetailActivity.findViewById<ImageView>(ViewIds.newTagIcon).isVisible =
                                                    true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        findViewById<TextView>(ViewIds.toolbarTitle).text = topic.title
                        findViewById<TailTextView>(ViewIds.topicDescription).text =
                            topic.description
                        // Keeps a non-null copy of the description, using "" when the topic has
                        // none.
                        topicDescriptionText = topic.description ?: ""
                        findViewById<TextView>(ViewIds.discussCount).text =
                            topic.discussCount.toString()
                        findViewById<TextView>(ViewIds.viewCount).text =
                            topic.viewCount.toString()
                        // The act icon shows only for topics whose type is 2.
                        findViewById<ImageView>(ViewIds.actIcon).isVisible =
                            topic.type == 2
                    }
                    // On SUCCESS, the pull-refresh indicator is finished only when a message is
                    // present.
                    if (it.message != null) {
                        findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
                    }
                }
                // An ERROR always stops the refresh, but it shows the empty view only if no topic
                // has loaded yet, so a failed refresh keeps the content already on screen.
                ResourceStatus.ERROR -> {
                    findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).finishRefresh()
                    if (this@TopicDetailActivity.topic == null) {
                        showEmptyView(true)
                    }
                }
                else -> Unit
            }
        }

        // Restyles both tab labels on every index change. The chosen tab gets a focus drawable
        // below it, color "#212121", bold and 15dip; the other gets none, "#666666", normal, 13dip
        // and a getDimensionPx(2) top padding. Each change, including the first one, reports
        // topic_detail_tab_selected. Indexes other than 0 and 1 change nothing.
        viewModel.pageIndex.observe(this) { index ->
            if (index == 0) {
                findViewById<TextView>(ViewIds.hotTag).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.ic_comm_iconfoc
                )
                findViewById<TextView>(ViewIds.newTag).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(ViewIds.hotTag).setTextColor(Color.parseColor("#212121"))
                findViewById<TextView>(ViewIds.newTag).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(ViewIds.hotTag).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(ViewIds.newTag).typeface = Typeface.DEFAULT
                findViewById<TextView>(ViewIds.hotTag).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 15f
                )
                findViewById<TextView>(ViewIds.newTag).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 13f
                )
                findViewById<TextView>(ViewIds.newTag).setPadding(
                    0,
                    getDimensionPx(2),
                    0,
                    0
                )
                findViewById<TextView>(ViewIds.hotTag).setPadding(
                    0,
                    0,
                    0,
                    0
                )
                mapOf("topic_id" to "${topicId}", "sort" to "热门").also {
                    Logger.logInfo("[report event] eventId topic_detail_tab_selected params $it")
                    MobclickAgent.onEventObject(this, "topic_detail_tab_selected", it)
                }
            } else if (index == 1) {
                findViewById<TextView>(ViewIds.newTag).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.ic_comm_iconfoc
                )
                findViewById<TextView>(ViewIds.hotTag).setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(ViewIds.newTag).setTextColor(Color.parseColor("#212121"))
                findViewById<TextView>(ViewIds.hotTag).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(ViewIds.newTag).typeface = Typeface.DEFAULT_BOLD
                findViewById<TextView>(ViewIds.hotTag).typeface = Typeface.DEFAULT
                findViewById<TextView>(ViewIds.newTag).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 15f
                )
                findViewById<TextView>(ViewIds.hotTag).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 13f
                )
                findViewById<TextView>(ViewIds.newTag).setPadding(
                    0,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(ViewIds.hotTag).setPadding(
                    0,
                    getDimensionPx(2),
                    0,
                    0
                )
                mapOf("topic_id" to "${topicId}", "sort" to "最新").also {
                    Logger.logInfo("[report event] eventId topic_detail_tab_selected params $it")
                    MobclickAgent.onEventObject(this, "topic_detail_tab_selected", it)
                }
            }
        }

        // The emitted value is ignored, so any emission, including the null set after a publish,
        // refetches. It uses the cached path while no topic has loaded and the network path after
        // that, and both refresh the recommended topics.
        viewModel.isLoadingMore.observe(this) {
            if (!topicId.isNullOrEmpty()) {
                if (topic == null) {
                    viewModel.getTopicDetail(topicId!!, TopicDetailCallback(0, this))
                } else {
                    viewModel.getTopicDetailFromNetwork(topicId!!, TopicDetailCallback(1, this))
                }
                refreshRandomRecTopic()
            }
        }

        viewModel.indexTopicResult.observe(this) {
            refreshRandomRecTopic()
        }

        // Starts a refresh at once, so the header and pages load without the user pulling.
        findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).apply {
            isRefreshing = true
            setToRefreshDirectly(0L)
        }
        // For from == 2, the current page scrolls to top and the "post" extra is published with
        // TOPIC_DETAIL, which lets the upload callbacks through their page-type check. A post
        // without images shows the status view right away at progress 0.5.
        if (from == 2) {
            intent.getParcelableExtra<Post>("post")?.also {
                findViewById<ViewPager>(ViewIds.postViewPager).apply {
                    pageAdapter.findBannerFragment(currentItem)?.scrollToTop()
                }
                if (it.images.isNullOrEmpty()) {
                    findViewById<IssuePostStatueView>(ViewIds.issueStatueView).isVisible =
                        true
                    findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateProgress(0.5)
                }
                postViewModel.issuePost(it, UploadPostRepository.PageType.TOPIC_DETAIL)
            }
        }
        refreshRandomRecTopic()
    }

    @JvmOverloads
    fun onReceivedTopicDetailFromNetwork(topicDetail: TopicDetail?, refreshAll: Boolean = false) {
        if (refreshAll) {
            topicDetail ?: return
            pageAdapter.findBannerFragment(0)?.updateDetail(topicDetail)
            pageAdapter.findBannerFragment(1)?.updateDetail(topicDetail)
        } else {
            pageAdapter.findBannerFragment(findViewById<ViewPager>(ViewIds.postViewPager).currentItem)
                ?.let { fragment -> topicDetail?.let { fragment.updateDetail(it) } }
        }
    }

    /**
     * Switches between the empty view and the main Group, and changes the back and share icons and
     * the status bar mode at the same time, so the icons stay readable on whichever background is
     * showing.
     */
    internal fun showEmptyView(show: Boolean) {
        if (show) {
            findViewById<EmptyView>(ViewIds.emptyView).isVisible = true
            findViewById<Group>(ViewIds.mainContainer).isGone = true
            findViewById<ImageView>(ViewIds.actionBack).setImageResource(R.drawable.ic_navbar_icon_back_light)
            findViewById<ImageView>(ViewIds.actionShare).setImageResource(R.drawable.ic_comm_iconnavshareblack)
            setStatusBarLightMode()
        } else {
            findViewById<EmptyView>(ViewIds.emptyView).isGone = true
            findViewById<Group>(ViewIds.mainContainer).isVisible = true
            findViewById<ImageView>(ViewIds.actionBack).setImageResource(R.drawable.ic_navbar_icon_back_dark)
            findViewById<ImageView>(ViewIds.actionShare).setImageResource(R.drawable.ic_comm_iconnavsharewhite)
            setStatusBarDarkMode()
        }
    }

    /**
     * Sends the topics currently held in randomRecTopic as JSON, so the view model gets the list
     * it already has. With no list loaded, it passes "". If toJson returns null, no request is
     * made.
     */
    private fun refreshRandomRecTopic() {
        val topics =
            (viewModel.randomRecTopic.value?.data as? RandomRecTopic)?.topics
        if (topics != null) {
            topics.toJson()?.let {
                viewModel.getRandomRecTopic(it)
            }
        } else {
            viewModel.getRandomRecTopic("")
        }
    }

    /**
     * Unregisters before super.onDestroy, so upload callbacks stop reaching a destroyed activity.
     */
    override fun onDestroy() {
        postViewModel.removeListener(this)
        super.onDestroy()
    }

    /**
     * Pull-to-refresh is allowed only when the caller enables it and the app bar's top is at 0.
     * For example, if the bar is scrolled so its top is -120, refresh stays disabled whatever
     * enable is.
     */
    internal fun updatePullRefreshEnable(enable: Boolean) {
        findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).isEnabled =
            findViewById<AppBarLayout>(ViewIds.appBar).top == 0 && enable
    }

    /**
     * On a matching publish, this hides the status view and, when topicId is set, jumps to page 1.
     * The waitUntil predicate is true only when the pull-refresh is no longer running and the
     * current page's fragment exists with a load state other than loading; a missing fragment
     * makes it false. Its action then re-enables auto paging and sets isLoadingMore to null, which
     * fires the observer above to refetch the topic detail.
     */
    override fun onPostPublished(data: AddPostResp?, pageType: UploadPostRepository.PageType?) {
        if (pageType != UploadPostRepository.PageType.HOME_TOPIC && pageType != UploadPostRepository.PageType.TOPIC_DETAIL) {
            return
        }
        scope.launch {
            isIssueStatusLoading = false
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateStatus(1)
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).dismiss()
            // A publish that started from the home flow clears the stored topic choice to
            // "topic_null", both in preferences and in postViewModel, once per activity.
            if (from == 2 && isFirstIssueFromHome) {
                isFirstIssueFromHome = false
                putPreference(this@TopicDetailActivity, "issue_selected_topic_from_home", "topic_null")
                postViewModel.updateSelectedTopic("topic_null", 1)
            }
            if (topicId != null) {
                findViewById<ViewPager>(ViewIds.postViewPager).apply {
                    currentItem = 1
                }
                waitUntil(prediction = {
                    !findViewById<CustomPullRefreshLayout>(ViewIds.refreshLayout).isRefreshing
                            && (pageAdapter.findBannerFragment(findViewById<ViewPager>(ViewIds.postViewPager).currentItem)
                        ?.let { fragment -> fragment.postsResource?.loadState?.value as? LoadResult != LoadResult.loading }
                        ?: false)
                }, action = {
                    viewModel.setAutoPaging(true)
                    viewModel.isLoadingMore.setValue(null)
                })
            }
            mapOf("status" to "成功").also {
                Logger.logInfo("[report event] eventId post_publish_status params $it")
                MobclickAgent.onEventObject(this@TopicDetailActivity, "post_publish_status", it)
            }
            // Runs only after a successful publish, after the success event is reported.
            notificationCheckHelper.checkAndShowGuide()
        }
    }

    /**
     * Re-enables auto paging and shows failure status 2 with two actions, plus a toast and a
     * failure event.
     */
    override fun onUploadFailed(pageType: UploadPostRepository.PageType?) {
        if (pageType != UploadPostRepository.PageType.HOME_TOPIC && pageType != UploadPostRepository.PageType.TOPIC_DETAIL) {
            return
        }
        scope.launch {
            viewModel.setAutoPaging(true)
            isIssueStatusLoading = false
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateStatus(
                2,
                { // retry click
                    // Retry re-uploads the repository's currentPost with its own pageType and then
                    // clears currentPost, so a second tap does nothing but report the retry event.
                    val uploadRepository = postViewModel.uploadRepository
                    uploadRepository.currentPost?.also {
                        uploadRepository.startUpload(it, true, uploadRepository.pageType)
                        uploadRepository.currentPost = null
                    }
                    Logger.logInfo("[report event] eventId post_publish_retry params null")
                    MobclickAgent.onEvent(
                        this@TopicDetailActivity,
                        "post_publish_retry"
                    )
                },
                { // dismiss click
                    // Dismiss deletes the failed post in its own coroutine on scope.
                    scope.launch {
                        postViewModel.deleteFailedPost()
                    }
                }
            )
            showToastDefault("当前网络不佳,请稍后重试")
            mapOf("status" to "失败").also {
                Logger.logInfo("[report event] eventId post_publish_status params $it")
                MobclickAgent.onEventObject(this@TopicDetailActivity, "post_publish_status", it)
            }
        }
    }

    /**
     * Each matching progress report marks an issue as loading and sets status 0 with the given
     * progress.
     */
    override fun onProgress(
        progress: Double,
        uploaded: Int,
        total: Int,
        notifyFlag: Boolean,
        pageType: UploadPostRepository.PageType?
    ) {
        if (pageType != UploadPostRepository.PageType.HOME_TOPIC && pageType != UploadPostRepository.PageType.TOPIC_DETAIL) {
            return
        }
        scope.launch {
            isIssueStatusLoading = true
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateStatus(0)
            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateProgress(progress)
        }
    }

    /**
     * Only RESULT_OK results are handled. Result 1001 opens PostIssueActivity for request 1002
     * with the topic title, or "" if there is none. Result 1002 moves to page 1, scrolls it to
     * top, and for a post without images shows the status view at the "issue_progress" value, 0.0
     * by default.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1001 -> {
                    topicId?.let {
                        PostIssueActivity.start(
                            this,
                            it,
                            currentTopic?.title?.let { topTitle ->
                                topTitle
                            } ?: "",
                            false,
                            1002,
                            from = "话题详情页"
                        )
                    }
                }
                1002 -> {
                    findViewById<ViewPager>(ViewIds.postViewPager).apply {
                        currentItem = 1
                        pageAdapter.findBannerFragment(currentItem)?.scrollToTop()
                    }
                    val post =
                        data?.getParcelableExtra<Post>("issue_post") as? Post
                    val progress =
                        data?.getDoubleExtra("issue_progress", 0.0) ?: 0.0
                    if (post != null) {
                        if (post.images.isNullOrEmpty()) {
                            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).isVisible =
                                true
                            findViewById<IssuePostStatueView>(ViewIds.issueStatueView).updateProgress(
                                progress
                            )
                        }
                    }
                }
            }

        }
    }

    /**
     * Prepares the shared-element return: the enter transition is postponed, TopicPostFragment's
     * static pendingSharedElementMap and imageIndex are set from "finish_index" (0 if absent), and
     * the current page sets up its callback. When findBannerFragment finds nothing, the adapter's
     * getItem result is used if it is a TopicPostFragment. The transition resumes after 200ms
     * whether or not a fragment was set up.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // Below API 26, the extras get this activity's class loader before they are read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && data != null) {
            data.setExtrasClassLoader(classLoader)
        }
        val oldPos = data?.getIntExtra("finish_index", 0) ?: 0
        supportPostponeEnterTransition()
        if (pageAdapter.findBannerFragment(findViewById<ViewPager>(ViewIds.postViewPager).currentItem) != null) {
            val fragment =
                pageAdapter.findBannerFragment(findViewById<ViewPager>(ViewIds.postViewPager).currentItem)
            fragment?.also {
                TopicPostFragment.pendingSharedElementMap = true
                TopicPostFragment.imageIndex = oldPos
                it.setupSharedElementCallback()
            }
        } else {
            when (val fragment =
                pageAdapter.getItem(findViewById<ViewPager>(ViewIds.postViewPager).currentItem)) {
                is TopicPostFragment -> {
                    TopicPostFragment.pendingSharedElementMap = true
                    TopicPostFragment.imageIndex = oldPos
                    fragment.setupSharedElementCallback()
                }
            }
        }
        postDelayed(200L) {
            supportStartPostponedEnterTransition()
        }
        super.onActivityReenter(resultCode, data)
    }
}
