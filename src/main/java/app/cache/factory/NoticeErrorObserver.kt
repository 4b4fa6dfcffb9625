/*
 * Handles load results for the post list: a failure with a message shows a toast, and a failure
 * while the adapter is missing or empty shows the empty state in error mode.
 */
package app.cache.factory

import androidx.lifecycle.Observer
import app.database.model.LoadResult
import app.database.model.LoadState

class NoticeErrorObserver(val fragment: UserPostListFragment) : Observer<LoadResult> {
    override fun onChanged(value: LoadResult) {
        val message = value.message
        if (LoadState.FAILED == value.state && message != null) {
            fragment.showToastWithDefaults(message)
        }
        if (LoadState.FAILED == value.state && (fragment.adapter==null || fragment.adapter!!.isEmpty())) {
            fragment.showEmptyState(true, true)
        }
    }
}
