/*
 * Loads a moment's three photos into the triple-image holder when invoked. Each slot checks its
 * own photo's mediaType. Any value but 2 gets a URL sized to the target view, while 2 passes the
 * URL unchanged. Indexing assumes the moment has at least three photos.
 */
package app.feed.like

import android.widget.ImageView
import com.netease.meowcam.model.TimelineMoment

class ImageBindA(private val outer: TimelineAdapter.TripleImageHolder, private val moment: TimelineMoment, private val imageUrl1: String?, private val imageUrl2: String?, private val imageUrl3: String?) : () -> Unit {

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

        if (moment.photos[2].mediaType != 2) {
            outer.adapter.imageLoader.loadUrl(imageUrl3.imageUrlWithFop(outer.image3), outer.image3)
        } else {
            outer.adapter.imageLoader.loadUrl(imageUrl3, outer.image3)
        }
    }

    // Adds resize parameters for the view's measured size; a missing URL becomes empty
    private fun String?.imageUrlWithFop(view: ImageView): String {
        // measuredWidth and measuredHeight are 0 until the view has been measured, so an early
        // call puts w/0/h/0 in the URL.
        val width = view.measuredWidth
        val height = view.measuredHeight
        return if (this == null || this.isEmpty()) {
            ""
        } else if (this.contains("?")) {
            // An existing query string is extended with &. For example, a.jpg?x=1 in a 300 by 200
            // view becomes a.jpg?x=1&fop=imageView/2/w/300/h/200/g/20.
            this + "&fop=imageView/2/w/" + width + "/h/" + height + "/g/" + 20
        } else {
            this + "?fop=imageView/2/w/" + width + "/h/" + height + "/g/" + 20
        }
    }
}
