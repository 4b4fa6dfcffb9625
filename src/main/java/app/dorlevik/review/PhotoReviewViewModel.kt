package app.dorlevik.review

import androidx.lifecycle.MutableLiveData
import app.database.model.Resource

import app.base.BaseViewModel
import app.net.MeowApi
import app.repository.Listing
import com.netease.meowcam.model.TimelinePhoto

class PhotoReviewViewModel(val apiService: MeowApi) : BaseViewModel() {

    var photoList: Listing<TimelinePhoto>? = null

    /**
     * Null until set; a successful delete asserts it and decrements its total.
     */
    var pageInfo: PageInfo? = null

    /**
     * Deletes a photo (type 1) or video (type 3) [mediaId] of pet [petId]; the result goes to
     * [liveData].
     */
    suspend fun deletePhoto(liveData: MutableLiveData<Resource<Any?>>, type: Int, petId: String, mediaId: String) {
        val result = MutableLiveData<Resource<Any>>()
        result.observeForever { liveData.value = it }
        FetchReviewResultTask(result, this, type, petId, mediaId).execute()
    }
}
