package app.data.factory

import app.base.BaseViewModel
import app.net.MeowApi
import app.database.model.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.meowcam.model.FeedbackToken
import kotlinx.coroutines.launch

/**
 * Holds only the API service, which FeedbackTokenFetcher reads directly.
 */
class FeedbackViewModel(val apiService: MeowApi) : BaseViewModel() {

    /**
     * Fetches a feedback token; the LiveData gets one resource, the token or the error.
     */
    fun getToken(): LiveData<Resource<FeedbackToken>> {
        val result = MutableLiveData<Resource<FeedbackToken>>()
        scope.launch { FeedbackTokenFetcher(result, this@FeedbackViewModel).fetch() }
        return result
    }
}
