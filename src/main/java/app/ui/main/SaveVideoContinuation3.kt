/*
 * Reports the saved request's path to the outer callback's onResult with false.
 */
package app.ui.main

import kotlinx.coroutines.CoroutineScope

class SaveVideoContinuation3(private val owner: SaveVideoCallback) {
    private lateinit var scope: CoroutineScope
    operator fun invoke(scope: CoroutineScope) {
        this.scope = scope
        // The !! throws if the request path is null.
        owner.outer.outer.onResult(owner.outer.outer.request.path!!, false)
    }
}
