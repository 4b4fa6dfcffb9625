/*
 * Builds either the signed-in user's own centre or, for any other user id, a bare container that
 * holds the guest fragment; onCreate decides which, once. For the own centre, onCreate wires the
 * click handlers, the follow-application list, an initially empty two-page pager and the LiveData
 * observers, then binds the login state and fires loginTrigger. bindLoginState is the gate between
 * signed out and signed in: it toggles the signed-out views, adds the pager pages once and creates
 * the follow listing once. Activity results and EventBus events re-run that gate and fire
 * loginTrigger again, while reloadChatList only refreshes the centre and the follow applications.
 * Static companion helpers take the activity as an argument, so outside handler and observer
 * classes can reach its private binders and view models.
 */
package com.netease.meowcam.ui.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.cache.factory.NoticeFragment
import app.cache.factory.UserCenterGuestFragment
import app.cache.factory.UserPostListFragment
import app.chat.ChatListItemsObserver
import app.chat.ChatListReloadObserver
import app.chat.ChatListStateObserver
import app.chat.ChatListUpdateObserver
import app.chat.ChatPagerListener
import app.chat.FollowApplicationObserver
import app.chat.FollowApplyClickHandler
import app.chat.FollowApplyListAdapter
import app.chat.FollowApplyViewModel
import app.chat.FollowFailureObserver
import app.chat.FollowVisibilityObserver
import app.chat.LoginEventObserver
import app.chat.LoginStatusObserver
import app.chat.NoticeViewModel
import app.chat.OpenFollowingAction
import app.chat.TabSelectionObserver
import app.crop.ui.FragmentPageAdapter
import app.init.ViewIds
import app.log.CommonEvent
import app.log.getPreference
import app.net.Session
import app.repository.Listing
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import app.util.common.showOrHide
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowApply
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.UserCenter
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.widget.EmptyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ChatFollowClickHandler
import unnamed.ChatListClickHandler
import unnamed.ChatListLoginAction
import unnamed.ChatTabClickListener
import unnamed.FollowPetChatLambda

/**
 * 个人中心 / 消息中心. With no user id, or the signed-in user's own id, it shows the own centre:
 * profile, my cats, the cats I follow, the first follow applications and the two tabs 消息 (notices)
 * and 晒猫 (my posts). Any other user id shows that user's page (UserCenterGuestFragment).
 */
class ChatListActivity : BaseActivity() {

    companion object {
        /**
         * Extra keys written by start and read in onCreate.
         */
        private const val EXTRA_HAS_UNREAD = "has_unread"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_FROM = "from"

        /**
         * Opens the centre of userId (null for the signed-in user); from is the entry reported
         * with the page view. hasUnread opens the own centre on the 消息 tab, else on 晒猫. mask is
         * not read (some callers pass one).
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, hasUnread: Boolean = false, userId: String? = null, from: String = "", @Suppress("UNUSED_PARAMETER") mask: Int = 0) {
            // A null userId is still written; onCreate treats null or empty as the own centre, and
            // reads a missing from as an empty string.
            val intent = Intent(activity, ChatListActivity::class.java)
            intent.putExtra(EXTRA_HAS_UNREAD, hasUnread)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_FROM, from)
            activity.startActivity(intent)
        }

        /**
         * Opens another user's cat time from a follow application.
         */
        @JvmStatic
        fun startChat(activity: ChatListActivity, userId: String, nickname: String, petId: String?, hasPets: Int) {
            // A missing petId is passed on as an empty string, and the entry is always reported as
            // 关注.
            DorleVikGuestActivity.start(activity, userId, nickname, petId ?: "", extraFrom = "关注")
        }

        @JvmStatic
        fun getViewModel(activity: ChatListActivity): NoticeViewModel = activity.viewModel

        @JvmStatic
        fun getChatViewModel(activity: ChatListActivity): FollowApplyViewModel = activity.followApplyViewModel

        @JvmStatic
        fun getCatState(activity: ChatListActivity): ChatListActivity = activity

        /**
         * The signed-in user's pets, as the local database holds them.
         */
        @JvmStatic
        fun submitItems(activity: ChatListActivity, items: List<*>, size: Int) {
            // catCount takes the size argument as given, while the cat slots get only the PetInfo
            // entries of items; elements of any other type are dropped.
            activity.catCount = size
            activity.bindCats(items.filterIsInstance<PetInfo>())
        }

        /**
         * These forwarders expose the private binders to classes outside the activity.
         */
        @JvmStatic
        fun onUserCenterLoaded(activity: ChatListActivity, userCenter: UserCenter) {
            activity.bindUserCenter(userCenter)
        }

        @JvmStatic
        fun handleLoginInfo(activity: ChatListActivity, loginInfo: LoginInfo) {
            activity.bindLoginInfo(loginInfo)
        }

        @JvmStatic
        fun reloadOnLogin(activity: ChatListActivity) {
            activity.reloadChatList()
        }

        /**
         * Opens a followed cat: the user's own cat in its home, another user's as a guest.
         */
        @JvmStatic
        fun openFollowingPet(activity: ChatListActivity, info: FollowPetInfo) {
            // A followed cat owned by the signed-in user opens in the user's own cat time; any
            // other opens as a guest, with a null userId or raiserName passed as an empty string.
            // When signed out, the right-hand side is null, so only a pet whose userId is null
            // takes the first branch.
            if (info.userId == Session.loginInfo?.userId) {
                HomeActivity.start(activity, info.id)
            } else {
                DorleVikGuestActivity.start(activity, info.userId ?: "", info.raiserName ?: "", info.id, extraFrom = "关注")
            }
        }
    }

    /**
     * The selected tab of noticeViewPager: 0 消息, 1 晒猫.
     */
    class ChatPager {
        /**
         * Holds the last chosen tab. select uses setValue, so it must run on the main thread, and
         * every call notifies observers even when the value is unchanged.
         */
        val currentPage = MutableLiveData<Int>()

        fun select(position: Int) {
            currentPage.value = position
        }
    }

    lateinit var viewModel: NoticeViewModel
    lateinit var followApplyViewModel: FollowApplyViewModel
    lateinit var followAdapter: FollowApplyListAdapter

    /**
     * Follow applications already reported as viewed.
     */
    @JvmField
    val viewedIds = HashSet<String>()

    /**
     * How many cats the signed-in user has (limit for adding one: 10).
     */
    @JvmField
    var catCount = 0

    private val chatPager = ChatPager()
    /**
     * Created once, by the first signed-in pass of bindLoginState, and refreshed later by
     * reloadChatList; it is null until then.
     */
    private var followListing: Listing<FollowApply>? = null
    /**
     * Decided in onCreate. When it is false, the rest of onCreate is skipped, so the lateinit
     * fields above stay unset.
     */
    private var ownCentre = true

    fun getChatPager(): ChatPager = chatPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        val userId = intent.getStringExtra(EXTRA_USER_ID)
        val from = intent.getStringExtra(EXTRA_FROM) ?: ""
        // Example: no user_id extra, an empty one, or the signed-in user's own id all give the own
        // centre; any other id, or any id while signed out, gives the guest page.
        ownCentre = userId.isNullOrEmpty() || userId == Session.loginInfo?.userId
        if (!ownCentre) {
            // Another user's page: the guest fragment fills the screen and handles its own back.
            setContentView(FrameLayout(this).apply { id = R.id.container })
            // On recreation the FragmentManager restores the guest fragment itself, so adding it
            // only on a fresh start avoids a second copy.
            if (savedInstanceState == null) {
                val fragment = UserCenterGuestFragment().apply {
                    arguments = Bundle().apply {
                        putString("user_id", userId)
                        putString("from", from)
                    }
                }
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
            }
            // Returns before the own-centre setup, so the guest page has no view models, no
            // EventBus registration and no observers.
            return
        }
        setContentView(R.layout.activity_chat_list)

        viewModel = ViewModelProvider(this, viewModelFactory).get(NoticeViewModel::class.java)
        followApplyViewModel = ViewModelProvider(this, viewModelFactory).get(FollowApplyViewModel::class.java)
        // Registered only for the own centre, which is why onDestroy checks isRegistered before
        // unregistering.
        EventBus.getDefault().register(this)

        findViewById<View>(ViewIds.back).setClickListenerWithDefaults(action = ChatListClickHandler(7, this))
        findViewById<View>(ViewIds.login).setClickListenerWithDefaults(action = ChatListClickHandler(0, this))
        findViewById<View>(ViewIds.avatar).setClickListenerWithDefaults(action = ChatListClickHandler(1, this))
        findViewById<View>(ViewIds.nickname).setClickListenerWithDefaults(action = ChatListClickHandler(2, this))
        findViewById<View>(ViewIds.nicknameEdit).setClickListenerWithDefaults(action = ChatListClickHandler(3, this))
        findViewById<View>(ViewIds.addCat).setClickListenerWithDefaults(action = ChatListClickHandler(4, this))
        findViewById<View>(ViewIds.setting).setClickListenerWithDefaults(action = ChatListClickHandler(5, this))
        findViewById<View>(ViewIds.allCats).setClickListenerWithDefaults(action = ChatListClickHandler(6, this))
        findViewById<View>(ViewIds.allFollowApplication).setClickListenerWithDefaults(action = ChatListClickHandler(8, this))
        findViewById<View>(ViewIds.allFollowingCats).setClickListenerWithDefaults(action = OpenFollowingAction(this, 0))
        findViewById<View>(ViewIds.msgTitle).setClickListenerWithDefaults(action = ChatTabClickListener(0, this))
        findViewById<View>(ViewIds.showCatTitle).setClickListenerWithDefaults(action = ChatTabClickListener(1, this))
        // The unread dot is shown unless the preference has been written as false; it defaults to
        // shown.
        findViewById<View>(ViewIds.unread).showOrHide(getPreference(this, "chat_setting_red_point", true))
        findViewById<EmptyView>(ViewIds.notLoginEmptyView).apply {
            setTipsText("登录后查看消息")
            setBtnText("登录")
            setBtnVisible(true)
            // The qualified this is needed because, inside apply, this is the EmptyView.
            setBtnClickListener(ChatListLoginAction(1, this@ChatListActivity))
        }

        // Follow applications: the first six, with their own close, button, tap and view handlers.
        followAdapter = FollowApplyListAdapter(
            imageLoader,
            ChatFollowClickHandler(0, this),
            FollowApplyClickHandler(this),
            ChatFollowClickHandler(1, this),
            ChatFollowClickHandler(2, this)
        )
        findViewById<RecyclerView>(ViewIds.followApplyList).apply {
            adapter = followAdapter
            layoutManager = LinearLayoutManager(this@ChatListActivity)
            // Nested scrolling is off, so the short list does not run nested scrolls itself and
            // moves with the surrounding page.
            isNestedScrollingEnabled = false
        }

        val pager = findViewById<ViewPager>(ViewIds.noticeViewPager)
        // The two pages are added once signed in (bindLoginState): both load the user's data.
        pager.adapter = FragmentPageAdapter(supportFragmentManager)
        pager.addOnPageChangeListener(ChatPagerListener(this))
        // The tab lives in chatPager and is observed with this activity's lifecycle, so the latest
        // selection is delivered whenever the activity becomes active.
        chatPager.currentPage.observe(this, TabSelectionObserver<Int?>(this))

        viewModel.loginInfo.observe(this, LoginEventObserver(this))
        viewModel.petInfos.observe(this, ChatListItemsObserver(this))
        viewModel.userCenter.observe(this, ChatListStateObserver(this))
        viewModel.statusCode.observe(this, LoginStatusObserver(this))
        followApplyViewModel.refreshTrigger.observe(this, ChatListReloadObserver(this))

        // Order matters: the pages exist (if signed in) before the first tab is chosen, and every
        // observer is registered before loginTrigger fires, so no result is missed.
        bindLoginState()
        // has_unread true starts on 消息 (0); otherwise the screen starts on 晒猫 (1).
        chatPager.select(if (intent.getBooleanExtra(EXTRA_HAS_UNREAD, false)) 0 else 1)
        viewModel.loginTrigger.setValue(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every listed request code runs the same refresh: the login gate runs again and
        // loginTrigger fires again. Any other code is ignored, whatever resultCode is.
        when (requestCode) {
            // 1000 / 1: login; 1001: a cat was added; 1002: settings or the follow-apply list.
            1000, 1, 1001, 1002 -> {
                bindLoginState()
                viewModel.loginTrigger.setValue(true)
            }
        }
    }

    /**
     * 13: the login changed elsewhere; 17: a cat was added from the settings; 21: a follow
     * application was approved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: CommonEvent) {
        // 13 and 17 re-run the full login gate, while 21 only reloads the centre and the follow
        // applications.
        when (event.type) {
            13, 17 -> {
                bindLoginState()
                viewModel.loginTrigger.setValue(true)
            }
            21 -> reloadChatList()
        }
    }

    /**
     * Reloads the user centre and the follow applications; signed out there is nothing to load.
     */
    fun reloadChatList() {
        if (Session.loginInfo == null) {
            return
        }
        viewModel.userCenterTrigger.setValue(true)
        // followListing is null until bindLoginState has run while signed in; in that case only
        // the user centre reloads.
        followListing?.refresh?.invoke()
    }

    fun showErrorMsg(msg: String) {
        showToastDefault(msg)
    }

    /**
     * Unlike HomeActivity.getView there is no cache: both names call findViewById each time.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun getCachedView(id: Int): View? = findViewById(id)

    /**
     * Shows the signed-in or signed-out state; signed in, the follow applications start loading.
     */
    private fun bindLoginState() {
        val loginInfo = Session.loginInfo
        // Both signed-out views follow loginInfo == null: they are shown when signed out and
        // hidden when signed in.
        findViewById<View>(ViewIds.notLoginLayout).showOrHide(loginInfo == null)
        findViewById<View>(ViewIds.notLoginContentLayout).showOrHide(loginInfo == null)
        if (loginInfo == null) {
            findViewById<TextView>(ViewIds.nickname).text = "未登录"
            findViewById<ImageView>(ViewIds.avatar).setImageResource(R.drawable.ic_comm_none_avatar)
            findViewById<View>(ViewIds.followApplicationLayout).gone()
            // When signed out, every cat slot is cleared with empty lists and the following title
            // reads 0. The pager pages and follow listing are left as they were.
            bindCats(emptyList())
            bindFollowingCats(emptyList(), 0)
            return
        }
        val pages = findViewById<ViewPager>(ViewIds.noticeViewPager).adapter as FragmentPageAdapter
        // Pages are added only while the adapter is empty, so repeated calls add them just once.
        // The 晒猫 page gets the signed-in user's id.
        if (pages.count == 0) {
            pages.addPage("消息", NoticeFragment::class.java, null)
            pages.addPage("晒猫", UserPostListFragment::class.java, Bundle().apply {
                putString("user_id", loginInfo.userId)
            })
            // Re-sends the stored tab so its observer acts on it now that pages exist; if no tab
            // has been chosen yet, nothing happens.
            chatPager.currentPage.value?.let { chatPager.select(it) }
        }
        if (followListing == null) {
            // Page size 6 matches the six applications shown. The listing is kept, so later calls
            // and reloadChatList reuse it instead of attaching observers again.
            val listing = followApplyViewModel.pagedFollowApplies(6)
            followListing = listing
            @Suppress("UNCHECKED_CAST")
            (listing.pagedList as LiveData<List<FollowApply>>).observe(this, FollowApplicationObserver(this))
            listing.emptyState.observe(this, FollowVisibilityObserver(this))
            listing.loadState.observe(this, FollowFailureObserver(this))
            // The first load starts only after the three observers are attached.
            listing.refresh()
        }
    }

    private fun bindLoginInfo(loginInfo: LoginInfo) {
        findViewById<TextView>(ViewIds.nickname).text = loginInfo.nickname
        // The avatar falls back to the default drawable, and the two triggers then load the cats
        // and the user centre.
        imageLoader.loadUrl(loginInfo.avatar, findViewById(ViewIds.avatar), R.drawable.ic_comm_none_avatar)
        viewModel.catTrigger.setValue(true)
        viewModel.userCenterTrigger.setValue(true)
    }

    private fun bindUserCenter(userCenter: UserCenter) {
        findViewById<TextView>(ViewIds.nickname).text = userCenter.nickname
        // followingPets fills the slots, while followingPetNum, the full count, goes into the
        // title.
        bindFollowingCats(userCenter.followingPets, userCenter.followingPetNum)
    }

    private fun bindCats(pets: List<PetInfo>) {
        // Three fixed slots: pets beyond the third are not shown, and slots without a pet are
        // hidden. Example: 5 pets show slots 1–3 with the title 我的猫咪 5; an empty list hides all
        // three and shows noMyCatsLayout.
        val views = listOf(ViewIds.myCat1, ViewIds.myCat2, ViewIds.myCat3)
        views.forEachIndexed { index, id ->
            val view = findViewById<ImageView>(id)
            val pet = pets.getOrNull(index)
            view.showOrHide(pet != null)
            if (pet != null) {
                imageLoader.loadUrl(pet.avatar ?: "", view, R.drawable.ic_comm_none_avatar)
                // The listener is replaced on every bind, so a slot always opens the pet it
                // currently shows.
                view.setClickListenerWithDefaults { HomeActivity.start(this@ChatListActivity, pet.id) }
            }
        }
        findViewById<View>(ViewIds.noMyCatsLayout).showOrHide(pets.isEmpty())
        findViewById<TextView>(ViewIds.myCatsTitle).text = "我的猫咪 ${pets.size}"
    }

    private fun bindFollowingCats(pets: List<FollowPetInfo>, count: Int) {
        // Same three-slot layout as bindCats, but the title uses count rather than the list size:
        // 3 pets with a count of 12 show three avatars and 关注的猫咪 12.
        val views = listOf(ViewIds.myFollowingCat1, ViewIds.myFollowingCat2, ViewIds.myFollowingCat3)
        views.forEachIndexed { index, id ->
            val view = findViewById<ImageView>(id)
            val pet = pets.getOrNull(index)
            view.showOrHide(pet != null)
            if (pet != null) {
                imageLoader.loadUrl(pet.avatar ?: "", view, R.drawable.ic_comm_none_avatar)
                view.setClickListenerWithDefaults { FollowPetChatLambda(index, pet, this@ChatListActivity).invoke() }
            }
        }
        // The empty layout follows the list, not the count, so a non-zero count with no pets
        // listed still shows it.
        findViewById<View>(ViewIds.noMyFollowingCatsLayout).showOrHide(pets.isEmpty())
        findViewById<TextView>(ViewIds.myFollowingCatsTitle).text = "关注的猫咪 $count"
    }
}
