/*
 * Turns share-info Resource updates into actions on ShareUrlDialog's host activity: LOADING shows
 * the loading dialog, while SUCCESS and ERROR dismiss it.
 */
package app.share.dialog

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.R
import com.netease.meowcam.model.ShareInfo

class ShareResultObserver<T>(private val owner: ShareUrlDialog, private val url: String?): Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                owner.hostActivity().dismissLoadingDialog()
                // A SUCCESS with null data only dismisses the loader. Otherwise the data is cast
                // to ShareInfo, which throws ClassCastException if this observer receives another
                // Resource type. The info is then shared with the url, or an empty string when the
                // url is null.
                if(resource.data != null) {
                    val info = resource.data as ShareInfo
                    owner.shareByPlatform(info, url ?: "")
                }
            }
            ResourceStatus.ERROR -> {
                owner.hostActivity().dismissLoadingDialog()
                if(resource.message != null) {
                    when (resource.message) {
                        "服务器返回数据格式错误" -> {
                            owner.hostActivity().showToastDefault(owner.hostActivity().getString(R.string.invite_after_add_photos))
                        }
                    }
                }
            }
            ResourceStatus.LOADING -> {
                owner.hostActivity().showLoadingDialog()
            }
        }
    }
}
