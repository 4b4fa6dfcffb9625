package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class PostDeleteResultObserver(private val owner: ActionOwner) : Observer<Resource<*>> {

    override fun onChanged(it: Resource<*>) {
        // Cleared for every status, including loading, before the branch runs.
        owner.activity.pendingDelete = null
        when (it.status) {

            // Success only sets a flag here; leaving the screen is not done by this observer.
            ResourceStatus.SUCCESS -> owner.activity.deleted = true

            ResourceStatus.ERROR -> if (it.message.isNullOrEmpty()) {
                showToastDefault(owner.activity, "删除失败")
            } else {
                showToastDefault(owner.activity, it.message.toString())
            }

            else -> {
            }
        }
    }
}
