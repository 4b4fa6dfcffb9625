/*
 * Handles a URL with a saved flag. It closes the loading dialog and shows a success toast when
 * saved, then opens a share dialog. The video flag picks the share source (3 for video, 1
 * otherwise) and the tracking name.
 */
package app.ui.main

import app.share.dialog.ShareDialog
import com.netease.meowcam.R

class ShareUrlHandler(private val owner: PreviewFragment) : (String, Boolean) -> Unit {
    override fun invoke(url: String, saved: Boolean) {
        owner.dismissLoadingDialog()
        // Nothing is shown once the fragment has no activity.
        owner.activity?.let { activity ->
            if (saved) {
                val result = activity.getString(R.string.save_success)
                owner.showSuccessToast(result)
            }
            val spm = if (owner.isVideo) "video_share" else "share_click"
            val where = if (owner.isVideo) 3 else 1
            val shareDialog = ShareDialog.create(where, url, null, null, null,"预览","preview_page",
                MainEventListener(owner), null, false, false,spm,false)
            shareDialog.show(owner.activity!!.supportFragmentManager, "share")
        }
    }
}
