/*
 * A function object that does nothing when invoked, usable as a default callback.
 */
package app.album.ui

object NoopAction : () -> Unit {
    override fun invoke() {
        // 不执行任何操作
    }
}
