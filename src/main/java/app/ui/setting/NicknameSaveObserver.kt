/*
 * Reacts to a nickname save's status. Loading shows a progress dialog, and success and error each
 * hide it, log an event and show a toast. Success also clears the login trigger and navigates
 * back.
 */
package app.ui.setting

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus as Status

class NicknameSaveObserver<T>(private val host: UserEditFragment) : Observer<Resource<T>> {
    override fun onChanged(resource: Resource<T>) {
        when (resource.status) {
            Status.SUCCESS -> {
                host.fragment.reportEvent("home_nickname_save", "status" to "保存成功")
                host.fragment.showToast("修改成功")
                host.fragment.dismissLoadingDialog()
                host.fragment.mViewModel.loginTrigger.value = null
                host.fragment.activity?.onBackPressed()
            }
            Status.ERROR -> {
                // A null error message is logged and shown as an empty string.
                host.fragment.reportEvent("home_nickname_save", "status" to (resource.message ?: ""))
                host.fragment.dismissLoadingDialog()
                host.fragment.showToast(resource.message ?: "")
            }
            Status.LOADING -> {
                host.fragment.showLoadingDialog()
            }
            else -> Unit
        }
    }
}
