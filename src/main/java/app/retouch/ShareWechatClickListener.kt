/*
 * Acts as a click callback that asks the view model to share the activity's image, passing a
 * WechatShareAction built around this listener. Any message the view model reports is shown as a
 * toast.
 */
package app.retouch

import android.view.View
import com.netease.meowcam.ui.retouch.ShareStickerActivity

class ShareWechatClickListener(val activity: ShareStickerActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val mViewModel = activity.mViewModel
        mViewModel.shareImage(activity.imagePath, WechatShareAction(this)) { message ->
            activity.showToastDefault(message)
        }
    }
}
