/*
 * Reacts to the delete result: success closes the detail activity, error shows the message.
 */
package app.topic.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class DetailStateObserver<T>(val owner: ReloadDiscussionLambda) : Observer<T> {
    override fun onChanged(it: T) {
        (it as Resource<*>).let {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    owner.owner.activity.finish()
                }
                ResourceStatus.ERROR -> {
                    // A null message shows as "null".
                    owner.owner.activity.showToastDefault(it.message.toString())
                }
                else -> Unit
            }
        }
    }
}
