/*
 * Backs the notice screens. It re-exposes the IM service's recent contact, message and status
 * LiveData. It also turns trigger events into loads: setting loginTrigger, catTrigger or
 * userCenterTrigger makes switchMap start a fresh load of login info, the user's pets from the
 * database, or the user center from the API. Nickname and avatar changes go through
 * AvatarUploadCoroutine. queryNotices builds a paged notice list read from the database, with a
 * NoticeFetcher filling it from the network.
 */
package app.chat

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.base.BaseViewModel
import app.dorlevik.NoticeFetcher
import app.database.model.Resource
import app.im.YunxinService
import app.log.SingleLiveEvent
import app.net.MeowApi
import app.net.Session
import app.picker.FileUploader
import app.repository.Listing
import app.repository.LoginRepository
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.LoginInfo
import com.netease.meowcam.model.Notice
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.UploadUser
import com.netease.meowcam.model.UserCenter
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.launch

class NoticeViewModel constructor(
        val context: Context,
        val apiService: MeowApi,
        val appDatabase: AppDatabase,
        val yunxinService: YunxinService,
        val loginRepository: LoginRepository,
        val fpClient: FileUploader
) : BaseViewModel() {


    var retryCount = 0

    /**
     * These three fields hold the IM service's own LiveData objects, so values posted by the
     * service reach observers here, and values set here reach the service's other observers.
     */
    val recentContacts: MutableLiveData<List<RecentContact>?> = yunxinService.recentContactLiveData
    val messages: MutableLiveData<List<IMMessage>?> = yunxinService.messageLiveData
    val statusCode: MutableLiveData<StatusCode?> = yunxinService.statusLiveData
    val recentContact: MutableLiveData<RecentContact> = MutableLiveData()
    val loginTrigger = SingleLiveEvent<Boolean?>()
    /**
     * Each loginTrigger value builds a new LiveData and launches loadResource into it. switchMap
     * then observes only the newest one, so a late result from an earlier load is not seen.
     */
    val loginInfo: LiveData<Resource<LoginInfo>> = Transformations.switchMap(loginTrigger) {
        val liveData = MutableLiveData<Resource<LoginInfo>>()
        scope.launch {
            loadResource(this@NoticeViewModel, liveData)
        }
        liveData
    }

    val catTrigger = SingleLiveEvent<Boolean?>()
    val petInfos: LiveData<List<PetInfo>> = Transformations.switchMap(catTrigger) {
        // This needs a logged-in session whenever the trigger fires. The DAO's LiveData is
        // returned directly, so observers follow later changes to the stored pets.
        appDatabase.petDao().getPetsByUser(Session.getLoginInfo()!!.userId)
    }

    val userCenterTrigger = SingleLiveEvent<Boolean?>()
    val userCenter: LiveData<Resource<UserCenter?>> = Transformations.switchMap(userCenterTrigger) {
        val liveData = MutableLiveData<Resource<UserCenter?>>()
        scope.launch {
            // The coroutine writes either success or error into liveData. No LOADING value is set
            // first, so observers see nothing until it finishes.
            UserCenterFetchCoroutine(liveData, this@NoticeViewModel).run()
        }
        liveData
    }


    val unreadCount = MutableLiveData<Int>()


    /**
     * Saves a new nickname and/or avatar; a null one stays as it is. The LiveData reads LOADING
     * at once, then the outcome.
     */
    fun fetchContactState(nickname: String? = null, filePath: String? = null): MutableLiveData<Resource<UploadUser>> {
        val liveData = MutableLiveData<Resource<UploadUser>>()
        // LOADING is set before the launch, so the caller sees it as soon as it gets the LiveData
        // back.
        liveData.value = Resource.loading()
        scope.launch {
            AvatarUploadCoroutine(liveData, this@NoticeViewModel, filePath, nickname).upload()
        }
        return liveData
    }

    /**
     * Only the path is passed, so nickname stays null and the nickname is left as it is.
     */
    fun updateAvatar(path: String): MutableLiveData<Resource<UploadUser>> = fetchContactState(filePath = path)


    // type 0 (refresh) reloads the first page through onZeroItemsLoaded; type 1 (retry) reruns the
    // failed loads
    inner class NoticeBoundaryAction constructor(
            private val type: Int,
            private val fetcher: NoticeFetcher) : () -> Unit {
        override fun invoke() {
            when (type) {
                0 -> {
                    fetcher.onZeroItemsLoaded()
                }

                1 -> {
                    fetcher.retryFailed()
                }

                else -> throw NullPointerException()
            }
        }

    }


    fun queryNotices(userId: String, type: Int): Listing<Notice> {
        // The fetcher acts as the boundary callback. When Paging reports an empty list or the end
        // of the stored list, it loads notices through the API into the database, and it exposes
        // the empty and load state.
        val fetcher = NoticeFetcher(apiService, appDatabase, scope, userId, type)
        // Pages come from the DAO's data source factory, so the database is what the UI reads,
        // including rows the fetcher writes later.
        val dataSourceFactory = appDatabase.noticeDao().getNotices(userId, type)
        val pagingConfig = PagedList.Config.Builder()
                .setPageSize(20)
                .build()
        val livePagedList = LivePagedListBuilder(dataSourceFactory, pagingConfig)
                .setBoundaryCallback(fetcher)
                .build()
        // refresh and retry are NoticeBoundaryAction instances of type 0 and type 1, matching the
        // two cases handled in invoke.
        return Listing(
                pagedList = livePagedList,
                emptyState = fetcher.isEmpty,
                loadState = fetcher.loadState,
                refresh = NoticeBoundaryAction(0, fetcher),
                retry = NoticeBoundaryAction(1, fetcher))
    }

}
