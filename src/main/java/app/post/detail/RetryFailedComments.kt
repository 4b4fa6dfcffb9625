/*
 * A Function0 retry action whose result is retryAllFailed's: true only when some failed load was
 * launched again.
 */
package app.post.detail

class RetryFailedComments(private val owner: CommentBoundaryCallback2) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        // Reads whichever loader CommentsLoadedCallback last installed.
        return owner.loader.retryAllFailed()
    }
}
