package app.cat.follow

import app.net.Session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveUnfollowedLocalDataTask(private val viewModel: ShowCatViewModel) {

    /**
     * Runs on the IO dispatcher; throws if nobody is logged in, because loginInfo is
     * force-unwrapped.
     */
    suspend fun execute() = withContext(Dispatchers.IO) {
        // Clears the logged-in user's unfollowed entries from the local database
        viewModel.appDatabase.userDao().deleteUnfollowedByPage(false,
            Session.loginInfo!!.userId)
    }
}
