/*
 * Fetches a post's state from the API and clears the stored row for stateKey. It passes the result
 * to the listener and then writes the new state to the database. Any exception is passed to the
 * listener as an ERROR Resource carrying the message and code -1.
 */
package app.post.detail

import app.database.model.Resource
import app.database.model.ResourceStatus
import com.netease.meowcam.model.PostState

class PostStateFetcher(
    private val listener: z3.o.n<Resource<PostState>>,
    private val repository: PostViewModel,
    private val postId: String,
    private val stateKey: String,
) {
    suspend operator fun invoke() {
        try {
            val res =
                repository.apiService.getPostState(postId, stateKey).await()

            d0.a.a.a.y0.l.e1.a.x0(f3.a.p0.b_3) {
                repository.appDatabase.postStateDao()
                    .deleteById(stateKey)
            }

            // SUCCESS is reported even when res.data is null, with a null state.
            listener.j(
                Resource(
                    ResourceStatus.SUCCESS, res.data?.state, null
                )
            )
            // The database is only updated when the response carries data.
            res.data?.let {
                repository.updatePostStateDb(it.state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.j(
                Resource(
                    ResourceStatus.ERROR, null, e.message.toString(), -1
                )
            )
        }
    }
}
