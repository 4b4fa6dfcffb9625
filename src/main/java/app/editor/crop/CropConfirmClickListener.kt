/*
 * Handles a tap on the crop confirm control. Taps are ignored until the crop view reports its
 * image as loaded. Otherwise it reports a "PS_confirm" analytics event, shows a loading dialog and
 * starts a CropSaveJob, given this listener, in the activity's coroutine scope.
 */
package app.editor.crop

import android.view.View
import app.base.BaseActivity
import app.log.logInfo
import com.netease.meowcam.ui.retouch.crop.RetouchCropView
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class CropConfirmClickListener(
    val childView: RetouchCropView,
    val model: BaseActivity,
    val parentView: CropView
) : (View) -> Unit {
    override fun invoke(v: View) {
        val imageLoaded = childView.imageLoaded
        // imageLoaded is only set in CropLoadListener.onLoadComplete, so taps before the image
        // finishes loading do nothing.
        if (!imageLoaded) {
            return
        }

        val context = childView.context
        val params = HashMap<String, Any>()
        params["confirm"] = "\u88c1\u526a"
        logInfo("[report event] eventId " + "PS_confirm" + " params " + params)
        MobclickAgent.onEventObject(context, "PS_confirm", params)

        model.showLoadingDialog(parentView.height / 2)
        // The job is passed this listener, whose fields hold the crop view, activity and parent
        // view. invoke returns without waiting for it.
        model.scope.launch {
            CropSaveJob(this@CropConfirmClickListener).run()
        }
    }
}
