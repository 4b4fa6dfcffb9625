/*
 * Shared no-op action for callbacks that need a function.
 */
package app.ui.main

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
