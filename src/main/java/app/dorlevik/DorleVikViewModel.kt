/*
 * Holds the state and actions behind the followed-pets, cat-time and upload-status screens. Most
 * actions launch a coroutine in scope and report through MutableLiveData of Resource: several
 * return a new LiveData per call, while loadPets always updates the shared pets field. Liking,
 * following, pet details, visits and moment loading are handed to helper classes that get this
 * view model. Two flag maps keyed by pet id stay for the view model's lifetime, and callers share
 * the same instances through several getters.
 */
package app.dorlevik

import app.net.Session
import com.netease.meowcam.model.FollowStatus
import com.netease.meowcam.model.TimelineMoment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.database.model.Resource
import app.log.Logger
import app.net.MeowApi
import app.repository.UploadMediaRepository
import com.netease.meowcam.api.JsonResponse
import com.netease.meowcam.db.AppDatabase
import com.netease.meowcam.model.FollowPetInfo
import com.netease.meowcam.model.FollowPetList
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.model.PetList
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class DorleVikViewModel constructor(
    private val context: Context,
    private val uploadRepository: UploadMediaRepository,
    val apiService: MeowApi,
    val appDatabase: AppDatabase
) : BaseViewModel() {

    var followPets: List<FollowPetInfo>? = null
    var pageOffset = 0
    var hasMore = false

    /**
     * Created on first access and never cleared here; getUploadedFlags and uploadedFlags both
     * return this same instance, so callers' writes are visible to each other.
     */
    private val uploadedFlagMap: HashMap<String, Boolean> by lazy { HashMap<String, Boolean>() }
    /**
     * Filled by fetchFollowingPets and returned as the same instance by getFollowFlags and
     * getFollowStatusMap.
     */
    private val followFlagMap: HashMap<String, Boolean> by lazy { HashMap<String, Boolean>() }

    fun fetchFollowingPets(): MutableLiveData<Resource<FollowPetList>> {
        val result = MutableLiveData<Resource<FollowPetList>>()
        // Observers see loading at once, before the request runs; the outcome replaces it later.
        result.value = Resource.loading()
        scope.launch {
            try {
                val response = apiService.getPetFollowingInfo().await()
                // Only pets with updated moments get a false entry; entries for other pets are
                // left as they are.
                response.data?.list?.forEach {
                    if (it.hasUpdatedMoments) {
                        followFlagMap[it.id] = false
                    }
                }
                result.value = Resource.success(response.data)
            } catch (e: Exception) {
                // A null exception message becomes the text "null", because toString is called on
                // a nullable.
                result.value = Resource.error(e.message.toString())
            }
        }
        return result
    }

    suspend fun getFollowingPetsByRecursion(petInfo: PetInfo?, list: List<PetInfo>?): List<PetInfo> {
        // With no current pet, an empty list or no pending updates, only the first 10 followed
        // pets are fetched and nothing is paged.
        if (list.isNullOrEmpty() || petInfo == null || petInfo.updateCount == 0) {
            val response = apiService.getFollowingPets(0, 10, 0).await()
            return response.data?.list ?: emptyList()
        }
        // Page through the followed pets until the given pet shows up or no page is left
        val resultList = ArrayList<PetInfo>()
        var offset = 0
        var response = apiService.getFollowingPets(offset, 20, 0).await()
        while (response.data?.list?.isNotEmpty() == true) {
            // The offset grows by the size actually returned, so a short page does not skip items.
            offset += response.data?.list?.size ?: 0
            resultList.addAll(response.data?.list ?: emptyList())
            for (item in response.data?.list ?: emptyList()) {
                // The whole page holding the pet is kept; for a pet at position 25, pages 0–19 and
                // 20–39 are fetched and 40 pets are returned.
                if (item.id == petInfo.id) {
                    return resultList
                }
            }
            response = apiService.getFollowingPets(offset, 20, 0).await()
        }
        return resultList
    }

    fun reportUploadRetry() {
        // The active uploads are re-enqueued before the list is cleared; clearing first would hand
        // over an empty list.
        uploadRepository.enqueueUploads(uploadRepository.activeUploads, true)
        uploadRepository.activeUploads.clear()
        val eventId = "miao_upload_retry"
        Logger.d("[report event] eventId $eventId params null")
        MobclickAgent.onEvent(context, eventId)
    }

    fun getUploadedFlags(): HashMap<String, Boolean> = uploadedFlagMap

    fun getFollowFlags(): HashMap<String, Boolean> = followFlagMap

    fun addUploadListener(listener: UploadMediaRepository.UploadListener) {
        // Prevents the same listener from being registered twice, so it is not called twice per
        // event.
        if (!uploadRepository.listeners.contains(listener)) {
            uploadRepository.listeners.add(listener)
        }
    }

    fun removeUploadListener(listener: UploadMediaRepository.UploadListener) {
        uploadRepository.listeners.remove(listener)
    }

    /**
     * Gives up the uploads that failed (the status banner's delete).
     */
    fun dropFailedUploads() {
        uploadRepository.activeUploads.clear()
    }

    // The names the home helpers use for the two flag maps.
    val uploadedFlags: HashMap<String, Boolean>
        /**
         * Without this name, the property's JVM getter would clash with getUploadedFlags().
         */
        @JvmName("uploadedFlagsMap")
        get() = uploadedFlagMap

    fun getFollowStatusMap(): HashMap<String, Boolean> = followFlagMap

    /**
     * The pets of the cat-time screen: the signed-in user's own pets, or those of [userId] for a
     * guest; loaded into the pet table first (see [RequestCatListCoroutine]).
     */
    val pets = MutableLiveData<Resource<List<PetInfo>>>()

    fun loadPets(forUser: Boolean, userId: String?, current: PetInfo?, shown: List<PetInfo>) {
        // When forUser is true, the shown user is the owner; otherwise the signed-in user is.
        val owner = if (forUser) userId else Session.loginInfo?.userId
        if (owner.isNullOrEmpty()) {
            pets.value = Resource.success(emptyList())
            return
        }
        // Keeps the previous list while loading, so the screen is not blanked.
        pets.value = Resource.loading(pets.value?.data)
        scope.launch {
            var error: String? = null
            // The helper reports a failure only through this callback, which stores its message.
            RequestCatListCoroutine(this, this@DorleVikViewModel, forUser, userId, current, shown) {
                error = it
            }.execute()
            // Reads on the IO dispatcher and sorts ascending by createTime, so the oldest pet
            // comes first.
            val list = withContext(Dispatchers.IO) { appDatabase.petDao().allMyPetsByUserId(owner) }
                .sortedBy { it.createTime }
            val message = error
            // A failed request is shown as an error only when the table holds no pets for the
            // owner; otherwise the stored rows are shown as success.
            pets.value = if (message != null && list.isEmpty()) Resource.error(message, list) else Resource.success(list)
        }
    }

    /**
     * Likes or unlikes [moment] as its isLiked says (the local copy first, then the server).
     */
    fun likeMoment(moment: TimelineMoment) {
        scope.launch {
            LikeMomentCoroutine(this@DorleVikViewModel, moment).likeMoment()
        }
    }

    /**
     * Follows (or asks to follow) a pet; the result's status is 1 followed, 2 request sent.
     */
    fun followPet(petId: String): MutableLiveData<Resource<FollowStatus>> {
        val result = MutableLiveData<Resource<FollowStatus>>()
        // The result is not set to loading here; any state it shows comes from
        // followStatusCoroutine.
        scope.launch { followStatusCoroutine(result, this@DorleVikViewModel, petId) }
        return result
    }

    fun loadPetDetail(petId: String): MutableLiveData<Resource<PetInfo>> {
        val result = MutableLiveData<Resource<PetInfo>>()
        scope.launch { PetDetailLoader(result, this@DorleVikViewModel, petId).load() }
        return result
    }

    /**
     * Tells the server the user has seen a followed pet's new moments and clears their count.
     */
    fun recordVisit(petId: String) {
        // Fire-and-forget: the caller gets no result or error from this call.
        scope.launch { RecordVisitCoroutine(this@DorleVikViewModel, petId).recordVisit() }
    }

    /**
     * The newest moment of a pet (to open in review).
     */
    fun loadLatestMoment(petId: String): MutableLiveData<Resource<TimelineMoment>> {
        val result = MutableLiveData<Resource<TimelineMoment>>()
        scope.launch { timelineMomentCoroutine(result, this@DorleVikViewModel, petId, null, 1, 1) }
        return result
    }
}
