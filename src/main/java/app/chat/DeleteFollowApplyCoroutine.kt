/*
 * Deletes one follow-apply row by id from the local database on the IO dispatcher, suspending
 * until it is done.
 */
package app.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteFollowApplyCoroutine(
    private val viewModel: FollowApplyViewModel,
    private val applyId: String?
) {
    suspend fun delete() { withContext(Dispatchers.IO) {
        viewModel.db.followApplyDao().deleteById(applyId)
    }}
}
