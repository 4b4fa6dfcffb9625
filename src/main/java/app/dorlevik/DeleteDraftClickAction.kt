/*
 * Click handler that opens a two-button delete confirmation dialog over the upload status view.
 */
package app.dorlevik

import android.view.View
import app.dialog.TwoBtnDialog
import com.netease.meowcam.ui.dorlevik.UploadPhotoStatusView

internal class DeleteDraftClickAction(
        val statusView: UploadPhotoStatusView
) : (View) -> Unit {
    override fun invoke(view: View) {
        val dialog = TwoBtnDialog(
                statusView.context,
                "",
                "确定删除已编辑内容并不再提示?",
                true, "删除", ConfirmDeleteAction(this), "取消", null)
        dialog.show()
    }
}
