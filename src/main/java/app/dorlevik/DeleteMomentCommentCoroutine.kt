/*
 * Deletes one moment comment by its id through the view model's database.
 */
package app.dorlevik

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteMomentCommentCoroutine(private val viewModel: MomentViewModel, private val commentId: String?) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // The delete runs in a transaction on the IO dispatcher, off the caller's thread.
            viewModel.database.runInTransaction {
                viewModel.database.momentCommentDao().deleteById(commentId)
            }
        }
    }
}
