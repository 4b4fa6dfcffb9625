/*
 * Reacts to each state of the pet-creation request started by SubmitClickListener. LOADING shows a
 * loading dialog, and both SUCCESS and ERROR dismiss it; on ERROR the message is then shown as a
 * toast.
 */
package app.dorlevik.create

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.dialog.TwoBtnDialog
import app.log.CommonEvent
import app.log.Logger
import app.text.AppHelper
import com.netease.meowcam.model.PetInfo
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class CreateResultObserver(val submitClick: SubmitClickListener) : Observer<Resource<PetInfo>> {
    override fun onChanged(info: Resource<PetInfo>) {
        val activity = submitClick.activity
        when (info.status) {
            ResourceStatus.SUCCESS -> {
                Logger.logInfo("[report event] eventId miao_catadd_success params null")
                MobclickAgent.onEvent(activity, "miao_catadd_success")
                activity.dismissLoadingDialog()
                val catBreedId = info.data?.id
                // The new pet's id, which is null when the response has no data, goes out with
                // event code 7 here and, below, as the cat_id result extra.
                EventBus.getDefault().post(CommonEvent(7, catBreedId))
                AppHelper.postEvent(13, null, EventBus.getDefault())
                val data = Intent()
                data.putExtra("cat_id", catBreedId)
                // The result is set before any finish call, so the caller receives cat_id together
                // with RESULT_OK.
                activity.setResult(Activity.RESULT_OK, data)
                if (activity.fromManage) {
                    AppHelper.postEvent(16, null, EventBus.getDefault())
                    // When the screen was opened from management, the user chooses between
                    // uploading photos, handled by AlbumPickFinishAction with the pet id, and
                    // finishing, handled by FinishActivityAction; both close the screen.
                    TwoBtnDialog.launcher.showDialog(
                        activity, null, "猫咪添加成功！", "上传照片", false,
                        AlbumPickFinishAction(this, catBreedId), "完成", FinishActivityAction(this)
                    )
                } else {
                    activity.showToast("创建成功", Toast.LENGTH_LONG)
                    activity.finish()
                }
            }
            ResourceStatus.ERROR -> {
                activity.dismissLoadingDialog()
                activity.showToast(info.message.toString())
            }
            ResourceStatus.LOADING -> {
                activity.showLoadingDialog()
            }
        }
    }
}
