/*
 * Runs the per-pet timeline pager in one of two modes, chosen by ARG_GUEST: owner mode inside the
 * home screen, or guest mode for another user's pets. onCreate reads the arguments and registers
 * for bus events. onActivityCreated binds two activity-scoped view models, builds the pager,
 * toolbar and upload banner, then calls reload. Loaded pets return through the pets LiveData to
 * onPetsLoaded, which picks the page, and onPetShown then updates the title, follow button and
 * pending review. Upload callbacks, bus events and activity results all lead back to reload or the
 * banner, and all of them read the shared petList, currentPet and targetPetId.
 */
package app.dorlevik.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.dialog.TwoBtnDialog
import app.dorlevik.DeleteDraftClickAction
import app.dorlevik.DorleVikCardView
import app.dorlevik.DorleVikViewModel
import app.dorlevik.FollowCatBubbleClickAction
import app.dorlevik.StatusViewClickListener
import app.dorlevik.TimelineFragment
import app.feed.like.PetPagerAdapter
import app.init.ViewIds
import app.log.CommonEvent
import app.log.Logger
import app.log.getPreference
import app.net.Session
import app.repository.UploadMediaRepository
import app.util.common.getStatusBarHeight
import app.util.common.setClickListenerWithDefaults
import app.util.common.setPressAlphaDefault
import com.netease.meowcam.R
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.ui.dorlevik.DorleVikGuestActivity
import com.netease.meowcam.ui.dorlevik.DorleVikGuideActivity
import com.netease.meowcam.ui.dorlevik.FollowCatBubbleView
import com.netease.meowcam.ui.dorlevik.UploadPhotoStatusView
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.im.follow.FollowingPetActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Cat time: a pager with one timeline ([TimelineFragment]) per pet. In the home screen it shows
 * the signed-in user's own pets, with the pet switcher ([DorleVikCardView]: my cats and the cats
 * I follow), the upload button and the upload status banner. As a guest (in
 * [DorleVikGuestActivity]) it shows another user's pets with a follow button; a private pet's
 * photos need the owner's approval of a follow request.
 */
class DorleVikFragment : BaseFragment() {

    /**
     * Both are activity-scoped and set in onActivityCreated. That is why openPet and
     * loadFollowList check isInitialized before using mViewModel.
     */
    private lateinit var mViewModel: DorleVikViewModel
    private lateinit var homeViewModel: HomeViewModel

    /**
     * Fixed from the arguments in onCreate. It decides which controls are visible and whether
     * upload progress is listened for.
     */
    var isGuest = false
        private set
    private var guestUserId: String? = null
    private var guestUserName: String? = null
    /**
     * A pet to jump to on the next load. onPetsLoaded reads it and clears it, so it applies only
     * once.
     */
    private var targetPetId: String? = null

    /**
     * The pager adapter holds this same list object, so it is cleared and refilled in place, and
     * every change needs notifyDataSetChanged.
     */
    private val petList = ArrayList<PetInfo>()
    private var pagerAdapter: PetPagerAdapter? = null
    /**
     * The page last shown, or null when there are no pets. Upload, follow and the appeal check all
     * act on it.
     */
    private var currentPet: PetInfo? = null
    /**
     * Size of the last followed-cats list, kept so a switcher opened later can show the total.
     */
    private var followingTotal = 0

    /**
     * The pet switcher while it is open.
     */
    var dorlevikListView: DorleVikCardView? = null

    /**
     * Each callback is handed to view.post, so its UI work runs on the main thread. Nothing
     * happens once the view is gone.
     */
    private val uploadListener = object : UploadMediaRepository.UploadListener {
        override fun onUploadIncomplete(count: Int, makePublish: Boolean) {
            view?.post { onUploadFailed(count) }
        }

        override fun onUploadComplete(count: Int) {
            view?.post { onUploadSucceeded(count) }
        }

        override fun onUploadProgress(uploaded: Int, total: Int, makePublish: Boolean) {
            view?.post {
                statusView()?.let {
                    // Progress uses status 0. For example, 3 of 10 uploaded shows the text "3/10".
                    it.setStatus(0)
                    it.setUploadProgress("$uploaded/$total", makePublish)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isGuest = it.getBoolean(ARG_GUEST, false)
            guestUserId = it.getString(ARG_USER_ID)
            guestUserName = it.getString(ARG_USER_NAME)
            targetPetId = it.getString(ARG_PET_ID)
        }
        // Registered from onCreate to onDestroy, which is the fragment's whole life and not only
        // while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dorlevik, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity()
        mViewModel = ViewModelProvider(activity, viewModelFactory).get(DorleVikViewModel::class.java)
        homeViewModel = ViewModelProvider(activity, viewModelFactory).get(HomeViewModel::class.java)
        val root = requireView()
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        root.findViewById<View>(ViewIds.toolbar).setPadding(0, getStatusBarHeight(activity), 0, 0)

        // The adapter gets isGuest, so each pet page is built for the current mode.
        val adapter = PetPagerAdapter(petList, childFragmentManager, isGuest)
        pagerAdapter = adapter
        val pager = root.findViewById<ViewPager>(ViewIds.dorleVikViewPager)
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull skips a position that is outside the current list.
                petList.getOrNull(position)?.let { onPetShown(it) }
            }
        })

        val refreshLayout = root.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.setColorSchemeColors(0xFFFD9238.toInt())
        // Pull to refresh reloads the pets. onPetsLoaded stops the spinner once a result that is
        // not LOADING arrives.
        refreshLayout.setOnRefreshListener { reload() }

        root.findViewById<View>(ViewIds.start).setClickListenerWithDefaults(action = StartClickListener(this))
        // Only in owner mode does tapping the title open or close the pet switcher.
        root.findViewById<View>(ViewIds.dorlevikTitle).setClickListenerWithDefaults(action = {
            if (!isGuest) toggleCardView()
        })
        // Upload and back are visible in opposite modes: the owner sees upload, a guest sees back.
        root.findViewById<View>(ViewIds.titleUpload).apply {
            visibility = if (isGuest) View.GONE else View.VISIBLE
            setPressAlphaDefault()
            setClickListenerWithDefaults(action = { uploadForCurrentPet("喵时光标题栏") })
        }
        root.findViewById<View>(ViewIds.back).apply {
            visibility = if (isGuest) View.VISIBLE else View.GONE
            setClickListenerWithDefaults(action = { requireActivity().onBackPressed() })
        }
        // Whether this button is visible or enabled is decided later, per pet, in
        // updateFollowButton.
        root.findViewById<View>(ViewIds.follow).setClickListenerWithDefaults(action = { followCurrentPet() })
        if (isGuest) {
            // The owner's avatar leads to their personal page.
            root.findViewById<View>(ViewIds.avatar).setClickListenerWithDefaults(action = { v ->
                (activity as? DorleVikGuestActivity)?.let { unnamed.DorleVikGuestClickHandler(1, it).invoke(v) }
            })
        }

        val statusView = root.findViewById<UploadPhotoStatusView>(ViewIds.uploadStatusView)
        statusView.setOnClickListener { StatusViewClickListener(statusView).invoke(it) }
        // The more-topics link switches the home screen's tab. In any other activity it does
        // nothing.
        statusView.setMoreTopicClick { (activity as? HomeActivity)?.selectPage(HomeTab.DISCUSSION.page) }
        // Only owner mode listens to uploads. onDestroyView removes the listener again.
        if (!isGuest) {
            mViewModel.addUploadListener(uploadListener)
        }

        // Pets arrive only through this observer. reload just starts the load.
        mViewModel.pets.observe(viewLifecycleOwner, Observer { onPetsLoaded(it) })
        reload()
        // Followed cats only fill the owner's switcher and bubble, so guest mode skips them.
        if (!isGuest) {
            loadFollowList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the home screen's cat-time text for the pet shown when this page returns.
        currentPet?.let { homeViewModel.updateDorleVikText(it) }
    }

    override fun onDestroyView() {
        // Removed together with the view, because every callback posts to the view.
        mViewModel.removeUploadListener(uploadListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun getDorleVikViewModel(): DorleVikViewModel = mViewModel

    fun getHomeViewModel(): HomeViewModel = homeViewModel

    fun getIsGuest(): Boolean = isGuest

    /**
     * Reloads the pets (and with them each pet's timeline).
     */
    fun reload() {
        val petId = targetPetId
        // loadPets is delayed until the pet's details give the owner's id. The return below stops
        // it from also running right away.
        if (isGuest && guestUserId.isNullOrEmpty() && petId != null) {
            // Only the pet is known (a deep link): its owner comes from the pet's details.
            mViewModel.loadPetDetail(petId).observe(viewLifecycleOwner, Observer {
                if (it.status == ResourceStatus.SUCCESS && it.data != null) {
                    guestUserId = it.data.userId
                    mViewModel.loadPets(isGuest, guestUserId, currentPet, petList)
                } else if (it.status == ResourceStatus.ERROR) {
                    ErrorMessageHandler(this).invoke(it.message ?: "")
                }
            })
            return
        }
        // Owner mode, and a guest page with a known owner, load directly. The result returns
        // through mViewModel.pets.
        mViewModel.loadPets(isGuest, guestUserId, currentPet, petList)
    }

    private fun onPetsLoaded(resource: Resource<List<PetInfo>>) {
        val root = view ?: return
        val refreshLayout = root.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(ViewIds.refreshLayout)
        // LOADING is ignored, so the refresh spinner keeps turning.
        if (resource.status == ResourceStatus.LOADING) {
            return
        }
        refreshLayout.isRefreshing = false
        // An error does not stop here. If the resource still carries data, that list is shown
        // after the message.
        if (resource.status == ResourceStatus.ERROR) {
            ErrorMessageHandler(this).invoke(resource.message ?: "")
        }
        val pets = resource.data ?: return
        petList.clear()
        petList.addAll(pets)
        // The home view model gets its own copy, so later clears of petList do not change it.
        homeViewModel.pets = ArrayList(pets)
        pagerAdapter?.notifyDataSetChanged()
        dorlevikListView?.setMyCats(pets)
        val empty = pets.isEmpty()
        // The empty placeholder is shown only in owner mode. A guest with no visible pets only
        // sees the title below.
        root.findViewById<View>(ViewIds.emptyHolder).visibility = if (empty && !isGuest) View.VISIBLE else View.GONE
        if (empty) {
            currentPet = null
            homeViewModel.updateDorleVikText(null)
            // When no user name was passed, the default cat-time title is shown.
            root.findViewById<TextView>(ViewIds.catName).text = guestUserName ?: getString(R.string.dorlevik)
            return
        }
        // A pending target wins over the pet shown before. With pets [a, b, c] and target b, the
        // page is 1. If neither is found, indexOfFirst gives -1, which is raised to 0, the first
        // pet.
        val wanted = targetPetId ?: currentPet?.id
        // Cleared here so a later reload goes back to the current pet and not to the old target.
        targetPetId = null
        val index = pets.indexOfFirst { it.id == wanted }.coerceAtLeast(0)
        val pager = root.findViewById<ViewPager>(ViewIds.dorleVikViewPager)
        // onPetShown is called directly, because selecting the page already shown may give no
        // page-change callback.
        pager.setCurrentItem(index, false)
        onPetShown(pets[index])
    }

    /**
     * The pager shows [pet]: the title, the follow button and the pending review follow it.
     */
    private fun onPetShown(pet: PetInfo) {
        currentPet = pet
        // currentPet is set before the view check, so the state stays correct even when there is
        // no view.
        val root = view ?: return
        root.findViewById<TextView>(ViewIds.catName).text = pet.name ?: ""
        imageLoader.loadUrl(pet.avatar ?: "", root.findViewById<ImageView>(ViewIds.avatar), R.drawable.default_pic_bg)
        homeViewModel.updateDorleVikText(pet)
        // The network-state flag is raised only when the host is HomeActivity and its current tab
        // is cat time.
        if ((activity as? HomeActivity)?.let { HomeActivity.getHomeViewModel(it).currentTab.value == HomeTab.DORLEVIK } == true) {
            homeViewModel.networkState.value = true
        }
        updateFollowButton(pet)
        // On a guest page, any follow status other than 1 starts appealFollowCoroutine for this
        // pet.
        if (isGuest && pet.followStatus != 1) {
            scope.launch { appealFollowCoroutine(pet.id) }
        }
        // A visit is recorded only for the owner's own pets, and only when updateMomentNum is
        // positive.
        if (!isGuest && pet.updateMomentNum > 0) {
            mViewModel.recordVisit(pet.id)
        }
        // A pending review opens only when it belongs to the pet now shown.
        homeViewModel.pendingReview?.let { moment ->
            if (moment.petId == pet.id) {
                openPendingReview(pet)
            }
        }
    }

    private fun updateFollowButton(pet: PetInfo) {
        val follow = view?.findViewById<TextView>(ViewIds.follow) ?: return
        // Hidden in owner mode, and on a guest page of a pet that belongs to the signed-in user.
        if (!isGuest || pet.userId == Session.loginInfo?.userId) {
            follow.visibility = View.GONE
            return
        }
        follow.visibility = View.VISIBLE
        // Statuses 1 and 2 get their own labels and disable the button. Any other status shows
        // follow and leaves the button enabled.
        follow.text = when (pet.followStatus) {
            1 -> getString(R.string.followed)
            2 -> "已申请"
            else -> getString(R.string.follow)
        }
        follow.isEnabled = pet.followStatus != 1 && pet.followStatus != 2
    }

    /**
     * Opens photo review for the moment the home screen was asked to show.
     */
    private fun openPendingReview(pet: PetInfo) {
        val moment = homeViewModel.pendingReview ?: return
        // The pet's timeline is found among the pager's child fragments by petId. If that page has
        // not been created yet, nothing opens.
        val timeline = childFragmentManager.fragments.filterIsInstance<TimelineFragment>()
            .firstOrNull { it.petId == pet.id } ?: return
        // The latest moment is loaded, and ReviewResultObserver handles it with this fragment, the
        // timeline and the pet.
        mViewModel.loadLatestMoment(pet.id).observe(viewLifecycleOwner, ReviewResultObserver(this, timeline, pet))
        Logger.logInfo("open review of moment ${moment.id}")
    }

    /**
     * Shows [petId] (switching to it when it is one of the pets shown).
     */
    /** The view with [id] in this page (Java callers: TitleUploadAnimatorListener). */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    fun openPet(petId: String) {
        // A pet already in the list is selected in place, and onPageSelected then shows it. Any
        // other pet becomes the target of a reload.
        val index = petList.indexOfFirst { it.id == petId }
        if (index >= 0) {
            view?.findViewById<ViewPager>(ViewIds.dorleVikViewPager)?.setCurrentItem(index, false)
        } else {
            targetPetId = petId
            // Before onActivityCreated, only the target is stored. The first reload there picks it
            // up.
            if (::mViewModel.isInitialized) {
                reload()
            }
        }
    }

    /**
     * Adds a cat: the create screen for a signed-in user, otherwise the cat-time guide (sign-in).
     */
    fun addCatDefault(petId: String?) {
        val activity = activity ?: return
        // Without a session the guide handles sign-in. Both screens report back through
        // onActivityResult, which reloads.
        if (Session.loginInfo == null) {
            startActivityForResult(Intent(activity, DorleVikGuideActivity::class.java), REQUEST_GUIDE)
        } else {
            CatCreateActivity.startCatCreateFromFragment(this, activity, REQUEST_CREATE)
        }
    }

    private fun uploadForCurrentPet(path: String) {
        val activity = activity ?: return
        val pet = currentPet
        // With no pet to upload for, the tap becomes add-a-cat.
        if (pet == null) {
            addCatDefault(null)
            return
        }
        val params = mapOf("path" to path)
        Logger.logInfo("[report event] eventId miao_upload_click params $params")
        MobclickAgent.onEventObject(activity, "miao_upload_click", params)
        PhotoAlbumActivity.launch(activity, listOf(pet.id))
    }

    private fun followCurrentPet() {
        val pet = currentPet ?: return
        if (Session.loginInfo == null) {
            startActivityForResult(Intent(requireActivity(), DorleVikGuideActivity::class.java), REQUEST_GUIDE)
            return
        }
        val result = mViewModel.followPet(pet.id)
        // The result's current value is copied to the home view model at once. Later values reach
        // only FollowResultConsumer.
        homeViewModel.followStatus.value = result.value
        result.observe(viewLifecycleOwner, FollowResultConsumer(this))
    }

    /**
     * After following: 2 means a request was sent to the owner of a private pet.
     */
    fun showFollowRequestDialogDefault(isPrivate: Boolean) {
        val activity = activity ?: return
        currentPet?.let {
            // Set to 2 locally, so the button shows the requested state without a reload.
            it.followStatus = 2
            updateFollowButton(it)
        }
        TwoBtnDialog.showDialog(
            activity, "已申请关注",
            if (isPrivate) "Ta的喵时光仅对关注者可见，主人同意后即可查看" else "主人同意后，你就能看到Ta的最新喵时光啦",
            "知道了", showCancel = false
        )
    }

    /**
     * A guest who stays on a pet they don't follow is asked to follow it (at most once a day).
     */
    fun checkFollowAppeal() {
        val pet = currentPet ?: return
        // Only a resumed guest page qualifies, and only on a pet whose follow status is neither 1
        // nor 2.
        if (!isGuest || pet.followStatus == 1 || pet.followStatus == 2 || !isResumed) {
            return
        }
        // The limit is 24 × 3600 × 1000 = 86,400,000 ms. For example, if the dialog was last shown
        // 23 hours ago, this call returns early.
        val last = getPreference(requireContext(), "show_appeal_follow_dialog_shown", 0L)
        if (System.currentTimeMillis() - last < 24 * 3600 * 1000L) {
            return
        }
        // The time is stored before the details load, so an attempt counts even if the load fails.
        app.log.putPreference(requireContext(), "show_appeal_follow_dialog_shown", System.currentTimeMillis())
        mViewModel.loadPetDetail(pet.id).observe(viewLifecycleOwner, PetGuideListener(pet, this))
    }

    /**
     * The followed cats of the pet switcher, and the bubble that says how many have new moments.
     */
    fun loadFollowList() {
        // Does nothing when signed out, or before onActivityCreated has set the view model.
        if (Session.loginInfo == null || !::mViewModel.isInitialized) {
            return
        }
        mViewModel.fetchFollowingPets().observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status != ResourceStatus.SUCCESS) {
                return@Observer
            }
            // A missing list counts as empty, which gives a total of 0 and no bubble.
            val list: List<FollowPetInfo> = resource.data?.list ?: emptyList()
            followingTotal = list.size
            // Kept on the view model so a switcher opened later can fill its follow section right
            // away.
            mViewModel.followPets = list
            dorlevikListView?.setFollowingCats(list, followingTotal)
            // The bubble's number is how many followed cats have hasUpdatedMoments set.
            showFollowBubble(list.count { it.hasUpdatedMoments })
        })
    }

    private fun showFollowBubble(updated: Int) {
        val container = view?.findViewById<FrameLayout>(ViewIds.followCatBubble) ?: return
        // The old bubble is removed first, so repeated loads do not stack bubbles, and a count of
        // 0 leaves none.
        container.removeAllViews()
        // Once the follow_cat_bubble_shown preference is set, the bubble stays hidden. This code
        // only reads that preference.
        if (updated <= 0 || getPreference(requireContext(), "follow_cat_bubble_shown", false)) {
            return
        }
        val bubble = FollowCatBubbleView(requireContext(), updated)
        bubble.setClickListenerWithDefaults(action = FollowCatBubbleClickAction(bubble) { toggleCardView() })
        container.addView(bubble)
    }

    /**
     * Opens or closes the pet switcher.
     */
    fun toggleCardView() {
        // The switcher counts as open exactly while dorlevikListView is non-null.
        if (dorlevikListView != null) {
            hideCardView()
        } else {
            showCardView()
        }
    }

    private fun showCardView() {
        val container = view?.findViewById<FrameLayout>(ViewIds.dorlevikListViewContainer) ?: return
        // Each switcher action sends its result back into this fragment: openPet, openFollowedPet,
        // addCatDefault, or a screen opened from the host activity.
        val card = DorleVikCardView(
            requireContext(), imageLoader,
            onItemClickCallback = { pet -> openPet(pet.id) },
            onFollowItemClickCallback = { pet -> openFollowedPet(pet) },
            onClickToCreateCatCallback = { addCatDefault(null) },
            onClickToVisitCallback = { (activity as? HomeActivity)?.let { HomeActivity.open(it) } },
            onClickAllFollowingCatCallback = { total ->
                Logger.logInfo("all following cats: $total")
                activity?.let { FollowingPetActivity.start(it, 0, 1002) }
            },
            onStartShowCallback = HomeBadgeAction(2, this),
            onEndShowCallback = {},
            onStartHideCallback = {},
            onEndHideCallback = {
                HomeBadgeAction(0, this).invoke()
                HomeBadgeAction(1, this).invoke()
            },
            onUpdateShowAnimCallback = HomeScrollListener(0, this),
            onUpdateHideAnimCallback = HomeScrollListener(1, this)
        )
        card.parentGroup = container
        // 40 dp converted to pixels: on a screen with density 3 this is 120 px.
        card.slideDistance = 40 * resources.displayMetrics.density
        card.setMyCats(petList)
        // Followed cats come from the last loadFollowList, and a fresh load is started right after
        // the card is shown.
        mViewModel.followPets?.let { card.setFollowingCats(it, followingTotal) }
        container.removeAllViews()
        container.addView(card)
        container.visibility = View.VISIBLE
        // Set before the animation starts, so a second tap during it closes the card and does not
        // open another one.
        dorlevikListView = card
        card.showAnimator.start()
        loadFollowList()
    }

    /**
     * Closes the pet switcher; false when it wasn't open.
     */
    fun hideCardView(): Boolean {
        val card = dorlevikListView ?: return false
        // A hide that is already running is not restarted. The call still returns true.
        if (!card.hideAnimator.isRunning) {
            card.hideAnimator.start()
        }
        return true
    }

    private fun openFollowedPet(pet: FollowPetInfo) {
        val activity = activity ?: return
        // The visit is recorded before the owner's guest page opens.
        mViewModel.recordVisit(pet.id)
        // A missing owner id or raiser name is passed as an empty string.
        DorleVikGuestActivity.start(activity, pet.userId ?: "", pet.raiserName ?: "", pet.id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedEvent(event: CommonEvent) {
        when (event.type) {
            // A pet was created, changed or removed; refresh.
            7, 13, 16 -> reload()
            // Upload for the pet of a timeline.
            11 -> (event.data as? String)?.let { petId ->
                activity?.let { PhotoAlbumActivity.launch(it, listOf(petId)) }
            }
            // Shown only on a resumed guest page. Confirming runs the same follow path as the
            // follow button.
            19 -> if (isGuest && isResumed) {
                TwoBtnDialog.showDialog(
                    requireActivity(), "关注后才能查看",
                    "Ta的喵时光仅对关注者可见", "申请关注",
                    onConfirm = { followCurrentPet() }, cancelText = "取消"
                )
            }
            20 -> if (isGuest && isResumed) showToast("已申请关注，请等待主人同意")
            // In guest mode the pets reload. In owner mode only the followed-cats list reloads.
            21, 22 -> if (isGuest) reload() else loadFollowList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CREATE -> {
                // An empty cat id becomes null, so the reload stays on the current pet.
                targetPetId = CatCreateActivity.getCatId(data).takeIf { it.isNotEmpty() }
                reload()
            }
            REQUEST_GUIDE -> reload()
        }
    }

    private fun statusView(): UploadPhotoStatusView? = view?.findViewById(ViewIds.uploadStatusView)

    private fun onUploadSucceeded(count: Int) {
        val statusView = statusView() ?: return
        statusView.setStatus(1)
        statusView.setUploadSuccessCount(count)
        // Every timeline page created so far refreshes its moments, not only the page of the
        // current pet.
        childFragmentManager.fragments.filterIsInstance<TimelineFragment>().forEach {
            it.momentRepository?.refresh?.invoke()
        }
        scope.launch {
            try {
                // Up to five topics are fetched for the banner. A failure is only printed, and the
                // banner keeps its success state.
                val topics = mViewModel.apiService.getTopicList("", 5).await().data?.topics.orEmpty()
                statusView.setUploadSuccessRecTopic(topics)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Three seconds after success, the banner hides itself.
        view?.postDelayed({ statusView.hideView() }, 3000L)
    }

    private fun onUploadFailed(count: Int) {
        val statusView = statusView() ?: return
        // A count of 0 means nothing is left to report, so the banner just hides.
        if (count <= 0) {
            statusView.hideView()
            return
        }
        statusView.setStatus(2, retryClickCallback = { mViewModel.reportUploadRetry() }, closeClickCallback = {
            mViewModel.dropFailedUploads()
        })
        statusView.setUploadFailCount(count)
        // After the failure callbacks above are set, the close view's click is then set to
        // DeleteDraftClickAction on this banner.
        statusView.findViewById<View>(ViewIds.close)?.setClickListenerWithDefaults(action = DeleteDraftClickAction(statusView))
    }

    /**
     * Argument keys and request codes. onActivityResult uses REQUEST_CREATE and REQUEST_GUIDE to
     * route results.
     */
    companion object {
        const val ARG_USER_ID = "user_id"
        const val ARG_USER_NAME = "user_name"
        const val ARG_PET_ID = "pet_id"
        const val ARG_GUEST = "is_guest"
        private const val REQUEST_CREATE = 1002
        private const val REQUEST_GUIDE = 1004

        /**
         * Cat time of another user (guest mode).
         */
        fun newGuestInstance(userId: String, userName: String?, petId: String?): DorleVikFragment =
            DorleVikFragment().apply {
                // All four arguments are written. With a null pet id and no current pet, the first
                // load opens the first pet.
                arguments = Bundle().apply {
                    putBoolean(ARG_GUEST, true)
                    putString(ARG_USER_ID, userId)
                    putString(ARG_USER_NAME, userName)
                    putString(ARG_PET_ID, petId)
                }
            }

        /**
         * Shows [petId]'s timeline; from the follow guide, which then follows the pet.
         */
        @JvmStatic
        fun openPetTimeline(fragment: DorleVikFragment, petId: String) {
            fragment.openPet(petId)
            // In owner mode only the page switch happens. In guest mode, the follow request that
            // follows acts on currentPet.
            if (fragment.isGuest) {
                fragment.followCurrentPet()
            }
        }
    }
}
