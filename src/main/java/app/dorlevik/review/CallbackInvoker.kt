/*
 * Function object that calls the activity listing's retry, skipping it when either is null.
 */
package app.dorlevik.review

import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

/**
 * 重新请求
 */
class CallbackInvoker(private val activity: CatPhotoReviewActivity) : () -> Unit {
    override fun invoke() {
        activity.listing?.retry?.invoke()
    }
}
