/*
 * Observes the state of a delete request and updates the activity. Every emission first clears the
 * pending delete, success marks the activity as deleted, and an error shows a toast.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class DeleteStateObserver<T>(private val owner: DeleteOwner) : Observer<T?> {
    override fun onChanged(value: T?) {
        val resource = value as Resource<*>
        // This runs for every status, LOADING included, so the pending delete is dropped as soon
        // as any state arrives.
        owner.activity.pendingDelete = null
        when (resource!!.status) {
            // Loading needs no further UI change.
            ResourceStatus.LOADING -> {

            }
            ResourceStatus.SUCCESS -> {
                owner.activity.deleted = true
            }
            ResourceStatus.ERROR -> {
                // When the error carries no message, whether null or empty, a fixed default
                // failure message is shown.
                if (resource.message.isNullOrEmpty()) {
                    owner.activity.showToast("删除失败")
                } else {
                    owner.activity.showToast(resource.message.toString())
                }
            }
        }
    }

}
