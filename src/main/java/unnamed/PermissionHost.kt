/*
 * Handles click callbacks for the cat photo review screen, with one branch per mode passed in
 * alongside the activity. Each branch reads or changes the activity's state: switching display
 * mode, liking, opening comments, going back, sharing the snapped gallery photo, and expanding or
 * collapsing the detail text. Modes 5 and 6 share the isExpanded flag with collapseDetail, so that
 * flag must stay in step with the layout changes.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.base.showLoadingDialog
import app.dorlevik.review.MomentCommentFragment
import app.dorlevik.review.sharePhoto
import app.util.common.getSnapPosition
import com.netease.meowcam.R
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity
import kotlinx.coroutines.launch

internal class PermissionHost(
    private val mode: Int,
    private val activity: CatPhotoReviewActivity,
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (mode) {
            // Hides the interaction bar before switching to display mode 1, and refreshDisplay
            // then redraws for the new mode.
            0 -> {
                (activity.findCachedViewById(ViewIds.interactionLayout) as ConstraintLayout).visibility = View.GONE
                activity.setDisplayMode(1)
                activity.refreshDisplay()
            }

            1 -> {
                CatPhotoReviewActivity.setUserLike(activity)
            }

            2 -> {
                // Does nothing when no moment is loaded; otherwise the comment sheet gets the
                // moment id under the "moment_id" argument key.
                activity.moment?.let {

                    val commentFragment = MomentCommentFragment()
                    commentFragment.arguments = Bundle().apply {
                        putString("moment_id", it.id)
                    }
                    commentFragment.show(
                        activity.supportFragmentManager,
                        "comment",
                    )
                }
            }

            3 -> {
                activity.onBackPressed()
            }

            // onShareClick runs whatever happens next; the photo share starts only when the snap
            // helper reports a position of zero or more, the list is non-empty, and the item at
            // that position is a photo with a url.
            4 -> {
                CatPhotoReviewActivity.onShareClick(activity)
                val llm = activity.mSnapHelper
                val snapPosition =
                    llm.getSnapPosition(activity.findCachedViewById(ViewIds.galleryList) as RecyclerView)
                if (snapPosition >= 0) {
                    if (activity.mGalleryAdapter.currentList.orEmpty().size
                        > 0
                    ) {
                        val splitText =
                            activity.mGalleryAdapter.currentList?.get(snapPosition) as TimelinePhoto?
                        if (splitText?.url != null) {
                            activity.showLoadingDialog()
                            // The loading dialog is shown before the coroutine starts, so it is
                            // already up while sharePhoto runs on uiScope.
                            activity.uiScope.launch {
                                app.dorlevik.review.sharePhoto(
                                    activity, position = snapPosition,
                                )
                            }
                        }
                    }
                }
            }

            // Collapses only when already expanded and the expand label is visible; otherwise the
            // tap is ignored.
            5 -> {
                if (activity.isExpanded) {
                    activity.findCachedViewById(ViewIds.galleryView)
                        .findViewById<TextView>(ViewIds.expand).let {
                            if (it.visibility == View.VISIBLE) {
                                activity.collapseDetail()
                            }
                        }
                }
            }

            6 -> {
                if (!activity.isExpanded) {
                    activity.findCachedViewById(ViewIds.galleryView).findViewById<TextView>(ViewIds.videoDetail)
                        .let { textView ->
                            val lp = textView.layoutParams as ConstraintLayout.LayoutParams
                            // In ConstraintLayout 0 is the parent id and -1 means unset, so the
                            // detail text now ends at the parent edge instead of before a sibling,
                            // and with single-line off it can wrap to its full length.
                            lp.endToEnd = 0
                            lp.endToStart = -1
                            activity.findCachedViewById(ViewIds.galleryView).findViewById<TextView>(ViewIds.videoDetail).layoutParams =
                                lp
                            activity.findCachedViewById(ViewIds.galleryView).findViewById<TextView>(ViewIds.videoDetail).isSingleLine =
                                false
                            activity.findCachedViewById(ViewIds.galleryView).findViewById<TextView>(ViewIds.expand)
                                .text =
                                activity.getString(
                                    R.string.shrink,
                                )
                            // Set last, so the next tap takes the else branch and collapses.
                            activity.isExpanded = true
                        }
                } else {
                    activity.collapseDetail()
                }
            }
        }
    }
}
