/*
 * Shows a paged feed of cards in a RecyclerView, with pull-to-refresh, an empty view and a cat
 * card loaded through an activity-scoped TodayViewModel. onActivityCreated builds the adapter and
 * its click handlers, then observes the cat card, the paged list and the load state. Refreshes
 * from pull, reloadFeed and EventBus events go through the Listing's refresh callback, and
 * loadInitial drops calls less than 500 ms apart. Scrolling reports each banner card's exposure
 * once per fragment instance. Video playback follows resume, pause and hidden changes, and
 * onDestroy tears down the shared PlayerProvider player.
 */
package app.dorlevik.home

import unnamed.MomentRefreshAction
import unnamed.CardClickHandler
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.BaseFragment
import app.crop.ui.y.PlayerProvider
import app.database.model.LoadState
import app.init.ViewIds
import app.log.CommonEvent
import app.log.Logger
import app.net.Session
import app.repository.Listing
import app.util.StatusBarUtils
import app.util.common.getScreenWidth
import app.util.common.gone
import app.util.common.visible
import com.netease.meowcam.R
import com.netease.meowcam.model.Card
import com.netease.meowcam.model.CatCard
import com.netease.meowcam.ui.common.exoplayer.PageListPlayerDetector
import com.netease.meowcam.widget.EmptyView
import com.netease.meowcam.widget.McSwipeRefreshLayout
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TodayFragment : BaseFragment() {

    override fun onReleaseResources() {
        // 视图未缓存，无需清理
    }

    private lateinit var viewModel: TodayViewModel

    private lateinit var todayCardAdapter: CardAdapter

    /**
     * Kept on the fragment instance rather than the view, so a recreated view reuses and refreshes
     * the same listing instead of requesting a new one.
     */
    @JvmField
    var cardList: Listing<Card>? = null

    /**
     * Time in milliseconds of the last refresh that loadInitial let through; setting it to 0 makes
     * the next call pass the 500 ms gate.
     */
    @JvmField
    var lastTimestamp = 0L

    private var playerDetector: PageListPlayerDetector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册eventbus
        EventBus.getDefault().register(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_today, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onReleaseResources()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销eventbus
        EventBus.getDefault().unregister(this)
        // Stops and releases the provider's player, then clears both the player and the view's
        // reference to it, so the provider keeps no released player or detached view.
        PlayerProvider.instance?.let {
            it.player?.let { player ->
                player.playWhenReady = false
                it.player?.stop(true)
                it.player?.release()
                it.player = null
            }
            it.playerView?.let { playerView ->
                playerView.player = null
                it.playerView = null
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full setup runs for every new view; an existing listing is kept and refreshed.
        val card = cardList
        val activity = this.activity!!
        // Scoped to the activity, so the view model outlives this fragment's views and is shared
        // with anything else using the same activity.
        viewModel = ViewModelProvider(activity, viewModelFactory).get(TodayViewModel::class.java)
        viewModel.imageWidth = activity.getScreenWidth()

        val toolbar = requireView().findViewById<FrameLayout>(ViewIds.toolbar)
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0)
        // set up cardListView
        val screenWidth = activity.getScreenWidth()
        // Argument order must match CardAdapter's constructor; the numeric first arguments tell
        // apart instances of the same handler class.
        todayCardAdapter = CardAdapter(screenWidth, imageLoader,
                CatCardClickHandler(this),
                CardClickHandler(0, this),
                MomentRefreshAction(0, this),
                MomentRefreshAction(1, this),
                TopicClickHandler(this),
                CardClickHandler(1, this),
                BannerClickListener(this)
        )
        val cardListView = requireView().findViewById<RecyclerView>(ViewIds.cardListView)
        cardListView.adapter = todayCardAdapter
        cardListView.layoutManager = LinearLayoutManager(cardListView.context)
        (cardListView.itemAnimator as SimpleItemAnimator).apply {
            addDuration = 0
            changeDuration = 0
            moveDuration = 0
            removeDuration = 0
            supportsChangeAnimations = false
        }
        cardListView.addOnScrollListener(CardListScrollListener(this))
        playerDetector = PageListPlayerDetector(this, requireView().findViewById(ViewIds.cardListView))
        todayCardAdapter.playerDetector = playerDetector
        // setup emptyView
        val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
        emptyView.setBtnClickListener(MomentRefreshAction(2, this))
        // set up refreshLayout
        val refreshLayout = requireView().findViewById<McSwipeRefreshLayout>(ViewIds.refreshLayout)
        val color = Color.parseColor("#FD9238")
        refreshLayout.setColorSchemeColors(color, color)
        // A pull forces the refresh past the 500 ms gate and also reloads the cat card.
        refreshLayout.setOnRefreshListener {
            loadInitial(forceInit = true)
        }
        // A null cat card is taken as a failed load and only shows a toast; a non-null one is put
        // on the adapter, redrawn and reported as a view event.
        viewModel.currentCard.observe(viewLifecycleOwner) { catCard ->
            if (catCard != null) {
                // cat cards
                todayCardAdapter.catCard = catCard
                todayCardAdapter.refreshItem(-1)
                reportCatCardEvent("banner_miao_view", catCard)
            } else {
                Logger.logInfo("[toast]:cat card null...")
                showToast("当前网络不佳")
            }
        }
        // On the first view card is null, so no refresh happens here and the first paged list
        // emission starts it instead.
        this.cardList = card ?: viewModel.getTodayCards()
        card?.refresh?.invoke()
        cardList?.pagedList?.observe(viewLifecycleOwner) {
            // isFirstLoad is never reset, so the spinner, the cat card load and the extra refresh
            // happen only on the first emission for this fragment instance; every emission is
            // still submitted.
            if (isFirstLoad) {
                isFirstLoad = false
                requireView().findViewById<McSwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = true
                viewModel.loadCatCard()
                cardList?.refresh?.invoke()
            }
            this.todayCardAdapter.submitList(it)
        }
        cardList?.loadState?.observe(viewLifecycleOwner) {
            // An adapter with at most one item counts as having no feed content, so only a failure
            // on an otherwise empty list shows the empty view.
            if (it.state == LoadState.FAILED && todayCardAdapter.itemCount <= 1) {
                updateEmptyState(true)
            }
            // Any state other than LOADING, success or failure, ends the refresh spinner.
            if (it.state != LoadState.LOADING) { // not loading
                requireView().findViewById<McSwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
            }
            if (it.state == LoadState.FAILED) {
                showToast("${it.message}")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Playback follows visibility: onResume and onPause handle lifecycle changes, while
        // onHiddenChanged handles show and hide transactions.
        playerDetector?.playerHost?.play()
    }

    override fun onPause() {
        super.onPause()
        playerDetector?.playerHost?.release()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            playerDetector?.playerHost?.release()
        } else {
            playerDetector?.playerHost?.play()
        }
    }

    /**
     * Reloads the feed (the home screen's tab asks for it when the feed has gone stale).
     */
    fun reloadFeed() {
        // Skipped until the view and listing exist; calls within 500 ms of the last refresh are
        // dropped because the gate is not forced.
        if (view != null && cardList != null) {
            loadInitial()
        }
    }

    private fun updateEmptyState(empty: Boolean) {
        if(empty) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).visible()
            requireView().findViewById<RecyclerView>(ViewIds.cardListView).gone()
        } else {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).gone()
            requireView().findViewById<RecyclerView>(ViewIds.cardListView).visible()
        }
    }

    /**
     * Example: with lastTimestamp 1000, a call at 1300 does nothing (300 < 500), and a call at
     * 1600 refreshes and stores 1600; the cat card reloads only when forced.
     */
    private fun loadInitial(forceInit: Boolean = false) {
        if (forceInit) {
            lastTimestamp = 0
        }
        Logger.logInfo("loadInitial")
        val now = System.currentTimeMillis()
        if (now - lastTimestamp >= 500L) {
            lastTimestamp = now
            cardList?.refresh?.invoke()
            if (forceInit) viewModel.loadCatCard()
        }
    }

    /**
     * 初始化第一次
     */
    private var isFirstLoad = true

    /**
     * Visible adapter positions are shifted down by one before lookup, so positions 0..3 become
     * indices -1..2; indices where getCardAt returns null are skipped. Style codes 1, 2, 3, 5 and
     * 6 get their own labels, and any other code, such as 4, falls back to the last label.
     */
    fun reportVisibleBanners() {
        val cardListView = requireView().findViewById<RecyclerView>(ViewIds.cardListView)
        val layoutManager = cardListView.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val start = layoutManager.findFirstVisibleItemPosition() - 1
        val end = layoutManager.findLastVisibleItemPosition() - 1
        for(i in start..end) {
            val card = todayCardAdapter.getCardAt(i) ?: continue
            // A card id is reported only once, because reportedIds is never cleared while this
            // fragment instance lives.
            if(!reportedIds.contains(card.cardId)) {
                val style = when(card.style) {
                    1 -> "阴影"
                    2 -> "模糊"
                    3 -> "话题"
                    5 -> "多话题"
                    6 -> "专辑"
                    else -> "活动"
                }
                val activity = this.activity!!
                val params = mapOf("style" to style)
                Logger.logInfo("[report event] eventId banner_view params $params")
                MobclickAgent.onEventObject(activity, "banner_view", params)
                reportedIds.add(card.cardId)
            }
        }
    }

    /**
     * Reports banner exposure on every scroll callback, including small moves.
     */
    class CardListScrollListener(private val today: TodayFragment) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            today.reportVisibleBanners()
        }
    }

    /**
     * 曝光过的
     */
    private val reportedIds = ArrayList<Long>()

    /**
     * Types 1 and 6 share the same label, type 2 depends on whether Session has login info, and
     * any other type gets the fallback label.
     */
    fun reportCatCardEvent(eventName: String, card: CatCard) {
        val sort = when {
            card.type == 1 -> "正常"
            card.type == 2 -> {
                if (Session.loginInfo != null) {
                    "无猫引导"
                } else {
                    "登录引导"
                }
            }

            card.type == 5 -> "补全引导"
            card.type == 6 -> "正常"
            else -> "少图引导"
        }
        val activity = this.activity!!
        val params = mapOf("sort" to sort)
        Logger.logInfo("[report event] eventId $eventName params $params")
        MobclickAgent.onEventObject(activity, eventName, params)
    }

    /**
     * Delivered on the main thread because the handlers start view model loads and listing
     * refreshes. Type 8 reloads only the cat card, and type 9 reloads both the feed and the cat
     * card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedEvent(event: CommonEvent) {
        when(event.type) {
            8 -> {
                viewModel.loadCatCard(forceLoad = true)
            }
            9 -> {
                // should reload
                cardList?.refresh?.invoke()
                viewModel.loadCatCard(forceLoad = true)
            }
            13 -> {
                // 没有猫卡片或存在非正常、非专辑类型的卡片时重新加载
                val catCards = viewModel.cardList
                // Example: cat card types [1, 6] need no reload, while [1, 2] or an empty list
                // reload both the feed and the cat card.
                val needReload = catCards.isEmpty() || catCards.any { it.type != 1 && it.type != 6 }
                if (needReload) {
                    // 刷新
                    cardList?.refresh?.invoke()
                    viewModel.loadCatCard(forceLoad = true)
                }
            }
            else -> {}
        }
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    fun getCachedView(id: Int): View? = view?.findViewById(id)

    companion object {
        // Static accessors for Java callers. getViewModel reads a lateinit property, so it must
        // run after onActivityCreated.
        @JvmStatic
        fun getViewModel(fragment: TodayFragment): TodayViewModel = fragment.viewModel

        @JvmStatic
        fun updateEmptyState(fragment: TodayFragment, empty: Boolean) = fragment.updateEmptyState(empty)
    }

    fun getViewModel(): TodayViewModel = viewModel
}
