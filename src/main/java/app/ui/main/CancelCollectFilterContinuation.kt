/*
 * Runs LongBindUpdateCallable for one filter's id against the filter DAO's Room database,
 * suspending until Room finishes.
 */
package app.ui.main

import androidx.room.CoroutinesRoom
import app.db.dao.FilterDaoImpl
import app.db.dao.LongBindUpdateCallable
import com.netease.meowcam.model.Filter
import kotlinx.coroutines.CoroutineScope

class CancelCollectFilterContinuation(private val viewModel: MainViewModel, private val filter: Filter) {
    private lateinit var scope: CoroutineScope
    suspend fun invoke(scope: CoroutineScope) {
        this.scope = scope
        val dao = viewModel.db.filterDao() as FilterDaoImpl
        // The true argument makes Room run the callable inside a transaction.
        CoroutinesRoom.execute(dao.database, true, LongBindUpdateCallable(dao, filter.id))
    }
}
