/*
 * Shared do-nothing default for Listing's forbidLoadMore, so callers need no null check.
 */
package app.repository

object NoopBooleanAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Do nothing
    }
}
