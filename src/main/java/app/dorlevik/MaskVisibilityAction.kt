/*
 * Shows or hides two mask views over the upload screen when told whether they should be visible.
 * Hiding also hides the input layout, reports an analytics event and copies the typed text into
 * the description label. If nothing was typed, the label shows a dimmed prompt instead.
 */
package app.dorlevik

import android.text.TextUtils
import android.view.View
import app.log.Logger
import com.netease.meowcam.ui.dorlevik.UploadVideoActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_upload_video.*

internal class MaskVisibilityAction(private val activity: UploadVideoActivity) : (Boolean, Int) -> Unit {
    override fun invoke(visible: Boolean, keyboardHeight: Int) {
        if (!visible) {
            activity.mask.visibility = View.GONE
            activity.maskTop.visibility = View.GONE
            activity.inputLayout.visibility = View.GONE
            Logger.logInfo("[report event] eventId miao_upload_preview_info params null")
            MobclickAgent.onEvent(activity, "miao_upload_preview_info")
            val textContent: String = activity.inputContent.text.toString()
            // TextUtils.isEmpty only checks for zero length, so text made only of spaces counts as
            // content and is shown at full opacity.
            if (TextUtils.isEmpty(textContent)) {
                activity.content.text = "添加照片描述..."
                activity.content.alpha = 0.3f
            } else {
                activity.content.text = textContent
                activity.content.alpha = 1f
            }
        } else {
            // Only the two masks are shown here; the input layout keeps whatever visibility it
            // had.
            activity.maskTop.visibility = View.VISIBLE
            activity.mask.visibility = View.VISIBLE
        }
    }
}
