/*
 * Reports whether the post list is not loading.
 */
package app.topic.detail

import app.database.model.LoadResult

class IsNotDefaultStateLambda(val owner: TopicDetailFragment) : () -> Boolean {
    /**
     * Also true when postListState or loadState is null.
     */
    override fun invoke(): Boolean = owner.postListState?.loadState?.value != LoadResult.Companion.loading
}
