/*
 * Handles a tap on the album control. It logs and reports a ps_click event with a module
 * parameter. If the activity has storage permission, it opens the photo album screen; otherwise it
 * shows a permission guide dialog.
 */
package app.ui.main

import android.util.Log
import android.view.View
import com.netease.meowcam.ui.album.PhotoAlbumActivity
import com.netease.meowcam.ui.main.MainActivity
import com.umeng.analytics.MobclickAgent

class AlbumClickHandler(val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        val params = mapOf("module" to "拍照")
        Log.d("report", "[report event] eventId ps_click params $params")
        MobclickAgent.onEventObject(
            activity.applicationContext,
            "ps_click",
            params
        )
        if (activity.hasStoragePermission()) {
            PhotoAlbumActivity.startActivityForResult(activity, 1002)
        } else {
            // The dialog gets a storage action that wraps this handler, and the source label is
            // passed to showFrom.
            PermissionGuideDialog(
                activity, false, StoragePermissionAction4(this)
            ).showFrom("相册")
        }
    }
}
