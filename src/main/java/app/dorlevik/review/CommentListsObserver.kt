/*
 * Pushes each new paged photo list into both the activity's photo list and its gallery list, so
 * the two views show the same data.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.netease.meowcam.model.TimelinePhoto
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class CommentListsObserver<T>(private val activity: CatPhotoReviewActivity) : Observer<T> {

    override fun onChanged(value: T) {
        val data = value as PagedList<TimelinePhoto>
        activity.getPhotoList().submit(data)
        activity.getGalleryList().submit(data)
    }
}
