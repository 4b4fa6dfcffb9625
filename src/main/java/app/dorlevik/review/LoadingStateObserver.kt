/*
 * Drives the photo review screen's loading UI from load results: an animation while loading, an
 * empty view or toast on failure, and an end to pull-to-refresh.
 */
package app.dorlevik.review

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.showToastDefault
import app.database.model.LoadResult
import app.database.model.LoadState as State
import app.init.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class LoadingStateObserver<T>(private val activity: CatPhotoReviewActivity) : Observer<T> {

    override fun onChanged(value: T) {
        value as LoadResult
        when (value.state) {
            State.LOADING -> {
                // Starts the animation only when its progress is 0, so a repeated LOADING result
                // does not restart one already under way.
                if (activity.findViewById<LottieAnimationView>(ViewIds.loadingAnim).progress == 0f) {
                    activity.findViewById<Group>(ViewIds.loadingView).visibility = View.VISIBLE
                    activity.findViewById<LottieAnimationView>(ViewIds.loadingAnim).playAnimation()
                }
            }
            State.FAILED -> {
                hideLoading()
                // The empty layout appears only when the gallery is flagged empty and holds no
                // items; otherwise the failure message is shown as a toast, or an empty string if
                // it is null.
                if (activity.isGalleryEmpty && activity.getGalleryList().size() == 0) {
                    val layout = activity.findViewById<LinearLayout>(ViewIds.galleryEmpty)
                    layout.visibility = View.VISIBLE
                } else
                    activity.showToastDefault(value.message ?: "")
            }
            else -> hideLoading()
        }
        // Any result not equal to LoadResult.loading stops an active pull-to-refresh spinner.
        if (value != LoadResult.loading &&
            activity.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing
        ) {
            activity.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
        }
    }

    private fun hideLoading() {
        activity.findViewById<Group>(ViewIds.loadingView).visibility = View.GONE
        if (activity.findViewById<LottieAnimationView>(ViewIds.loadingAnim).isAnimating)
            activity.findViewById<LottieAnimationView>(ViewIds.loadingAnim).cancelAnimation()
    }
}
