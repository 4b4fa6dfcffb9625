/*
 * Observes the result of a delete request and acts on the activity. Success navigates back, an
 * error shows a toast, and any other status is ignored.
 */
package app.dorlevik.review

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class DeleteResultObserver<T>(private val owner: ActionOwner) : Observer<T?> {
    override fun onChanged(value: T?) {
        // Each emitted value must be a non-null Resource; the cast and the !! rely on that.
        val resource = value as Resource<*>
        when (resource!!.status) {
            ResourceStatus.SUCCESS -> {
                owner.activity.onBackPressed()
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
            else -> Unit
        }
    }

}
