/*
 * A shared singleton callback taking no arguments whose invoke does nothing.
 */
package app.chat

internal object NoOpAction: () -> Unit {
    override fun invoke() { }
}
