package app.dorlevik.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.im.YunxinService
import app.log.ImageLoader
import app.net.MeowApi
import app.net.Session
import com.netease.meowcam.model.FollowStatus
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.launch

/**
 * State of the home screen shared by its tabs: the selected tab, the cat-time title (the current
 * pet's companion time), the unread count of the personal centre, and the cat-time requests that
 * the home screen hands to its cat-time tab (a moment to review, a follow result).
 */
class HomeViewModel(
    val context: Context,
    val api: MeowApi,
    val imageLoader: ImageLoader,
    val yunxinService: YunxinService
) : BaseViewModel() {

    /**
     * The tab shown. [TabLiveData.onTabSelected] hears of a new tab while this still holds the
     * old one (the tab animations need both).
     */
    @JvmField
    val currentTab = TabLiveData()

    /**
     * Whether the cat-time title shows the pet's time (and the switcher arrow) rather than the
     * plain tab name.
     */
    @JvmField
    val networkState = MutableLiveData<Boolean>()

    /**
     * The cat-time title for the current pet, e.g. "咪咪·陪伴3年2个月"; null shows the tab name.
     */
    @JvmField
    val dorleVikText = MutableLiveData<String?>()

    /**
     * Unread notices plus unread chat messages.
     */
    @JvmField
    val unreadCount = MutableLiveData<Int>()

    /**
     * The result of following the pet shown, for the cat-time tab.
     */
    @JvmField
    val followStatus = MutableLiveData<Resource<FollowStatus>?>()

    /**
     * A load the cat-time tab is waiting for (null when none).
     */
    @JvmField
    val loading = MutableLiveData<Resource<PetInfo>?>()

    /**
     * The pets of the cat-time tab (my pets, then the followed ones).
     */
    var pets: List<PetInfo>? = null

    /**
     * A moment to open in photo review once the cat-time tab is ready (from a notification or
     * widget); [reviewMode] 1 opens it at its comments.
     */
    var pendingReview: TimelineMoment? = null
    var reviewMode = 0
    var reviewTimestamp = -1L

    private var noticeUnread = 0

    class TabLiveData : MutableLiveData<HomeTab>() {
        var onTabSelected: ((HomeTab) -> Unit)? = null

        override fun setValue(value: HomeTab?) {
            if (value != null && value != this.value) {
                onTabSelected?.invoke(value)
            }
            super.setValue(value)
        }
    }

    init {
        currentTab.value = HomeTab.DORLEVIK
        networkState.value = false
    }

    /**
     * Refreshes [unreadCount] from the server's notice count and the chat sessions.
     */
    fun loadUnreadCount() {
        if (Session.loginInfo == null) {
            noticeUnread = 0
            unreadCount.value = 0
            return
        }
        scope.launch {
            try {
                val resp = api.getUnreadNotificationCount().await()
                noticeUnread = (resp.data?.count ?: 0) + (resp.data?.followApplyCount ?: 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            updateUnread()
        }
    }

    /**
     * Adds the unread chat messages of the IM sessions to the notice count.
     */
    fun updateUnread() {
        val chats = yunxinService.recentContactLiveData.value?.sumOf { it.unreadCount } ?: 0
        unreadCount.value = noticeUnread + chats
    }

    /**
     * The cat-time title for [pet]: its name and how long it has been with its owner.
     */
    fun updateDorleVikText(pet: PetInfo?) {
        if (pet == null) {
            dorleVikText.value = null
            return
        }
        val age = pet.age
        dorleVikText.value = if (age.isNullOrEmpty()) pet.name else "${pet.name ?: ""}·$age"
    }
}
