/*
 * Drives the save screen from a pet-list Resource. LOADING shows the shared progress dialog, and
 * SUCCESS or ERROR dismiss it before acting. On success the pet count picks the next step: no pets
 * brings a prompt to add a cat, exactly one opens that pet's detail, and more than one opens cat
 * selection with 1003.
 */
package app.retouch

import androidx.lifecycle.Observer
import app.base.BaseActivity
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.dialog.TwoBtnDialog
import com.netease.meowcam.model.PetInfo
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity
import com.netease.meowcam.ui.retouch.RetouchSaveActivity

class RetouchSaveObserver(val activity: RetouchSaveActivity) : Observer<Resource<List<PetInfo>>?> {

    override fun onChanged(resource: Resource<List<PetInfo>>?) {
        // A null resource has no status, so it falls to the else branch and changes nothing.
        when (resource?.status) {
            ResourceStatus.SUCCESS -> {
                RetouchSaveActivity.progressDialog(activity).dismiss()
                val petList = resource.data
                // A null data list counts as empty, so it also leads to the add-cat prompt.
                if (petList.isNullOrEmpty()) {
                    // 无猫咪，提示添加
                    TwoBtnDialog.showDialog(
                        activity,
                        null,
                        "添加猫咪信息，拥有我的喵时光",
                        "去添加",
                        false,
                        OpenCatCreateAction(this),
                        "取消",
                    )
                } else if (petList.size == 1) {
                    activity.openPetDetail(listOf(petList[0].petId))
                } else {
                    // 多只猫咪，跳转选择
                    CatSelectActivity.startCatSelect(activity, arrayListOf<String>(), 1003)
                }
            }

            ResourceStatus.ERROR -> {
                RetouchSaveActivity.progressDialog(activity).dismiss()
                BaseActivity.showToastDefault(activity, resource.message.toString())
            }

            ResourceStatus.LOADING -> {
                RetouchSaveActivity.progressDialog(activity).show()
            }
            else -> {

            }
        }
    }
}
