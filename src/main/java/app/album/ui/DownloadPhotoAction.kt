/*
 * Click handler that, only when the preview's source is "target_comment", shows a bottom dialog
 * titled for image download; other sources do nothing.
 */
package app.album.ui

import app.dialog.BottomBtnDialog
import com.netease.meowcam.ui.album.PhotoPreviewActivity

// 下载图片的点击事件
class DownloadPhotoAction(val activity: PhotoPreviewActivity) : () -> Unit {
    override operator fun invoke() {
        if (activity.source == "target_comment") {
            BottomBtnDialog.newInstance("下载图片", onConfirm = DownloadAction(this)).show(activity.supportFragmentManager, "download")
        }
    }
}
