/*
 * Passes each emitted Boolean to the fragment's showEmptyState, with false as the second argument.
 */
package app.cache.factory

import androidx.lifecycle.Observer

class EmptyStateObserver(val fragment: UserPostListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.showEmptyState(value, false)
    }
}
