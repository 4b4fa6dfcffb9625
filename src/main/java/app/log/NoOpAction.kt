/*
 * A single shared function object that does nothing when invoked.
 */
package app.log

object NoOpAction : () -> Unit {
    override fun invoke() { }
}
