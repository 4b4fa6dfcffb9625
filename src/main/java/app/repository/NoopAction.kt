/*
 * Shared do-nothing default for Listing's loadMore, so callers need no null check.
 */
package app.repository

object NoopAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
