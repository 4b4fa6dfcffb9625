/*
 * Stores a received comment list on the owner only when it is non-empty. It then resets the
 * owner's paging state and starts an initial load through a new loader.
 */
package app.post.detail

import app.log.PagingLoader
import com.netease.meowcam.model.Comment

class CommentsLoadedCallback(private val owner: CommentBoundaryCallback2) :
    Function1<List<Comment>?, Unit> {
    override fun invoke(list: List<Comment>?) {
        if (!list.isNullOrEmpty()) {
            owner.comments = list
        }
        owner.loadedCount = 0
        // A new loader is created so the initial load starts from zero loaded items.
        owner.loader = PagingLoader(owner.uiScope)
        owner.initialLoadDone = false
        owner.isRequesting = true
        owner.loader.start(
            PagingLoader.LoadType.INITIAL,
            owner.RequestCallback2()
        )
    }
}
