/*
 * Refreshes the whole recPostAdapter when a Resource arrives whose status has ordinal 0; values
 * must be Resource instances.
 */
package app.topic.ui

import androidx.lifecycle.Observer
import app.database.model.Resource

class TopicStateObserver<T>(private val owner: TopicSquareFragment) : Observer<T> {
    override fun onChanged(it: T) {
        when ((it as Resource<*>).status.ordinal) {
            0 -> owner.recPostAdapter.notifyDataSetChanged()
            else -> {
            }
        }
    }
}
