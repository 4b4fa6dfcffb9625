/*
 * Handles a tap on the delete button. It logs and reports an analytics event, then asks for
 * confirmation in a two-button dialog whose confirm action is ActivityLaunchAction.
 */
package app.retouch

import android.view.View
import app.dialog.TwoBtnDialog
import app.log.Logger
import com.netease.meowcam.ui.retouch.PhotoRetouchingActivity
import com.umeng.analytics.MobclickAgent

class DeleteButtonClickListener(val activity: PhotoRetouchingActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        Logger.logInfo("[report event] eventId delete_button_click params null")
        MobclickAgent.onEvent(activity, "delete_button_click")
        // If no image is currently shown, the tap ends after the event report and no dialog
        // appears.
        PhotoRetouchingActivity.getCurShowImage(activity)?.let { mediaInfo ->
            val mediaDes = if (mediaInfo.type == 1) "照片" else "视频"
            // A media type of 1 is worded as a photo in the prompt; every other type is worded as
            // a video.
            TwoBtnDialog.showDialog(activity, "提示", "确定要删除此${mediaDes}吗？", "确定", onConfirm = ActivityLaunchAction(this), cancelText = "取消")
        }
    }
}
