package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class DeleteResultObserver<T>(
    private val owner: ActionOwner
): Observer<Resource<T>>{
    /**
     * SUCCESS leaves the screen through a back press. ERROR shows the server message, or default
     * text if it is empty. LOADING is ignored.
     */
    override fun onChanged(resource: Resource<T>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> owner.activity.onBackPressed()
            ResourceStatus.ERROR -> {
                if (resource.message.isNullOrEmpty())
                    owner.activity.showToastDefault("删除失败")
                else owner.activity.showToastDefault(resource.message.toString())
            }
            ResourceStatus.LOADING -> {}
        }
    }
}
