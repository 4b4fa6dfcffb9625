/*
 * Shows the owner's empty view when the observed value is true and hides it otherwise.
 */
package app.cat.follow

import androidx.lifecycle.Observer

class LoadingStateObserver<T>(private val owner: CatFollowFragment) : Observer<T> {
    override fun onChanged(t: T) {
        val show = t as Boolean
        owner.showEmptyView(show, false)
    }
}
