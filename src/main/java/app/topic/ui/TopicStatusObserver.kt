/*
 * Refreshes all of recPostAdapter when a Resource update reports SUCCESS; ERROR and LOADING change
 * nothing, and a null update throws through t!!.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.Resource
import app.database.model.ResourceStatus

class TopicStatusObserver<T>(private val fragment: TopicSquareFragment) : Observer<Resource<T>> {
    override fun onChanged(t: Resource<T>?) {
        when (t!!.status) {
            ResourceStatus.SUCCESS -> {
                fragment.recPostAdapter.notifyDataSetChanged()
            }
            ResourceStatus.ERROR -> {
            }
            ResourceStatus.LOADING -> {
            }
        }
    }
}
