/*
 * Function object that hides the preview's photo view and then finishes the activity through its
 * transition-aware finish.
 */
package com.netease.meowcam.ui.album

import android.view.View
import com.netease.meowcam.R
import com.netease.meowcam.widget.PinchImageView

class HidePhotoAndFinish(
    private val view: View,
    callback: () -> Unit,
    private val activity: PhotoPreviewActivity
): () -> Unit {

    override fun invoke() {
        view.findViewById<PinchImageView>(R.id.photo).visibility = View.GONE
        activity.supportFinishAfterTransition()
    }
}
