/*
 * Click handler that forwards its photo to the adapter's item click callback. The photo must be
 * non-null by the time the click happens.
 */
package app.dorlevik.review

import android.view.View
import com.netease.meowcam.model.TimelinePhoto

class PhotoClickAction(private val holder: PhotoGalleryAdapter.PhotoViewHolder, private val photo: TimelinePhoto?):((View) -> Unit) {


        override fun invoke(view: View) {
            holder.adapter.onClickItem(photo!!);
        }
 }
