/*
 * Callback that resumes the preview activity's postponed enter transition; the view argument is
 * not read.
 */
package app.album.ui

import android.view.View
import com.netease.meowcam.ui.album.PhotoPreviewActivity

internal class PostponeEnterAction(
        private val activity: PhotoPreviewActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.supportStartPostponedEnterTransition()
    }
}
