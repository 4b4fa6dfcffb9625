/*
 * Deletes the given user from the local database through the view model's user DAO on the IO
 * dispatcher.
 */
package app.cat.follow

import com.netease.meowcam.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveUserDbTask(
        private val viewModel: ShowCatViewModel,
        private val user: User) {
    suspend fun execute() = withContext(Dispatchers.IO) {
        viewModel.appDatabase.userDao().delete(user)
    }
}
