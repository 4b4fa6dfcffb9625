/*
 * On each call to f, waits for the gallery list's next layout, then sets the page total and
 * updates the activity's current position from the snap helper.
 */
package app.dorlevik.review

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.init.ViewIds
import app.util.common.getSnapPosition
import com.netease.meowcam.ui.cattime.review.CatPhotoReviewActivity

class GalleryDataObserver(private val activity: CatPhotoReviewActivity) : RecyclerView.g() {

    override fun f(positionStart: Int, itemCount: Int) {

        activity.findViewById<RecyclerView>(ViewIds.galleryList).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removing the listener first makes it run only once for each call to f.
                v!!.removeOnLayoutChangeListener(this)

                // Throws if timelineMoment is still null at that layout.
                activity.findViewById<View>(ViewIds.galleryView).findViewById<TextView>(ViewIds.pages).text = activity.timelineMoment!!.photoTotalNum.toString()
                activity.updateCurrentPosition(activity.mSnapHelper.getSnapPosition(activity.findViewById<RecyclerView>(ViewIds.galleryList)))
            }

        })
    }
}
