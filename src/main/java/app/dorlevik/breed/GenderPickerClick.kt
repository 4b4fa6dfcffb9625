/*
 * Opens a one-column wheel picker for the cat's gender with two choices. A pick is logged as an
 * analytics event and sent through updatePet. The inline observer then shows the loading dialog,
 * toasts errors, or on success reloads the profile and posts one EventBus event. It handles the
 * states the way ActionResultObserver does, except that success posts only event 7.
 */
package app.dorlevik.breed

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.database.model.ResourceStatus
import app.dialog.SingleColumnListener
import app.dialog.WheelPickerDialog
import app.log.CommonEvent
import com.netease.meowcam.ui.dorlevik.manage.profile.CatProfileActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

class GenderPickerClick(private val activity: CatProfileActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val wheelPickerDialog = WheelPickerDialog(activity)
        wheelPickerDialog.setTitle("性别")
        val columns =
            arrayOf<List<String>>(listOf("男孩", "女孩"))
        wheelPickerDialog.setColumns(columns)
        wheelPickerDialog.setCallback(SingleColumnListener { _, index ->
            val trace = mapOf("info" to "性别")
            Log.d("report", "[report event] eventId miao_cat_info_update params $trace")
            MobclickAgent.onEventObject(activity, "miao_cat_info_update", trace)
            CatProfileActivity.getViewModel(activity).updatePet(
                gender = if (index == 0) {
                    2
                } else 1
            ).observe(activity, Observer {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        activity.dismissLoadingDialog()
                        // Firing the trigger makes CatProfileViewModel fetch the pet detail again,
                        // so the screen shows the saved gender.
                        CatProfileActivity.getViewModel(activity).refreshTrigger.value = null
                        EventBus.getDefault().post(CommonEvent(7, null))
                    }
                    ResourceStatus.ERROR -> {
                        activity.dismissLoadingDialog()
                        BaseActivity.showToastDefault(activity, it.message.toString())
                    }
                    ResourceStatus.LOADING -> {
                        BaseActivity.showLoadingDialog(activity)
                    }
                }
            })
        })
        wheelPickerDialog.show()
    }
}
