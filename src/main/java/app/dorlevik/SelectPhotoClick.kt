/*
 * Opens the photo album for the fragment's pet and logs a select event.
 */
package app.dorlevik

import android.view.View
import app.text.AppHelper
import com.netease.meowcam.ui.album.PhotoAlbumActivity

class SelectPhotoClick(private val fragment: TimelineFragment) : (View) -> Unit {

    override fun invoke(v: View) {
        // A detached fragment does nothing; a null petId throws at the !!.
        fragment.activity?.let {
            PhotoAlbumActivity.launch(it, listOf(fragment.petId!!))
            val path =
                mapOf<String, String>(Pair("path", "喵时光上传"))
            AppHelper.reportOnEventObject(it, "miao_select_view", path)
        }
    }
}
