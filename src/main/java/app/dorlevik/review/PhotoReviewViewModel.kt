package app.dorlevik.review

import app.base.BaseViewModel
import app.net.MeowApi
import app.repository.Listing
import com.netease.meowcam.model.TimelinePhoto

class PhotoReviewViewModel(private val apiService: MeowApi) : BaseViewModel() {

    var photoList: Listing<TimelinePhoto>? = null

    /**
     * Null until set; a successful delete asserts it and decrements its total.
     */
    var pageInfo: PageInfo? = null
}
