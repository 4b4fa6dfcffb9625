/*
 * Exposes a call on the owner's page loader as a no-argument Boolean function.
 */
package app.dorlevik.review

internal class IsReadyAction(private val owner: MomentSubCommentBoundaryCallback) :
    () -> Boolean {
    override operator fun invoke() = owner.pageLoader.d()
}
