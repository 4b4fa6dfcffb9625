package app.post.detail

/**
 * Reports whether the boundary helper says more replies remain to load.
 */
class ReplyStateCheck(private val state: SubCommentBoundaryCallback) : () -> Boolean {
    override fun invoke(): Boolean = state.boundaryHelper.hasMore()
}
