/*
 * Accepts a String and does nothing, as a no-op callback.
 */
package app.cache.factory

class IgnoreStringAction : Function1<String, Unit> {
    override fun invoke(tagName: String) { }
}
