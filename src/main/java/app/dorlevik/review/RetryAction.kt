/*
 * Click handler for a failed GIF page. It ignores the clicked view and the photo and calls the
 * adapter's page click listener.
 */
package app.dorlevik.review

import android.view.View
import com.netease.meowcam.model.TimelinePhoto

class RetryAction(private val holder: CatGalleryAdapter.GifViewHolder, private val photo: TimelinePhoto):((View) -> Unit) {
        override fun invoke(view: View) {
            holder.adapter.onPageClickListener()
        }
 }
