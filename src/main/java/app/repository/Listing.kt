package app.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.database.model.LoadResult

/**
 * Unlike the other callbacks, remove may be null and must be checked; loadMore and forbidLoadMore
 * default to no-ops.
 */
data class Listing<T>(
    // the LiveData of paged lists for the UI to observe
    val pagedList: LiveData<PagedList<T>?>,
    // represents the empty state
    val emptyState: LiveData<Boolean>,
    // represents the network request status to show to the user
    val loadState: LiveData<LoadResult>,
    val retry: () -> Unit,
    // refreshes the whole data and fetches it from scratch.
    val refresh: () -> Unit,
    // removes item from source
    val remove: ((T) -> Unit)? = null,
    // load more
    val loadMore: () -> Unit = NoopAction,
    val forbidLoadMore: (Boolean) -> Unit = NoopBooleanAction
)
