package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.Resource

class TopicStatusObserver<T>(private val fragment: TopicSquareFragment) : Observer<Resource<PostResult>> {
    override fun onChanged(t: Resource<PostResult>?) {
        // t!! throws on a null Resource. Only SUCCESS acts, by reloading the recommended-post
        // loader.
        when (t!!.status) {
            Status.SUCCESS -> {
                fragment.getRecPostAdapter().loader.reload()
            }
            Status.ERROR -> {
            }
            Status.LOADING -> {
            }
        }
    }
}
