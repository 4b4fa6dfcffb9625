/*
 * Loads a moment's first photo into the single-image holder when invoked. A photo whose mediaType
 * is not 2 gets the view-sized URL built below, and a mediaType of 2 keeps the URL unchanged.
 */
package app.feed.like

import android.widget.ImageView
import com.netease.meowcam.model.TimelineMoment

class ImageBindB(private val outer: TimelineAdapter.SingleImageHolder, private val moment: TimelineMoment, private val imageUrl: String?) : () -> Unit {

    override fun invoke() {
        if (moment.photos[0].mediaType != 2) {
            outer.adapter.imageLoader.loadUrl(imageUrl.imageUrlWithFop(outer.image1), outer.image1)
        } else {
            outer.adapter.imageLoader.loadUrl(imageUrl, outer.image1)
        }
    }

    // Adds resize parameters for the view's measured size; a missing URL becomes empty
    private fun String?.imageUrlWithFop(view: ImageView): String {
        val width = view.measuredWidth
        val height = view.measuredHeight
        return if (this == null || this.isEmpty()) {
            ""
        } else if (this.contains("?")) {
            this + "&fop=imageView/2/w/" + width + "/h/" + height + "/g/" + 20
        } else {
            // Without a query string the parameters start one. For example, b.jpg in a 100 by 100
            // view becomes b.jpg?fop=imageView/2/w/100/h/100/g/20.
            this + "?fop=imageView/2/w/" + width + "/h/" + height + "/g/" + 20
        }
    }
}
