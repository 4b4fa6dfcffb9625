/*
 * Hosts the three-page home pager and keeps the pager, the view model's current tab and the bottom
 * bar in step. onCreate builds everything in a fixed order: the view model, the widths in pixels,
 * the pager and its adapter, the tab observers, the click handlers, then the launch intent and the
 * first camera-fold check. Every tab switch made from code goes through selectPage, which writes
 * HomeViewModel.currentTab before it moves the pager. The camera button has two states, kept in
 * mIsFabClosed: a delayed coroutine folds it after cat time has been shown for a while, and
 * openCameraFab unfolds it with width animations. Static companion helpers give outside handler
 * classes access to the activity and build the launch intents.
 */
package com.netease.meowcam.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.dorlevik.home.CameraAnimateFunction
import app.dorlevik.home.DorleVikFragment
import app.dorlevik.home.DorlevikArrowObserver
import app.dorlevik.home.HomePageChangeListener
import app.dorlevik.home.HomeTab
import app.dorlevik.home.HomeViewModel
import app.dorlevik.home.TabChangeObserver
import app.dorlevik.home.TopicFragment
import app.dorlevik.home.UnreadBadgeObserver
import app.init.ViewIds
import app.log.ViewAnimator
import app.log.getPreference
import app.topic.detail.CommunityFragment
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.widget.CustomSwipeViewPager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.HomeAnimationLambda
import unnamed.HomeClick
import unnamed.HomeViewAlphaReset

/**
 * The home screen: three tabs in a pager — the today feed ([TopicFragment], page 0), the
 * community ([CommunityFragment], page 1) and cat time ([DorleVikFragment], page 2) — with a
 * bottom bar of tab labels, the personal centre entry (with an unread dot) and a camera button
 * that also offers retouching and the emoji maker. On cat time the camera button folds to the
 * plain camera.
 */
class HomeActivity : BaseActivity() {

    /**
     * Both are set in onCreate before any listener or handler that can reach them is registered;
     * reading them earlier throws.
     */
    lateinit var homeViewModel: HomeViewModel
    lateinit var homePageAdapter: HomePageAdapter

    /**
     * Whether the camera button is folded to the plain camera.
     */
    var mIsFabClosed = false

    /**
     * Camera button sizes in pixels, set in onCreate as dp values times the screen density; each
     * Closed/Expand pair is the start and end of one width animation. With density 3,
     * fabWidthExpand is 168 × 3 = 504 px and fabWidthClosed is 56 × 3 = 168 px. They stay 0 until
     * onCreate runs.
     */
    var cameraWidthExpand = 0f
    var cameraWidthClosed = 0f
    var cameraShadowWidthExpand = 0f
    var cameraShadowWidthClosed = 0f
    var fabWidthExpand = 0f
    var fabWidthClosed = 0f
    var cameraBgWidthExpand = 0f
    var cameraBgWidthClosed = 0f

    /**
     * Views looked up by id and filled lazily by getView, so repeated lookups skip findViewById.
     */
    private val viewCache = SparseArray<View>()
    /**
     * A supervisor job, so one failing child coroutine does not cancel the others; onDestroy
     * cancels it, which also stops a pending camera fold.
     */
    private val homeJob = SupervisorJob()
    /**
     * Runs on the main thread, so launched blocks can touch views directly.
     */
    private val homeScope = CoroutineScope(Dispatchers.Main + homeJob)
    /**
     * The pending camera fold, if any. It is replaced or cancelled, so at most one is waiting.
     */
    private var cameraAnimatorJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Created through the base class's viewModelFactory and scoped to this activity, so it
        // survives configuration changes.
        homeViewModel = ViewModelProvider(this, viewModelFactory).get(HomeViewModel::class.java)
        val density = resources.displayMetrics.density
        cameraWidthExpand = 56 * density
        cameraWidthClosed = 48 * density
        cameraShadowWidthExpand = 64 * density
        cameraShadowWidthClosed = 56 * density
        fabWidthExpand = 168 * density
        fabWidthClosed = 56 * density
        cameraBgWidthExpand = 168 * density
        cameraBgWidthClosed = 56 * density

        val pager = findViewById<CustomSwipeViewPager>(ViewIds.homeViewPager)
        homePageAdapter = HomePageAdapter(supportFragmentManager)
        // With three pages, a limit of 2 keeps every page attached whichever one is shown, so
        // switching tabs does not destroy fragments.
        pager.offscreenPageLimit = 2
        pager.adapter = homePageAdapter
        pager.addOnPageChangeListener(HomePageChangeListener(pager, this))

        // Label text sizes for an unselected and a selected tab, passed to TabChangeObserver.
        val textSizeNormal = 15f
        val textSizeSelected = 18f
        val tabChangeObserver = TabChangeObserver<HomeTab>(this, textSizeNormal, textSizeSelected)
        // Forwarded through currentTab's onTabSelected slot rather than a lifecycle-bound observe
        // call.
        homeViewModel.currentTab.onTabSelected = { tabChangeObserver.onChanged(it) }
        homeViewModel.networkState.observe(this, DorlevikArrowObserver(this))
        homeViewModel.unreadCount.observe(this, UnreadBadgeObserver(this))
        // A change in the recent contacts only triggers a recount through updateUnread; the
        // contact list itself is not used here.
        homeViewModel.yunxinService.recentContactLiveData.observe(this) { homeViewModel.updateUnread() }

        // Tab labels: the view model's tab is set first, then the pager follows.
        findViewById<View>(ViewIds.topic).setClickListenerWithDefaults(action = HomeClick(7, this)::invoke)
        findViewById<View>(ViewIds.discussion).setClickListenerWithDefaults(action = HomeClick(8, this)::invoke)
        // Two views act as the cat-time tab and share one handler, so a second tap on either one
        // opens the pet switcher.
        findViewById<View>(ViewIds.dorlevik).setClickListenerWithDefaults(action = { onDorleVikTabClick() })
        findViewById<View>(ViewIds.dorlevik3).setClickListenerWithDefaults(action = { onDorleVikTabClick() })
        findViewById<View>(ViewIds.setting).setClickListenerWithDefaults(action = HomeClick(3, this)::invoke)
        findViewById<View>(ViewIds.camera).setClickListenerWithDefaults(action = HomeClick(4, this)::invoke)
        findViewById<View>(ViewIds.retouch).setClickListenerWithDefaults(action = HomeClick(5, this)::invoke)
        findViewById<View>(ViewIds.emoji).setClickListenerWithDefaults(action = HomeClick(6, this)::invoke)

        // The intent chooses the first page before the fold check below runs.
        handleIntent(intent)
        // the first tab was set before any listener: cat time folds the camera button here
        cancelCameraAnimator(this)
    }

    override fun onNewIntent(intent: Intent?) {
        // Intents built by intentOf use CLEAR_TOP with SINGLE_TOP, so a running home screen
        // receives them here instead of being recreated. A null intent is ignored.
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    /**
     * "action" 1 (or "cat_id") opens cat time at that pet; "tab" opens another tab.
     */
    private fun handleIntent(intent: Intent) {
        // Trace: action 1 or any cat_id gives cat time. Otherwise, tab 1 with no action gives page
        // 1. No extras at all leave tab at -1, which also falls back to cat time.
        val tab = intent.getIntExtra(EXTRA_TAB, -1)
        val catId = intent.getStringExtra("cat_id")
        val page = when {
            intent.getIntExtra("action", 0) == 1 || catId != null -> HomeTab.DORLEVIK.page
            tab >= 0 -> tab
            else -> HomeTab.DORLEVIK.page
        }
        selectPage(page)
        if (catId != null) {
            // When the cat-time fragment does not exist yet, the id is parked in pendingPetId, and
            // HomePageAdapter.instantiateItem opens it once the fragment is attached.
            homePageAdapter.dorleVikFragment?.openPet(catId) ?: run { pendingPetId = catId }
        }
    }

    /**
     * The pet to open once the cat-time tab exists.
     */
    var pendingPetId: String? = null

    fun selectPage(page: Int) {
        val pager = findViewById<CustomSwipeViewPager>(ViewIds.homeViewPager)
        // The view model's tab is written before the pager moves, so handlers triggered by the
        // page change already see the new tab. The jump is not animated, so it lands directly even
        // from page 0 to page 2.
        homeViewModel.currentTab.value = HomeTab.ofPage(page)
        pager.setCurrentItem(page, false)
    }

    private fun onDorleVikTabClick() {
        // The first tap only selects the tab. A tap while the tab is already selected goes to the
        // fragment, and does nothing if that fragment has not been created.
        if (homeViewModel.currentTab.value == HomeTab.DORLEVIK) {
            // A second tap on the selected tab opens the pet switcher.
            homePageAdapter.dorleVikFragment?.toggleCardView()
        } else {
            selectPage(HomeTab.DORLEVIK.page)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every return to the foreground, so the unreadCount observer gets a fresh
        // count.
        homeViewModel.loadUnreadCount()
    }

    fun getView(id: Int): View? {
        // A hit returns the cached view. A miss calls findViewById and caches the result only when
        // a view is found, so a missing id is looked up again on every call.
        viewCache.get(id)?.let { return it }
        val view = findViewById<View>(id) ?: return null
        viewCache.put(id, view)
        return view
    }

    /**
     * Same lookup as getView, through the cache.
     */
    fun findView(id: Int): View? = getView(id)

    fun showOrHideDorlevikTabRedPoint(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space; nothing happens if
        // the view is absent.
        getView(ViewIds.dorlevikRedPoint)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Whether the settings have something new to show (the app update found at start-up).
     */
    fun getSettingHasUpdate(): Boolean = getPreference(this, "home_setting_red_point", false)

    /**
     * Puts the cat-time title back to its resting state (after the pet switcher closes).
     */
    fun resetHomeView() {
        // Rotation 0 sends the arrow back to its 90° resting position, and the cat-time label is
        // made fully opaque again.
        updateDorlevikArrow(0f)
        (getView(ViewIds.dorlevik) as? TextView)?.alpha = 1f
        // The fab stays invisible while the camera button is folded, so a reset does not reveal
        // it.
        getView(ViewIds.fab)?.alpha = if (mIsFabClosed) 0f else 1f
    }

    /**
     * The argument is added to a 90° base, so 0 gives 90° and 180 gives 270°. A missing view, or
     * one that is not an ImageView, is skipped.
     */
    fun updateDorlevikArrow(rotation: Float) {
        // The arrow points down (90°) when closed and up when the switcher is open.
        (getView(ViewIds.dorlevikArrow) as? ImageView)?.rotation = 90f + rotation
    }

    /**
     * Unfolds the camera button again.
     */
    private fun openCameraFab() {
        // Only a folded button unfolds. The flag is cleared before the animations start, so a
        // second call during the 300 ms animation does nothing.
        if (!mIsFabClosed) {
            return
        }
        mIsFabClosed = false
        // All four widths animate over 300 ms from their closed to their expanded values. The
        // casts and !! require these views to exist in activity_home, and throw otherwise.
        ViewAnimator.animateWidth(getView(ViewIds.camera) as FrameLayout, 300, cameraWidthClosed, cameraWidthExpand)
        ViewAnimator.animateWidth(getView(ViewIds.cameraShadow) as ImageView, 300, cameraShadowWidthClosed, cameraShadowWidthExpand)
        ViewAnimator.animateWidth(getView(ViewIds.fab)!!, 300, fabWidthClosed, fabWidthExpand,
            HomeAnimationLambda(0, this)::invoke, HomeViewAlphaReset(0, this)::invoke)
        ViewAnimator.animateWidth(getView(ViewIds.cameraBg)!!, 300, cameraBgWidthClosed, cameraBgWidthExpand,
            HomeAnimationLambda(1, this)::invoke, HomeViewAlphaReset(1, this)::invoke)
    }

    /**
     * Folds the camera button a moment after cat time is shown (cancelled if the tab changes).
     */
    private fun scheduleCameraFold() {
        // Cancelling first keeps only the latest request, so a tab change within the delay
        // restarts the wait.
        cameraAnimatorJob?.cancel()
        cameraAnimatorJob = homeScope.launch {
            // The tab is checked again 600 ms after the request; if the user has left cat time by
            // then, nothing folds.
            delay(600L)
            if (homeViewModel.currentTab.value == HomeTab.DORLEVIK) {
                CameraAnimateFunction(this@HomeActivity).invoke(0)
            }
        }
    }

    override fun isBackIntercepted(): Boolean {
        // Back is consumed only when hideCardView returns true. With no cat-time fragment yet, the
        // result is false and back proceeds normally.
        return homePageAdapter.dorleVikFragment?.hideCardView() == true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the parent job also cancels any pending fold, so no coroutine touches views
        // after destruction.
        homeJob.cancel()
    }

    /**
     * The home pager's pages.
     */
    inner class HomePageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Set in instantiateItem rather than getItem, because a FragmentManager restoring existing
         * fragments hands them back without calling getItem. The private setter means only the
         * adapter writes it.
         */
        var dorleVikFragment: DorleVikFragment? = null
            private set
        private var topicFragment: TopicFragment? = null

        /**
         * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the shown page reaches the resumed
         * state; the other two stay attached but only started.
         */
        override fun getCount(): Int = 3

        /**
         * Called only to create a new fragment. Positions 0 and 1 are fixed, and any other
         * position becomes cat time, which in practice means 2.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> TopicFragment()
            1 -> CommunityFragment()
            else -> DorleVikFragment()
        }

        override fun instantiateItem(container: android.view.ViewGroup, position: Int): Any {
            // Returns either a newly created fragment or one the FragmentManager already holds.
            // Both cases pass through here, so the references are recorded here.
            val fragment = super.instantiateItem(container, position)
            when (fragment) {
                is TopicFragment -> topicFragment = fragment
                is DorleVikFragment -> {
                    dorleVikFragment = fragment
                    // pendingPetId is cleared before openPet runs, so a parked pet opens only once
                    // even if instantiateItem is called again.
                    pendingPetId?.let {
                        pendingPetId = null
                        fragment.openPet(it)
                    }
                }
            }
            return fragment
        }

        fun getTopicFragment(): TopicFragment? = topicFragment
    }

    companion object {
        /**
         * Read by handleIntent and written by intentOf.
         */
        const val EXTRA_TAB = "tab"

        /**
         * Static accessors let outside classes, including Java callers, reach the activity's
         * lateinit fields; calling them before onCreate throws.
         */
        @JvmStatic
        fun getHomeViewModel(activity: HomeActivity): HomeViewModel = activity.homeViewModel

        @JvmStatic
        fun getHomePageAdapter(activity: HomeActivity): HomePageAdapter = activity.homePageAdapter

        @JvmStatic
        fun cancelCameraAnimator(activity: HomeActivity) {
            activity.cameraAnimatorJob?.cancel()
            // runs as a tab is chosen, before currentTab holds it: the fold looks at the tab when it is due
            if (activity.mIsFabClosed) {
                return
            }
            activity.scheduleCameraFold()
        }

        /**
         * Delegates to openCameraFab, so it unfolds a folded button and otherwise does nothing.
         */
        @JvmStatic
        fun closeCameraFab(activity: HomeActivity) = activity.openCameraFab()

        /**
         * Another tab than cat time was chosen: the pet switcher closes and the camera unfolds.
         */
        @JvmStatic
        fun onOtherTabSelected(activity: HomeActivity) {
            // The switcher is closed first; the camera then unfolds only if it was folded.
            activity.homePageAdapter.dorleVikFragment?.hideCardView()
            activity.openCameraFab()
        }

        /**
         * Shows the cat-time label as selected (the pet's time) or as a plain tab name.
         */
        @JvmStatic
        fun updateDorlevikTab(activity: HomeActivity, selected: Boolean) {
            // networkState becomes true only when the tab is selected and dorleVikText already has
            // a value; with no text yet it stays false. DorlevikArrowObserver, registered in
            // onCreate, receives the change.
            activity.homeViewModel.networkState.value = selected && activity.homeViewModel.dorleVikText.value != null
        }

        /**
         * With CLEAR_TOP plus SINGLE_TOP, an existing home screen in the task is brought forward,
         * the activities above it are finished, and the new extras arrive in onNewIntent.
         */
        private fun intentOf(context: Context, tab: Int): Intent =
            Intent(context, HomeActivity::class.java)
                .putExtra(EXTRA_TAB, tab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        /**
         * Opens cat time, at [petId] when given.
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, petId: String? = null) {
            // action 1 forces cat time in handleIntent. With a petId, cat_id also lets the pet be
            // opened directly or parked in pendingPetId.
            val intent = intentOf(activity, HomeTab.DORLEVIK.page)
            intent.putExtra("action", 1)
            petId?.let { intent.putExtra("cat_id", it) }
            activity.startActivity(intent)
        }

        /**
         * Same as start with a pet id; a null id opens cat time without choosing a pet.
         */
        @JvmStatic
        fun startForCat(activity: Activity, petId: String?) = start(activity, petId)

        /**
         * Opens the community tab (to look around for cats to follow).
         */
        @JvmStatic
        fun open(activity: Activity) {
            // The tab extra 1 with no action extra makes handleIntent pick the community page.
            activity.startActivity(intentOf(activity, HomeTab.DISCUSSION.page))
        }

        /**
         * Takes any Context and opens the community tab, like open.
         */
        @JvmStatic
        fun openHome(context: Context) {
            context.startActivity(intentOf(context, HomeTab.DISCUSSION.page))
        }

        @JvmStatic
        fun startHomeTab(activity: Activity) {
            // Tab 0 with no action extra makes handleIntent pick the today feed.
            activity.startActivity(intentOf(activity, HomeTab.TOPIC.page))
        }
    }
}
