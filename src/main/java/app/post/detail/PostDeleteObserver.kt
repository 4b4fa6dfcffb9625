package app.post.detail

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class PostDeleteObserver(private val owner: PostDeleteHandler) : Observer<Resource<*>> {

    /**
     * Success leaves the screen through a back press. An error shows the server message, or the
     * fixed fallback text when it is null or empty. Other states are ignored.
     */
    override fun onChanged(it: Resource<*>) {
        when (it.status) {

            ResourceStatus.SUCCESS -> owner.activity.onBackPressed()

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
