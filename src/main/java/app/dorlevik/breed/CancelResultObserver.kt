/*
 * Turns each Resource state of the update into UI on the CatEditFragment it was built with.
 * LOADING shows the loading dialog, and both other states dismiss it first.
 */
package app.dorlevik.breed

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus
import app.log.CommonEvent
import org.greenrobot.eventbus.EventBus

/**
 * Result of a nickname change: on success the profile reloads, events 7 and 13 are posted and the
 * edit page closes; on failure the page stays with a toast.
 */
class CancelResultObserver(private val fragment: CatEditFragment) : Observer<Resource<*>> {
    override fun onChanged(it: Resource<*>) {
        when (it.status) {
            ResourceStatus.LOADING -> fragment.showLoadingDialog()
            ResourceStatus.SUCCESS -> {
                fragment.dismissLoadingDialog()
                // Setting refreshTrigger on the shared view model is what requests the profile
                // reload.
                fragment.mViewModel.refreshTrigger.setValue(true)
                EventBus.getDefault().post(CommonEvent(7, null))
                EventBus.getDefault().post(CommonEvent(13, null))
                // The keyboard is hidden before the pop, while the edit view can still be found in
                // this fragment.
                fragment.hideKeyboard(fragment.view?.findViewById(com.netease.meowcam.R.id.edit))
                fragment.activity?.supportFragmentManager?.popBackStack()
            }
            ResourceStatus.ERROR -> {
                fragment.dismissLoadingDialog()
                fragment.showToast(it.message.toString())
            }
        }
    }
}
