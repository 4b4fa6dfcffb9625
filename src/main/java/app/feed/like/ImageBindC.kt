/*
 * Loads a moment's first two photos into the double-image holder when invoked, deciding each slot
 * by that photo's own mediaType. Values other than 2 get a URL sized to the target view, and 2
 * keeps the URL as given. The moment needs at least two photos.
 */
package app.feed.like

import android.widget.ImageView
import com.netease.meowcam.model.TimelineMoment

class ImageBindC(private val outer: TimelineAdapter.DoubleImageHolder, private val moment: TimelineMoment, private val imageUrl1: String?, private val imageUrl2: String?) : () -> Unit {

    override fun invoke() {
        if (moment.photos[0].mediaType != 2) {
            outer.adapter.imageLoader.loadUrl(imageUrl1.imageUrlWithFop(outer.image1), outer.image1)
        } else {
            outer.adapter.imageLoader.loadUrl(imageUrl1, outer.image1)
        }

        if (moment.photos[1].mediaType != 2) {
            outer.adapter.imageLoader.loadUrl(imageUrl2.imageUrlWithFop(outer.image2), outer.image2)
        } else {
            outer.adapter.imageLoader.loadUrl(imageUrl2, outer.image2)
        }
    }

    // Adds resize parameters for the view's measured size; a missing URL becomes empty
    private fun String?.imageUrlWithFop(view: ImageView): String {
        val width = view.measuredWidth
        val height = view.measuredHeight
        // Checking for null or empty first means parameters are never appended to an empty URL.
        return if (this == null || this.isEmpty()) {
            ""
        } else if (this.contains("?")) {
            this + "&fop=imageView/2/w/" + width + "/h/" + height + "/g/" + 20
        } else {
            this + "?fop=imageView/2/w/" + width + "/h/" + height + "/g/" + 20
        }
    }
}
