package app.follow.pet.boundary

import app.database.model.LoadResult
import app.database.model.LoadState

/**
 * The name the follow-list observers read a load result's state under.
 */
internal val LoadResult.status: LoadState
    get() = state
