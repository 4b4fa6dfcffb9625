/*
 * Every repository gets its own main-dispatcher scope built on one SupervisorJob.
 */
package app.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Base of the repositories that run their own work: a scope on the main thread whose jobs fail
 * independently.
 */
open class BaseRepository {
    /**
     * Cancelling job stops everything launched in scope.
     */
    val job = SupervisorJob()
    val scope = CoroutineScope(Dispatchers.Main + job)
}
