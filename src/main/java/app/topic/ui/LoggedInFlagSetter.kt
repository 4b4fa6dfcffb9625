/*
 * Copies the boolean it receives straight into the boundary callback's endReached flag.
 */
package app.topic.ui

class LoggedInFlagSetter(private val owner: TopicPostBoundaryCallback) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        owner.endReached = b
    }
}
